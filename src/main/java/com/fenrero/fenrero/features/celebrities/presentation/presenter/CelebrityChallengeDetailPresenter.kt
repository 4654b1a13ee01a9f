/*
 * Drives the celebrity challenge detail screen: it holds one challenge model, pushes its avatar,
 * titles and description to the view state, and reports views and clicks to analytics. After a
 * store payment, confirmChallengeBuying sends the order to a server function whose name comes from
 * a native method. On a true result it tracks revenue, clears the private-menu hint, cancels the
 * reminder work and opens the newest challenge. A cancelled purchase does the reverse: it restores
 * the hint and schedules four delayed reminders under the tags the success path cancels.
 * setChallengeData must run before the view attaches, since later steps dereference the model with
 * !!.
 */
package com.fenrero.fenrero.features.celebrities.presentation.presenter

import android.util.Base64
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.analytics.AnalyticsManager
import com.fenrero.fenrero.controllers.inapp.InAppPurchasePayResult
import com.fenrero.fenrero.data.model.Function
import com.fenrero.fenrero.data.repository.IFeedHintsToShowRepository
import com.fenrero.fenrero.features.base.darelist.domain.DareInteractor
import com.fenrero.fenrero.features.base.darelist.domain.DareModel
import com.fenrero.fenrero.features.base.presentation.presenter.AbstractPresenter
import com.fenrero.fenrero.features.celebrities.model.CelebrityChallengeModel
import com.fenrero.fenrero.features.celebrities.presentation.view.CelebrityChallengeDetailView
import com.fenrero.fenrero.features.store.domain.InAppBuyResultModel
import com.fenrero.fenrero.notifications.NotificationWorker
import com.fenrero.fenrero.rx.IRxSchedulers
import com.fenrero.fenrero.utils.getCurrentUserId
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.BiConsumer
import io.reactivex.functions.Consumer
import moxy.InjectViewState
import timber.log.Timber
import java.math.BigDecimal
import java.util.Currency
import java.util.HashMap
import java.util.concurrent.TimeUnit
import kotlin.text.Charsets

/**
 * The challenge model is the only state of its own. Every Rx subscription is added to the
 * inherited mRxCompositeDisposable.
 */
@InjectViewState
class CelebrityChallengeDetailPresenter(
    private val mInteractor: DareInteractor,
    private val mRxSchedulers: IRxSchedulers,
    mAnalyticsManager: AnalyticsManager,
    private val mFeedHintsToShowRepository: IFeedHintsToShowRepository
) : AbstractPresenter<CelebrityChallengeDetailView>(mAnalyticsManager) {
    /**
     * Null until setChallengeData is called. Every read below except the one in
     * onChallengeNowButtonClicked uses !!, so it throws NullPointerException if still null.
     */
    private var mCelebrityChallengeData: CelebrityChallengeModel? = null

    /**
     * Returns this so the call can be chained right after the presenter is created.
     */
    fun setChallengeData(challenge: CelebrityChallengeModel): CelebrityChallengeDetailPresenter {
        mCelebrityChallengeData = challenge
        return this
    }

    override fun onFirstViewAttach() {
        // Set before the superclass call so the name is already in place for anything that call
        // does with it.
        screenName = "Celebrity challenge detail"

        super.onFirstViewAttach()

        // Loads the native library behind getPurchaseTransactionMethod. Calling
        // confirmChallengeBuying before this would fail with UnsatisfiedLinkError.
        System.loadLibrary("init")

        mAnalyticsManager.onCelebrityChallengeViewed(mCelebrityChallengeData!!.inAppPurchaseId)
    }

    /**
     * Runs on every attach, not only the first, so the view is refilled from the model each time.
     * buttonSecondTitle feeds the first button and must be non-null.
     */
    override fun attachView(view: CelebrityChallengeDetailView?) {
        super.attachView(view)

        viewState.run {
            setAvatar(mCelebrityChallengeData!!.avatarUrl)
            setTopTitle(mCelebrityChallengeData!!.topTitle)
            setDescription(mCelebrityChallengeData!!.description)
            setFirstButtonTitle(mCelebrityChallengeData!!.buttonSecondTitle!!)
        }
    }

    fun onToolbarGoldButtonClicked() {
        mAnalyticsManager.onToolbarGoldButtonClicked()
    }

    fun onChallengeNowButtonClicked() {
        // The click is reported only when both the model and its purchase id are present.
        // Otherwise nothing happens.
        if (mCelebrityChallengeData?.inAppPurchaseId != null)
            mAnalyticsManager.onInAppItemClicked(mCelebrityChallengeData?.inAppPurchaseId!!)
    }

    /**
     * Asks the backend to confirm a completed store payment. The params carry the user id, store
     * item id, order id and token, plus the fixed store type. getCurrentUserId must return
     * non-null, or this throws before any request is made.
     */
    fun confirmChallengeBuying(inAppResult: InAppPurchasePayResult) {
        // The confirmation function name comes Base64-encoded from the native library
        val functionName = String(Base64.decode(getPurchaseTransactionMethod(), Base64.DEFAULT), Charsets.UTF_8)
        val params = HashMap<String, Any?>()
        params["currentUserId"] = getCurrentUserId()!!
        params["android_id"] = inAppResult.inAppDetails.inAppId
        params["purchaseId"] = inAppResult.orderId
        params["token"] = inAppResult.transactionToken
        params["type"] = "google"

        // The request runs on the IO scheduler and the result comes back on the main thread, so
        // the analytics and view calls below run there.
        mRxCompositeDisposable.add(
            mInteractor.confirmInAppPurchase(Function(functionName, params))
                .subscribeOn(mRxSchedulers.getIOScheduler())
                .observeOn(mRxSchedulers.getMainThreadScheduler())
                .subscribe(
                    object : BiConsumer<InAppBuyResultModel?, Throwable?> {
                        override fun accept(model: InAppBuyResultModel?, e: Throwable?) {
                            // Single's BiConsumer gets exactly one non-null argument. An error
                            // leaves model null; the else branch skips it and only the error
                            // branch below reports it.
                            if (model != null && model.result) {
                                Timber.i("InApp Challenge bought")

                                // Reports the sale with the item id, the price wrapped in a
                                // BigDecimal and the Currency looked up from its code.
                                mAnalyticsManager.onInAppItemBought(
                                    inAppResult.inAppDetails.inAppId,
                                    BigDecimal(inAppResult.inAppDetails.priceAmount),
                                    Currency.getInstance(inAppResult.inAppDetails.currency)
                                )

                                // Any exception from validation, including a failed cast of
                                // rawData to String, is caught and printed so the remaining
                                // success steps still run.
                                try {
                                    mAnalyticsManager.validateAndTrackInAppPurchase(
                                        FenreroApp.getContext(),
                                        inAppResult.orderId,
                                        (inAppResult.inAppDetails.rawData as String),
                                        inAppResult.inAppDetails.priceAmount
                                            .toString(),
                                        inAppResult.inAppDetails.currency,
                                        HashMap()
                                    )
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }

                                // Undoes what onPurchaseCanceled set up: the hint it added and the
                                // reminders it enqueued.
                                mFeedHintsToShowRepository.removeTopMenuPrivateHint()
                                cancelUnfinishedPurchaseNotifications()

                                // Only a confirmed purchase moves the screen on to the newest
                                // challenge.
                                getCelebrityChallenge()
                            } else if (e == null) {
                                // A response whose result is false counts as a failure and passes
                                // the server's message along.
                                mAnalyticsManager.onInAppItemPurchaseFailed(
                                    inAppResult.inAppDetails.inAppId,
                                    model?.message
                                )
                            }
                            // An error is reported with no message. A non-null e means model is
                            // null, so the success branch above did not also run.
                            if (e != null) {
                                Timber.i("Confirm purchase error")
                                mAnalyticsManager.onInAppItemPurchaseFailed(
                                    inAppResult.inAppDetails.inAppId,
                                    null
                                )
                            }
                        }
                    }
                )
        )
    }

    // Loads the last challenge and opens its details
    private fun getCelebrityChallenge() {
        // Progress is shown on subscribe and hidden after either success or error. An error leaves
        // model null, so nothing opens and the failure is not reported.
        mRxCompositeDisposable.add(
            mInteractor.getLastChallenge()
                .subscribeOn(mRxSchedulers.getIOScheduler())
                .observeOn(mRxSchedulers.getMainThreadScheduler())
                .doOnSubscribe(
                    object : Consumer<Disposable?> {
                        override fun accept(disposable: Disposable?) {
                            viewState.showLoadingProgress(true)
                        }
                    }
                )
                .doAfterTerminate(
                    object : Action {
                        override fun run() {
                            viewState.showLoadingProgress(false)
                        }
                    }
                )
                .subscribe(
                    object : BiConsumer<DareModel?, Throwable?> {
                        override fun accept(model: DareModel?, e: Throwable?) {
                            if (model != null) {
                                viewState.openChallengeDetails(model.id)
                            }
                        }
                    }
                )
        )
    }

    /**
     * Cancels the four tags that onPurchaseCanceled enqueues, so no reminder fires after the
     * purchase succeeds.
     */
    private fun cancelUnfinishedPurchaseNotifications() {
        WorkManager.getInstance().cancelAllWorkByTag("unfinished_celebrity_purchase_2_minutes")
        WorkManager.getInstance().cancelAllWorkByTag("unfinished_celebrity_purchase_1_hour")
        WorkManager.getInstance().cancelAllWorkByTag("unfinished_celebrity_purchase_3_hours")
        WorkManager.getInstance().cancelAllWorkByTag("unfinished_celebrity_purchase_12_hours")
    }

    /**
     * Called when the purchase is dropped. It re-adds the hint and enqueues reminders at 2
     * minutes, 1 hour, 3 hours and 12 hours. The 1-hour text takes no name, while the other three
     * format the challenge name into their string. Calling this twice enqueues a second set,
     * because plain enqueue does not replace existing work that has the same tag.
     */
    fun onPurchaseCanceled() {
        mFeedHintsToShowRepository.addTopMenuPrivateHint()
        WorkManager.getInstance().enqueue(
            createNotificationWorkerRequest(
                "unfinished_celebrity_purchase_2_minutes",
                FenreroApp.getString(R.string.notification_not_finished_celebrity_purchase_title),
                String.format(
                    FenreroApp.getString(R.string.notification_not_finished_celebrity_purchase_2_minutes_content),
                    mCelebrityChallengeData!!.name
                ),
                2L,
                TimeUnit.MINUTES
            )
        )

        WorkManager.getInstance().enqueue(
            createNotificationWorkerRequest(
                "unfinished_celebrity_purchase_1_hour",
                FenreroApp.getString(R.string.notification_not_finished_celebrity_purchase_title),
                FenreroApp.getString(R.string.notification_not_finished_celebrity_purchase_1_hour_content),
                1L,
                TimeUnit.HOURS
            )
        )

        WorkManager.getInstance().enqueue(
            createNotificationWorkerRequest(
                "unfinished_celebrity_purchase_3_hours",
                FenreroApp.getString(R.string.notification_not_finished_celebrity_purchase_title),
                String.format(
                    FenreroApp.getString(R.string.notification_not_finished_celebrity_purchase_3_hour_content),
                    mCelebrityChallengeData!!.name
                ),
                3L,
                TimeUnit.HOURS
            )
        )

        WorkManager.getInstance().enqueue(
            createNotificationWorkerRequest(
                "unfinished_celebrity_purchase_12_hours",
                FenreroApp.getString(R.string.notification_not_finished_celebrity_purchase_title),
                String.format(
                    FenreroApp.getString(R.string.notification_not_finished_celebrity_purchase_12_hour_content),
                    mCelebrityChallengeData!!.name
                ),
                12L,
                TimeUnit.HOURS
            )
        )
    }

    /**
     * Builds a delayed one-time job for NotificationWorker, passing title and content under the
     * keys it reads as input data. Tag and time unit must be non-null. The tag is how
     * cancelUnfinishedPurchaseNotifications finds the job later.
     */
    private fun createNotificationWorkerRequest(
        tag: String?,
        title: String?,
        content: String?,
        initDelay: Long,
        initDelayTimeUnit: TimeUnit?
    ): OneTimeWorkRequest {
        return OneTimeWorkRequest.Builder(NotificationWorker::class.java)
            .setInputData(
                Data.Builder()
                    .putString("notification_title", title)
                    .putString("notification_content", content)
                    .build()
            )
            .setInitialDelay(initDelay, initDelayTimeUnit!!)
            .addTag(tag!!)
            .build()
    }

    /**
     * Native method returning the Base64 text that confirmChallengeBuying decodes into the
     * function name. It needs the library loaded in onFirstViewAttach.
     */
    private external fun getPurchaseTransactionMethod(): String
}
