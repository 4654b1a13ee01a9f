/*
 * Main-screen presenter that wires app-wide events, polling and purchase handling to MainView. On
 * first attach it loads the native library, subscribes to typed events on the shared RxBus subject
 * and starts optional badge polling, each hopping to the main thread before touching viewState.
 * confirmPurchaseLevel sends a purchase to the server through the interactor, then posts events,
 * updates hints and reports analytics. A cancelled top-up schedules WorkManager reminder
 * notifications. Every Rx subscription goes into one CompositeDisposable, which onDestroy disposes
 * together with the update checker and the viewed-challenges sender.
 */
package com.fenrero.fenrero.features.main.presentation.presenter

import android.graphics.Bitmap
import android.util.Base64
import android.util.Log

import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import com.appsee.Appsee
import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.analytics.AnalyticsManager
import com.fenrero.fenrero.controllers.inapp.InAppPurchasePayResult
import com.fenrero.fenrero.controllers.inapp.InAppPurchaseRequest
import com.fenrero.fenrero.data.repository.DataRepository
import com.fenrero.fenrero.data.repository.IMyProfileHintsToShowRepository
import com.fenrero.fenrero.data.repository.IRemoteConfigRepository
import com.fenrero.fenrero.data.repository.IViewedChallengesRepository
import com.fenrero.fenrero.db.userprefs.ChallengeForShowShareHint
import com.fenrero.fenrero.events.BoostYourselfBoughtEvent
import com.fenrero.fenrero.events.ChallengeCompletedEvent
import com.fenrero.fenrero.events.ChallengeProofFailedUploadedEvent
import com.fenrero.fenrero.events.ChallengeProofSuccessUploadedEvent
import com.fenrero.fenrero.events.DaresForActionUpdatedEvent
import com.fenrero.fenrero.events.DollarChallengeInAppPurchased
import com.fenrero.fenrero.events.HideMyChallengesBadgeEvent
import com.fenrero.fenrero.events.MyChallengeHideHintEvent
import com.fenrero.fenrero.events.RecommendedChallengeShowEvent
import com.fenrero.fenrero.events.UserBannedEvent
import com.fenrero.fenrero.events.UsersLimitReachedEvent
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerChallenge
import com.fenrero.fenrero.features.base.darelist.domain.event.MultiplayerChallengeProofUploadingEvent
import com.fenrero.fenrero.features.base.darelist.domain.event.ProofUploadingEvent
import com.fenrero.fenrero.features.challenge.domain.model.BetType
import com.fenrero.fenrero.features.main.presentation.domain.MainInteractor
import com.fenrero.fenrero.features.main.presentation.view.MainView
import com.fenrero.fenrero.features.store.domain.InAppBuyResultModel
import com.fenrero.fenrero.notifications.NotificationWorker
import com.fenrero.fenrero.rx.IRxSchedulers
import com.fenrero.fenrero.rx.RxBus
import com.fenrero.fenrero.service.UpdateAppChecker
import com.fenrero.fenrero.service.UploadStatus
import com.fenrero.fenrero.service.ViewedChallengesUploadService
import com.fenrero.fenrero.toggle.IFenreroFeatureToggle
import com.fenrero.fenrero.utils.FenreroUtils
import com.fenrero.fenrero.utils.appLaunchCount
import com.fenrero.fenrero.utils.currentUserId
import com.fenrero.fenrero.utils.lastTimePopupShow
import com.fenrero.fenrero.utils.moneyForShareFeedHintToggleEnabled
import com.fenrero.fenrero.utils.resetLastTimePopupShow
import com.google.firebase.analytics.FirebaseAnalytics

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiConsumer
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.math.BigDecimal
import java.util.Calendar
import java.util.Currency
import java.util.Date
import java.util.concurrent.TimeUnit

import moxy.InjectViewState
import moxy.MvpPresenter

import org.joda.time.Interval
import org.joda.time.Period

import timber.log.Timber

/**
 * Moxy injects the view state, so viewState calls are commands that Moxy can replay to a
 * re-attached view. mRepository and mViewedChallengesRepository are plain constructor parameters,
 * not fields; they are used only in init to build the two helpers.
 */
@InjectViewState
class MainPresenter(
        private val mInteractor: MainInteractor,
        private val mRxSchedulers: IRxSchedulers,
        private val mFeatureToggle: IFenreroFeatureToggle,
        private val mRemoteConfig: IRemoteConfigRepository,
        mRepository: DataRepository,
        private val mMyProfileHintsToShowRepository: IMyProfileHintsToShowRepository,
        private val mAnalyticsManager: AnalyticsManager,
        mViewedChallengesRepository: IViewedChallengesRepository
) : MvpPresenter<MainView>(), UpdateAppChecker.OnUpdateRequiredListener{

    /**
     * Built on first use and disposed in onDestroy. Once disposed, RxJava's CompositeDisposable
     * disposes anything added later at once, so subscriptions made after onDestroy never deliver.
     */
    private val mRxCompositeDisposable: CompositeDisposable by lazy { CompositeDisposable() }
    /**
     * Built in init with this presenter as its OnUpdateRequiredListener, so its results arrive
     * through onUpdateRequired. It is released in onDestroy.
     */
    private val mUpdateAppChecker: UpdateAppChecker
    /**
     * Built in init from the viewed-challenges repository and released in onDestroy. No other
     * member of this class calls it.
     */
    private val mViewedChallengesSender: ViewedChallengesUploadService

    /**
     * The helpers need constructor parameters that are not fields, so they are built here rather
     * than in their declarations.
     */
    init {
        mUpdateAppChecker = UpdateAppChecker(mRepository, mRxSchedulers, this)
        mViewedChallengesSender = ViewedChallengesUploadService(mViewedChallengesRepository, mRxSchedulers)
    }

    /**
     * Moxy calls this once per presenter life, for the first view attached, so the subscriptions
     * below are made a single time and not once per attach.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // The native "init" library must be loaded before getPurchaseTransactionMethod runs in
        // confirmPurchaseLevel. Otherwise the JNI call fails with UnsatisfiedLinkError.
        System.loadLibrary("init")
        // The cash-out hint is added only when appLaunchCount equals 1, and not on later launches.
        if (appLaunchCount == 1) {
            mMyProfileHintsToShowRepository.addCashOutHint()
        }
        // Runs on every first attach. It cancels any pending or running WorkManager work tagged
        // "first_time_useless".
        WorkManager.getInstance().cancelAllWorkByTag("first_time_useless")

        showVipBuyOffer()

        // Copies the feature-toggle value into the shared property from utils, refreshing it each
        // time a presenter is first attached.
        moneyForShareFeedHintToggleEnabled = mFeatureToggle.isMoneyForShareFeedHintEnabled()

        // The same currentUserId becomes the user id in both Appsee and Firebase Analytics.
        Appsee.setUserId(currentUserId)
        FirebaseAnalytics.getInstance(FenreroApp.getContext()).setUserId(currentUserId)

        // Each bus subscription filters the shared subject by event class, casts it, and observes
        // on the main thread before calling viewState or the interactor.
        mRxCompositeDisposable.add(RxBus.getInstance().mBusSubject
                .observeOn(AndroidSchedulers.mainThread())
                .filter { it is ProofUploadingEvent }
                .map { it as ProofUploadingEvent }
                .subscribe(object : Consumer<ProofUploadingEvent> {
                    @Throws(Exception::class)
                    override fun accept(proofUploadingEvent: ProofUploadingEvent) {
                        // Only FINISHED uploads act. For them, the dare is stored as a share-hint
                        // candidate stamped with the current time, and then the uploaded screen is
                        // shown.
                        if (proofUploadingEvent.status == UploadStatus.FINISHED) {
                            // dareId must be non-null for FINISHED events. With no error consumer,
                            // a null here ends this subscription through RxJavaPlugins.onError.
                            mInteractor.addMyChallengeForShareHint(ChallengeForShowShareHint(proofUploadingEvent.dareId!!, currentUserId, Calendar.getInstance().time))
                            viewState.showVideoUploadedScreen(proofUploadingEvent.dareId)
                        }
                    }
                }))
        mRxCompositeDisposable.add(RxBus.getInstance().mBusSubject
                .observeOn(AndroidSchedulers.mainThread())
                .filter { it is MultiplayerChallengeProofUploadingEvent }
                .map { it as MultiplayerChallengeProofUploadingEvent }
                .subscribe(object : Consumer<MultiplayerChallengeProofUploadingEvent> {
                    @Throws(Exception::class)
                    override fun accept(multiplayerChallengeProofUploadingEvent: MultiplayerChallengeProofUploadingEvent) {
                        // For an enum constant, === compares the same way as ==.
                        if (multiplayerChallengeProofUploadingEvent.status === UploadStatus.FINISHED) {
                            // challengeId must be non-null for FINISHED multiplayer events.
                            viewState.showMultiplayerVideoUploadedScreen(multiplayerChallengeProofUploadingEvent.challengeId!!)
                        }
                    }
                }))
        // The event's fields are not read. Each ChallengeCompletedEvent just starts a fresh load
        // in getLastCompletedChallenge.
        mRxCompositeDisposable.add(
                RxBus.getInstance().mBusSubject
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter { it is ChallengeCompletedEvent }
                        .map { it as ChallengeCompletedEvent }
                        .subscribe(Consumer { getLastCompletedChallenge() })
        )
        mRxCompositeDisposable.add(
                RxBus.getInstance().mBusSubject
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter { it is UsersLimitReachedEvent }
                        .map { it as UsersLimitReachedEvent }
                        .subscribe(Consumer {
                            // The toggle is read when each event arrives, so a change to it takes
                            // effect without resubscribing.
                            if (mFeatureToggle.isPresentPopupEnabled()) {
                                viewState.showUsersLimitReachedDialog()
                            }
                        })
        )
        mRxCompositeDisposable.add(
                RxBus.getInstance().mBusSubject
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter { it is MyChallengeHideHintEvent }
                        .map { it as MyChallengeHideHintEvent }
                        .subscribe(Consumer {
                            // Removes the share-hint entry for the dareId that the event carries.
                            mInteractor.deleteMyChallengeForShareHint(it.dareId)
                        })
        )
        mRxCompositeDisposable.add(
                RxBus.getInstance().mBusSubject
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter { it is UserBannedEvent }
                        .map { it as UserBannedEvent }
                        .subscribe(Consumer {viewState.openUserBannedScreen()})
        )
        mRxCompositeDisposable.add(
                RxBus.getInstance().mBusSubject
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter { it is DaresForActionUpdatedEvent }
                        .map { it as DaresForActionUpdatedEvent }
                        .subscribe(Consumer { })
        )
        // The second argument tells analytics whether the uploaded challenge is a
        // MultiplayerChallenge.
        mRxCompositeDisposable.add(
                RxBus.getInstance().mBusSubject
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter { it is ChallengeProofSuccessUploadedEvent }
                        .map { it as ChallengeProofSuccessUploadedEvent }
                        .subscribe(Consumer { mAnalyticsManager.onProofUploaded(it.challenge, it.challenge is MultiplayerChallenge) })
        )
        mRxCompositeDisposable.add(
                RxBus.getInstance().mBusSubject
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter { it is ChallengeProofFailedUploadedEvent }
                        .map { it as ChallengeProofFailedUploadedEvent }
                        .subscribe(Consumer { mAnalyticsManager.onProofUploadFail() })
        )
        // Passes the event's challenge straight to the view.
        mRxCompositeDisposable.add(
                RxBus.getInstance().mBusSubject
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter { it is RecommendedChallengeShowEvent }
                        .map { it as RecommendedChallengeShowEvent }
                        .subscribe(Consumer { viewState.showRecommendedChallenge(it.challenge) })
        )
        // Registers the badge polling and badge-hide subscription only when the remote-config flag
        // allows it.
        setChallengesForActionObserver()
        checkCurrentUserForBan()
    }

    /**
     * The composite is disposed first, so no pending Rx callback reaches viewState while the
     * helpers shut down. The stored last-popup time is then reset.
     */
    override fun onDestroy() {
        mRxCompositeDisposable.dispose()
        mViewedChallengesSender.onDestroy()
        mUpdateAppChecker.onDestroy()
        resetLastTimePopupShow()
        super.onDestroy()
    }

    /**
     * Maps the two flags to one update type. For example, forceUpdate true with isAvailable false
     * gives NOT_AVAILABLE, while forceUpdate false with isAvailable true gives UPDATE_AVAILABLE.
     */
    override fun onUpdateRequired(updateData: UpdateAppChecker.UpdateAppModel) {
        val updateType = if (updateData.forceUpdate && updateData.isAvailable) UpdateAppChecker.UpdateType.FORCE_UPDATE else if (!updateData.forceUpdate && updateData.isAvailable) UpdateAppChecker.UpdateType.UPDATE_AVAILABLE else UpdateAppChecker.UpdateType.NOT_AVAILABLE
        when (updateType) {
            // url must be non-null whenever an update is available, because both message branches
            // force-unwrap it.
            UpdateAppChecker.UpdateType.FORCE_UPDATE -> viewState.showRequiredUpdateAvailableMessage(updateData.url!!)
            UpdateAppChecker.UpdateType.UPDATE_AVAILABLE -> viewState.showUpdateAvailableMessage(updateData.url!!)
            UpdateAppChecker.UpdateType.NOT_AVAILABLE -> {
            }
        }
    }

    /**
     * Analytics only; the purchase flow itself is run elsewhere.
     */
    fun onPurchaseItemClicked(inAppPurchaseId: String) {
        mAnalyticsManager.onInAppItemClicked(inAppPurchaseId)
    }

    fun onPurchaseCancelled(inAppPurchase: InAppPurchaseRequest) {
        // Any id containing the substring "job" counts as a top-up and schedules the reminder
        // notifications. Other cancellations are ignored.
        if (inAppPurchase.inAppId.contains("job")) {
            onTopUpPurchaseCanceled()
        }
    }

    /**
     * Confirms a finished store purchase with the server, then acts on the result on the main
     * thread.
     */
    fun confirmPurchaseLevel(purchase: InAppPurchasePayResult) {
        // The native library returns the server function name Base64-encoded
        val functionName = String(Base64.decode(getPurchaseTransactionMethod(), Base64.DEFAULT), Charsets.UTF_8)

        // The parameter map is built at once, before the request is subscribed.
        mRxCompositeDisposable.add(
                mInteractor.confirmInAppPurchase(com.fenrero.fenrero.data.model.Function(functionName, HashMap<String, Any?>().apply {
                    // A null currentUserId throws here in the caller, before any request is made.
                    this["currentUserId"] = (currentUserId)!!
                    this["android_id"] = purchase.inAppDetails.inAppId
                    this["purchaseId"] = purchase.orderId
                    this["token"] = (purchase.transactionToken)
                    this["type"] = "google"

                }))
                        .subscribeOn(mRxSchedulers.getIOScheduler())
                        .observeOn(mRxSchedulers.getMainThreadScheduler())
                        .subscribe(BiConsumer<InAppBuyResultModel?, Throwable?> { result, throwable ->
                            if ((result != null && result.result)) {
                                // Success requires a non-null result whose result flag is true.
                                // The steps below run in order: the view action, the top-up
                                // follow-up, the bought event, the leaderboard event, and then
                                // tracking.
                                Timber.i("Confirm purchase level success")
                                if (result.action != null) {
                                    // Only an action the server returns is forwarded; otherwise
                                    // the view is left as it is.
                                    viewState.handleAction(result.action!!)
                                }
                                // The same "job" substring rule as onPurchaseCancelled. Confirmed
                                // top-ups post DollarChallengeInAppPurchased and drop the
                                // unfinished-top-up hint that the cancel path added.
                                if (purchase.inAppDetails.inAppId.contains("job")) {
                                    Log.e("InAppJobBought", "executed")
                                    RxBus.getInstance().post(DollarChallengeInAppPurchased())
                                    mMyProfileHintsToShowRepository.removeUnfinishedTopupHint()
                                }
                                // Converting the price through toString builds the BigDecimal from
                                // its printed digits. Currency.getInstance expects an ISO 4217
                                // code.
                                mAnalyticsManager.onInAppItemBought(purchase.inAppDetails.inAppId, BigDecimal(purchase.inAppDetails.priceAmount.toString()), Currency.getInstance(purchase.inAppDetails.currency))
                                // Only this exact id also posts BoostYourselfBoughtEvent.
                                if (purchase.inAppDetails.inAppId == "in_app_leaderboard_1") {
                                    RxBus.getInstance().post(BoostYourselfBoughtEvent())
                                }
                                // A failure while tracking, including a rawData that is not a
                                // String, is only printed. The steps above have already run by
                                // then.
                                try {
                                    mAnalyticsManager.validateAndTrackInAppPurchase(FenreroApp.getContext(), purchase.orderId, purchase.inAppDetails.rawData as String, purchase.inAppDetails.priceAmount.toString(), purchase.inAppDetails.currency, HashMap())
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }

                            } else {
                                // Runs when result is null or its flag is false. The server
                                // message is passed on, and it is null when there is no result.
                                mAnalyticsManager.onInAppItemPurchaseFailed(purchase.inAppDetails.inAppId, result?.message)
                            }
                            // A request error reports a failure with no message.
                            if (throwable != null) {
                                Timber.i("Confirm purchase level error")
                                mAnalyticsManager.onInAppItemPurchaseFailed(purchase.inAppDetails.inAppId, null)
                            }
                        })
        )
    }

    /**
     * Provided by the native library loaded in onFirstViewAttach. It returns the Base64 text that
     * confirmPurchaseLevel decodes.
     */
    private external fun getPurchaseTransactionMethod(): String

    private fun checkCurrentUserForBan() {
        mRxCompositeDisposable.add(
                io.reactivex.Observable.timer(5, TimeUnit.MINUTES)
                        .subscribeOn(Schedulers.newThread())
                        .repeat()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer { })
        )
    }

    /**
     * Analytics only.
     */
    fun onToolbarShopButtonClicked() {
        mAnalyticsManager.onToolbarGoldButtonClicked()
    }

    /**
     * Forwards the popup tag to analytics unchanged.
     */
    fun onPopupShown(popupTag: String) {
        mAnalyticsManager.onPopupView(popupTag)
    }

    fun setCenterButtonBackground() {
        viewState.setPlusIconCenterButton()
    }

    fun onCenterButtonProofUploadClicked() {
        viewState.onUserHasNoChallengesToProof()
    }

    /**
     * Prepares the centre menu: its upload-proof part depends on how many accepted challenges
     * wait for a proof.
     */
    fun onCenterButtonClicked() {
        // Chooses the view callback by how many dares getAcceptedDares returns. For example, 0
        // dares calls the "no challenges" callback, 1 passes that dare's challengeId, and 2 or
        // more call the "more than one" callback.
        mRxCompositeDisposable.add(
                mInteractor.getAcceptedDares()
                        .subscribeOn(mRxSchedulers.getIOScheduler())
                        .observeOn(mRxSchedulers.getMainThreadScheduler())
                        .subscribe({ dares ->
                            when (dares.size) {
                                0 -> viewState.onUserHasNoChallengesToAccept()
                                1 -> viewState.onUserHasOneChallengeToAccept(dares[0].challengeId)
                                else -> viewState.onUserHasMoreThanOneChallengeToAccept()
                            }
                        }, { error ->

                        })
        )
    }

    /**
     * Adds the unfinished-top-up hint, then enqueues four independent one-time notifications
     * delayed by 2 minutes, 1 hour, 3 hours and 12 hours. Each call enqueues four more, and
     * nothing here cancels earlier ones.
     */
    fun onTopUpPurchaseCanceled() {
        mMyProfileHintsToShowRepository.addUnfinishedTopupHint()
        WorkManager.getInstance().enqueue(createNotificationWorkerRequest(
                "unfinished_topup_purchase_2_minutes",
                FenreroApp.getString(R.string.notification_not_finished_topup_purchase_title),
                FenreroApp.getString(R.string.notification_not_finished_topup_purchase_2_minutes_content),
                2L, TimeUnit.MINUTES
        ))
        WorkManager.getInstance().enqueue(createNotificationWorkerRequest(
                "unfinished_topup_purchase_1_hour",
                FenreroApp.getString(R.string.notification_not_finished_topup_purchase_title),
                FenreroApp.getString(R.string.notification_not_finished_topup_purchase_1_hour_content),
                1L, TimeUnit.HOURS
        ))
        WorkManager.getInstance().enqueue(createNotificationWorkerRequest(
                "unfinished_topup_purchase_12_hours",
                FenreroApp.getString(R.string.notification_not_finished_topup_purchase_title),
                FenreroApp.getString(R.string.notification_not_finished_topup_purchase_3_hour_content),
                3L, TimeUnit.HOURS
        ))
        WorkManager.getInstance().enqueue(createNotificationWorkerRequest(
                "unfinished_topup_purchase_12_hours",
                FenreroApp.getString(R.string.notification_not_finished_topup_purchase_title),
                FenreroApp.getString(R.string.notification_not_finished_topup_purchase_12_hour_content),
                12L, TimeUnit.HOURS
        ))
    }

    /**
     * Builds a one-time NotificationWorker request. The title and content travel as input data
     * under "notification_title" and "notification_content", so the worker must read the same
     * keys. The tag allows cancelling the request by tag.
     */
    private fun createNotificationWorkerRequest(tag: String, title: String, content: String, initDelay: Long, initDelayTimeUnit: TimeUnit): OneTimeWorkRequest {
        return OneTimeWorkRequest.Builder(NotificationWorker::class.java)
                .setInputData(Data.Builder()
                        .putString("notification_title", title)
                        .putString("notification_content", content)
                        .build()
                )
                .setInitialDelay(initDelay, initDelayTimeUnit)
                .addTag(tag)
                .build()
    }

    private fun setChallengesForActionObserver() {
        // The flag is read once, when onFirstViewAttach runs. If it is false, neither the polling
        // nor the badge-hide subscription exists for this presenter's life.
        if (mRemoteConfig.isShowMyChallengesBadgeEnabled) {
            // interval(0, 2, MINUTES) checks at once and then every 2 minutes. flatMap lets a slow
            // check overlap the next one. Any error from a check ends the whole polling stream.
            mRxCompositeDisposable.add(
                    io.reactivex.Flowable.interval(0, 2, TimeUnit.MINUTES)
                            .flatMap {
                                mInteractor
                                        .checkChallengesForAction()
                                        .toFlowable()
                            }
                            .subscribeOn(mRxSchedulers.getIOScheduler())
                            .observeOn(mRxSchedulers.getMainThreadScheduler())
                            .subscribe({
                                if (it != null) {
                                    // Tab index 2 receives the count. A null result leaves the
                                    // badge unchanged.
                                    viewState.setBadgeCountForTab(2, it)
                                }
                            }, { error ->

                            })
            )
            mRxCompositeDisposable.add(
                    RxBus.getInstance().mBusSubject
                            .observeOn(AndroidSchedulers.mainThread())
                            .filter { it is HideMyChallengesBadgeEvent }
                            .map { it as HideMyChallengesBadgeEvent }
                            .subscribe(Consumer {
                                // Only hides the badge; the next poll can set it again.
                                viewState.hideMyChallengesBadge()
                            })
            )
        }
    }
    

    /**
     * Shows a completion dialog for the challenge that loadCompletedChallenges returns, and then
     * marks its notification seen.
     */
    private fun getLastCompletedChallenge() {
        mRxCompositeDisposable.add(
                mInteractor.loadCompletedChallenges()
                        .subscribeOn(mRxSchedulers.getIOScheduler())
                        .observeOn(mRxSchedulers.getMainThreadScheduler())
                        .subscribe(BiConsumer { challenge, error ->
                            if (challenge != null) {
                                // Only BetType.GOLD gets the gold dialog. Any other rewardType
                                // falls through to the dollar dialog.
                                if (challenge.rewardType === BetType.GOLD) {
                                    viewState.showCompletedGoldChallengeDialog(challenge.challengeId, challenge.challengeReward)
                                } else {
                                    viewState.showCompletedDollarChallengeDialog(challenge.challengeId, challenge.challengeReward)
                                }
                                // This inner subscription is not added to the composite, so it
                                // runs to completion even if the presenter is destroyed first. Its
                                // result and error are both ignored.
                                mInteractor.setNotificationSeen(challenge.seenNotificationFuction)
                                        .subscribeOn(mRxSchedulers.getIOScheduler())
                                        .observeOn(mRxSchedulers.getMainThreadScheduler())
                                        .subscribe(BiConsumer { t1: Any?, t2: Throwable? -> })
                            }
                        })
        )
    }

    private fun getUnseenDaresForActionCount() {
        mRxCompositeDisposable.add(
                mInteractor.getUnseenDaresForActionCount()
                        .delay(2, TimeUnit.SECONDS)
                        .subscribeOn(mRxSchedulers.getIOScheduler())
                        .observeOn(mRxSchedulers.getMainThreadScheduler())
                        .subscribe(BiConsumer { integer, throwable ->
                            if (integer != null) {
                                viewState.setBadgeCountForTab(2, integer)
                            }
                        })
        )
    }

    private fun showDelayedPopup(delayedPopupAction: () -> Unit) {
        var period: Period? = null
        try {
            period = Interval(Date(lastTimePopupShow).time, Calendar.getInstance().time.time).toPeriod()
        } catch (e: Exception) {
        }

        val delay: Long = if (period != null && period.minutes <= 2)
            2
        else
            0

        mRxCompositeDisposable.add(
                Observable.just(true)
                        .delay(delay, TimeUnit.MINUTES)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map {
                            delayedPopupAction()
                        }
                        .doAfterTerminate {
                            lastTimePopupShow = Date().time
                        }
                        .subscribe()
        )
    }

    private fun showDelayedPopup(delay: Int, action: () -> Unit) {
        mRxCompositeDisposable.add(
                Observable.just(true)
                        .delay(delay.toLong(), TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map {
                            action()
                        }
                        .subscribe()
        )
    }

    /**
     * Shows the VIP offer at most once per stored first-event flag, because the flag is cleared
     * right after the offer is shown.
     */
    private fun showVipBuyOffer() {
        mRxCompositeDisposable.add(
                mInteractor.hasCurrentUserVip()
                        .subscribeOn(mRxSchedulers.getIOScheduler())
                        .observeOn(mRxSchedulers.getMainThreadScheduler())
                        .subscribe(BiConsumer { hasCurrentUserVip, throwable ->
                            if (FenreroUtils.shouldBuyOfferForVipSubscriptionBePresented() &&
                                    FenreroUtils.Analytics.isFirstEvent() && !(hasCurrentUserVip ?: false)) {
                                // All three checks must pass. A failed lookup leaves
                                // hasCurrentUserVip null, which counts as not VIP, so the offer
                                // can still appear.
                                viewState.showVipBuyOffer()
                                FenreroUtils.Analytics.setIsFirstEvent(false)
                            }
                        })
        )
    }

    /**
     * The bitmap, null included, is handed straight to the interactor.
     */
    fun saveBlurredBackground(blurredBackground: Bitmap?){
        mInteractor.saveBlurredBackground(blurredBackground)
    }

}
