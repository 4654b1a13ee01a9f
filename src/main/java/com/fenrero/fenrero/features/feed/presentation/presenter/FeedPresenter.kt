/*
 * Drives the feed screen: it loads pages of challenges, merges selected-feed and celebrity
 * challenges into them, and sends the result to a Moxy FeedView. loadData picks one of two paths
 * by remote config. The multiplayer experimental path runs four nested interactor calls. The older
 * path loads selected challenges and then one page through getDareList, handing the result to
 * onDaresLoadSuccess and onDaresLoadError. Paging state (mNextPageFunction, mLoadingEnd,
 * mFirstLoading, mDaresLoadingError, plus the base class's mDataIsLoading and load flags) is
 * shared by every loader and cleared by reset, which each fresh load calls first. attachView
 * restores or reloads the list and wires up balance, purchase and celebrity-challenge listeners,
 * and onScreenClosed and onDestroy tear the balance listener and the remove-dare listener down
 * again.
 */
package com.fenrero.fenrero.features.feed.presentation.presenter

import android.util.Base64
import android.util.Log

import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.analytics.AnalyticsManager
import com.fenrero.fenrero.controllers.inapp.InAppPurchasePayResult
import com.fenrero.fenrero.data.model.Function
import com.fenrero.fenrero.data.model.Screen
import com.fenrero.fenrero.data.repository.IFeedHintsToShowRepository
import com.fenrero.fenrero.data.repository.IRemoteConfigRepository
import com.fenrero.fenrero.events.GoldBalanceUpdateEvent
import com.fenrero.fenrero.events.ShowPointsHintEvent
import com.fenrero.fenrero.features.base.darelist.domain.Challenge
import com.fenrero.fenrero.features.base.darelist.domain.DareInteractor
import com.fenrero.fenrero.features.base.darelist.domain.DareModel
import com.fenrero.fenrero.features.base.darelist.domain.DareStatus
import com.fenrero.fenrero.features.base.darelist.presentation.base.BaseDareAbstractPresenter
import com.fenrero.fenrero.features.base.model.ListModel
import com.fenrero.fenrero.features.celebrities.model.CelebrityChallengeModel
import com.fenrero.fenrero.features.feed.data.FeedTopMenuItem
import com.fenrero.fenrero.features.feed.presentation.view.FeedView
import com.fenrero.fenrero.features.report.view.RemoveDareListener
import com.fenrero.fenrero.rx.IRxSchedulers
import com.fenrero.fenrero.rx.RxBus
import com.fenrero.fenrero.toggle.IFenreroFeatureToggle
import com.fenrero.fenrero.utils.getCurrentUserId
import com.fenrero.fenrero.utils.getCurrentUserVideoWatchCount
import com.fenrero.fenrero.utils.getGoldBalance
import com.fenrero.fenrero.utils.isTimeToTakeChallengePopupShown
import com.fenrero.fenrero.utils.setGoldBalance

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiConsumer
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.math.BigDecimal
import java.util.Currency
import java.util.concurrent.TimeUnit

import kotlin.random.Random
import kotlin.text.Charsets

import moxy.InjectViewState

import timber.log.Timber

/**
 * Presenter for FeedView. It also serves as the RemoveDareListener that it registers on the
 * interactor after each successful load, so removals reported there reach the view through
 * removeDareById.
 */
@InjectViewState
class FeedPresenter(private val mInteractor: DareInteractor,
                    private val mRxSchedulers: IRxSchedulers,
                    analyticsManager: AnalyticsManager,
                    private val mFeedHintsToShowRepository: IFeedHintsToShowRepository,
                    private val mRemoteConfigRepository: IRemoteConfigRepository,
                    private val mFeatureToggle: IFenreroFeatureToggle) :
        BaseDareAbstractPresenter<FeedView>(mInteractor, mRxSchedulers, analyticsManager), RemoveDareListener {


    /**
     * Server function for the next page, taken from the last old-feed result's nextPageParams. It
     * is null before the first page and after reset, and getDareList then falls back to the
     * screen's own function.
     */
    var mNextPageFunction: Function? = null
    /**
     * Set once no more pages should be requested: after an empty first load, a last page, an empty
     * experimental page or a load error. While it is true, loaders return without a request until
     * reset clears it.
     */
    var mLoadingEnd = false
    /**
     * True after a load error or an empty first load. It makes the next old-feed request start
     * from the screen's base function instead of the next-page function.
     */
    var mDaresLoadingError = false
    /**
     * True until a load completes. It decides whether an empty result shows the empty layout and
     * sets the error flag, or only stops paging.
     */
    var mFirstLoading = true
    /**
     * Screen whose function drives the old feed, set through setScreenParams. The old feed sends
     * no request while it is null.
     */
    var mScreen: Screen? = null

    /**
     * Letter pool for the masked name in the random earnings block.
     */
    private val USER_FIRST_NAMES_LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ"
    /**
     * Cents values for the random earnings block. A pick of 7 from the amounts below and 36 from
     * here shows as $ 7.36.
     */
    private val USER_EARNS_DECIMALS: List<Int> = listOf(15, 36, 99)
    private val USER_EARNS_AMOUNT: List<Int> = listOf(1, 2, 3, 4, 5, 6, 7, 8, 9)

    /**
     * Challenges currently shown, in display order, including mixed-in celebrity items. It is kept
     * so that a reattached view can redraw without a new request.
     */
    private var mChallenges = arrayListOf<Challenge>()
    /**
     * Kept apart from mRxCompositeDisposable so that the gold bus subscription can be dropped in
     * onScreenClosed. setBalanceObservable replaces it on every attach.
     */
    private var mBalanceDisposable: CompositeDisposable? = null
    /**
     * Celebrity challenges to mix into the feed, possibly shuffled. It stays null until
     * loadCelebrityChallenges delivers a list.
     */
    private var mCelebrityChallenges: List<CelebrityChallengeModel>? = null
    /**
     * Position in mCelebrityChallenges of the next celebrity to mix in. It carries over between
     * pages, so successive pages cycle through the list instead of repeating its head.
     */
    private var mCelebrityChallengesLastMixIndex = 0

    /**
     * Native method that can be called only after System.loadLibrary("init") in onFirstViewAttach.
     * Its Base64 result is decoded into the method name of the purchase confirmation function.
     */
    private external fun getPurchaseTransactionMethod(): String?

    fun setScreenParams(screen: Screen): FeedPresenter {
        // Returns the presenter itself so calls can be chained.
        mScreen = screen
        return this
    }

    /**
     * Runs once, for the first view only. It loads the native library, starts the repeating
     * earnings timer and starts the first feed load; the per-attach work lives in attachView.
     */
    override fun onFirstViewAttach() {
        screenName = "Feed"
        // Must come before any call to getPurchaseTransactionMethod, or the JNI lookup fails with
        // UnsatisfiedLinkError.
        System.loadLibrary("init")
        mAnalyticsManager.onScreenOpened(screenName!!)
        viewState.showScreenLoadingProgress(true)
        setShowRandomUserEarnsBlockObservable()
        loadData()
    }

    /**
     * Runs on every attach, including after the view is recreated, and resubscribes the listeners
     * each time. It then reloads after a failure, loads again when a finished load left no items,
     * or redraws the cached mChallenges without a request. When the screen has neither loaded nor
     * failed, it starts nothing, because onFirstViewAttach is already loading.
     */
    override fun attachView(view: FeedView?) {
        super.attachView(view)
        // Fetches celebrity challenges; once they arrive, a pending push challenge is opened.
        loadCelebrityChallenges()
        setInAppBuyObservable()
        // Also checks at once, in case the celebrity list is still held from an earlier attach.
        checkCelebrityChallengeFromPush()
        // Creates a fresh balance disposable on each attach; onScreenClosed disposes of the
        // previous one.
        setBalanceObservable()
        if (mScreenLoadingFailed) {
            reloadScreen()
        } else if (mScreenLoaded && mChallenges.isEmpty()) {
            // A finished load that left nothing cached is retried from scratch.
            viewState?.showScreenLoadingProgress(true)
            loadData()
        } else if (mScreenLoaded && mChallenges.isNotEmpty()) {
            viewState?.showDataList(mChallenges, false)
            viewState.showScreenLoadingProgress(false)

            // The top menu content depends on VIP status from the last loaded balance, and a null
            // balance counts as no VIP.
            viewState?.showTopMenuItems(mInteractor
                    .getTopMenuItems(mCurrentUserBalance?.hasVip == true) as ArrayList<FeedTopMenuItem>)
        }
        // Shown on each attach while the remote flag is on, the user has watched at least 3
        // videos, and the popup is not yet marked as shown.
        showTimeToTakeChallengePopup()
    }


    /**
     * Stores the balance and rebuilds the top menu on every outcome. On error the BiConsumer
     * receives a null balance, so the menu is built as non-VIP, and the error message, or a
     * generic title, appears as a bottom message.
     */
    override fun loadUserBalance() {
        mRxCompositeDisposable.add(
                mInteractor.getUserBalance()
                        .subscribeOn(mRxSchedulers.ioScheduler)
                        .observeOn(mRxSchedulers.mainThreadScheduler)
                        .subscribe(BiConsumer { balance, throwable ->
                            mCurrentUserBalance = balance
                            // Built from the balance just stored, so items that depend on VIP
                            // follow the latest status.
                            val userCurrencyItem = mInteractor.getTopMenuItems(mCurrentUserBalance?.hasVip == true) as ArrayList<FeedTopMenuItem>
                            showHints()
                            viewState.showTopMenuItems(userCurrencyItem)

                            throwable?.let {
                                viewState.showBottomMessage(it.message ?: FenreroApp.getString(R.string.error_common_title), true)
                            }
                        }))
    }

    /**
     * Interactor callback; it changes only the view's list and leaves mChallenges as it is.
     */
    override fun removeDareById(id: String) {
        viewState.removeDareById(id)
    }

    /**
     * Stops the gold bus listener and reports scroll depth before the base class teardown runs.
     */
    override fun onScreenClosed() {
        mBalanceDisposable?.clear()
        mBalanceDisposable?.dispose()
        mBalanceDisposable = null
        // Reports only when the user scrolled past the first item and is at the deepest index
        // reached. For example, current 12 with max 12 sends 12, while current 5 after a max of 12
        // sends nothing.
        if (mCurrentScrollIndex > 0 && mCurrentScrollIndex >= mCurrentMaxScrollIndex) {
            mAnalyticsManager.onFeedOpened(mCurrentMaxScrollIndex)
        }
        super.onScreenClosed()
    }

    /**
     * Removes the top-menu private hint through the hints repository.
     */
    fun onUnfinishedPrivatePurchaseHintClicked() {
        mFeedHintsToShowRepository.removeTopMenuPrivateHint()
    }

    fun onToolbarGoldButtonClicked() {
        mAnalyticsManager.onToolbarGoldButtonClicked()
    }

    /**
     * Click on celebrity challenges menu item
     */
    fun onCelebrityChallengesMenuClicked() {
        // Opening the celebrity section also counts as a click on the private purchase hint, which
        // clears that hint.
        onUnfinishedPrivatePurchaseHintClicked()
        // Picks a random celebrity challenge; nothing opens while the list is null or empty.
        val randomChallenge = mCelebrityChallenges?.run {
            if (isNotEmpty()) random()
            else null
        }
        randomChallenge?.let {
            viewState.openCelebrityChallengeDetail(it)
        }
    }

    /**
     * Reloads while keeping the current screen. After a failure it only hides the top spinner and
     * leaves recovery to reloadScreen or the reload button.
     */
    fun forceUpdateData() {
        if (!mScreenLoadingFailed) {
            reset()
            loadData()
        } else {
            viewState?.showTopLoadingProgress(false)
        }
    }

    /**
     * Full restart: it clears paging state, shows the full-screen spinner, and reloads both the
     * feed and the balance.
     */
    fun reloadScreen() {
        reset()
        viewState?.showScreenLoadingProgress(true)
        loadData()
        loadUserBalance()
    }

    /**
     * Purchase (not user) challenge method
     */
    fun onCelebrityChallengeBought(inAppResult: InAppPurchasePayResult) {
        // Builds the server call that confirms the purchase. Its method name comes from the native
        // method, Base64-decoded as UTF-8, and its params carry the user id, product id, order id,
        // token and the type google.
        val selfPurchaseTransaction = String(Base64.decode(getPurchaseTransactionMethod(), 0), charset = Charsets.UTF_8)
        val params = hashMapOf<String, Any?>()
        // Throws when no current user id is stored, before any request is made.
        val currentId = getCurrentUserId()!!
        params["currentUserId"] = currentId
        params["android_id"] = inAppResult.inAppDetails.inAppId
        params["purchaseId"] = inAppResult.orderId
        params["token"] = inAppResult.transactionToken
        params["instant"] = true
        params["type"] = "google"
        val function = Function(selfPurchaseTransaction, params)

        // On a true result, the bought challenge is fetched and shown, the celebrity list is
        // reloaded, and the purchase is reported to analytics. A false or missing result, or an
        // error, is reported as a failed purchase.
        mRxCompositeDisposable.add(mInteractor.confirmInAppPurchase(function)
                .subscribeOn(mRxSchedulers.ioScheduler)
                .observeOn(mRxSchedulers.mainThreadScheduler)
                .doOnSubscribe { viewState.showTransparentLoadingProgress(true) }
                .doAfterTerminate { viewState.showTransparentLoadingProgress(false) }
                .subscribe(BiConsumer { purchaseBuyResult, error ->
                    if (purchaseBuyResult != null && purchaseBuyResult.result) {
                        Timber.i("InApp Challenge bought")
                        getLastBoughtCelebrityChallenge(inAppResult.inAppDetails.inAppId)
                        loadCelebrityChallenges()
                        // Reports revenue using the price amount and the currency code from the
                        // purchase details.
                        mAnalyticsManager.onInAppItemBought(inAppResult.inAppDetails.inAppId,
                                BigDecimal(inAppResult.inAppDetails.priceAmount),
                                Currency.getInstance(inAppResult.inAppDetails.currency))
                        // Failures in validation tracking are caught and logged, so they cannot
                        // interrupt the rest of this callback.
                        try {
                            mAnalyticsManager.validateAndTrackInAppPurchase(FenreroApp.context,
                                    inAppResult.orderId, inAppResult.inAppDetails.rawData as String,
                                    inAppResult.inAppDetails.priceAmount.toString(), inAppResult.inAppDetails.currency, hashMapOf())
                        } catch (e: Exception) {
                            Log.e("validateAndTrackInAppPurchase", "celebrity error")
                            e.printStackTrace()
                        }
                    } else {
                        // Covers a server result of false, with its message, and also an error,
                        // where the result is null.
                        mAnalyticsManager.onInAppItemPurchaseFailed(inAppResult.inAppDetails.inAppId, purchaseBuyResult?.message)
                    }
                    if (error != null) {
                        Timber.i("Confirm purchase error")
                        mAnalyticsManager.onInAppItemPurchaseFailed(inAppResult.inAppDetails.inAppId, null)
                    }
                }))
    }

    /**
     * Fetches the most recent challenge, marks it CELEBRITY_BOUGHT and hands it to the view
     * together with the product id. It also drops from mChallenges the first feed entry whose
     * challengeId equals that product id. Errors are ignored and nothing is shown.
     */
    private fun getLastBoughtCelebrityChallenge(inAppId: String) {
        mRxCompositeDisposable.add(mInteractor.getLastChallenge()
                .subscribeOn(mRxSchedulers.ioScheduler)
                .observeOn(mRxSchedulers.mainThreadScheduler)
                .doOnSubscribe { viewState.showTransparentLoadingProgress(true) }
                .doAfterTerminate { viewState.showTransparentLoadingProgress(false) }
                .subscribe(BiConsumer { challengeModel, throwable ->

                    challengeModel?.let { model ->
                        model.status = DareStatus.CELEBRITY_BOUGHT
                        viewState.onCelebrityChallengeBought(model, inAppId)
                        val challengeIdx = mChallenges.indexOfFirst {
                            it.challengeId == inAppId
                        }
                        // indexOfFirst yields -1 when nothing matches, so only an existing match
                        // is removed.
                        if (challengeIdx >= 0) {
                            mChallenges.removeAt(challengeIdx)
                        }
                    }
                }))
    }

    /**
     * Records a challenge as viewed only when moving past the previous index, so scrolling back
     * does not count it again. Selected challenges are recorded on every call while the remote
     * flag is on.
     */
    override fun onListScrolled(currentIndex: Int, challenge: Challenge) {
        if (currentIndex > mCurrentScrollIndex) {
            addViewedChallenge(challenge)
        }

        if (mRemoteConfigRepository.showSelectedChallengesInMainFeed()) {
            addViewedSelectedChallenge(challenge)
        }

        // Tracks the deepest index for the report in onScreenClosed; for example, indexes 0, 4, 2
        // leave current at 2 and max at 4.
        mCurrentScrollIndex = currentIndex
        if (mCurrentScrollIndex > mCurrentMaxScrollIndex) {
            mCurrentMaxScrollIndex = mCurrentScrollIndex
        }
    }

    /**
     * Does nothing while offline. Otherwise it retries with loadOldFeed set, which forces the
     * older paged feed even when the experimental feed is enabled.
     */
    fun onReloadButtonClicked() {
        if (isInternetAvailable()) {
            with(viewState) {
                showScreenLoadingErrorMessage(false)
                showScreenLoadingProgress(true)
            }
            reset()
            loadData(loadOldFeed = true)
            loadUserBalance()
        }
    }

    fun onLeaderBoardClicked() {
        mAnalyticsManager.onLeaderboardClicked()
    }

    fun onGoldToDollarExchangeMenuClicked() {
        mAnalyticsManager.onMenuGoldToDollarExchangeButtonClicked()
    }

    fun onLiveVotingClicked(){
        mAnalyticsManager.onLiveVotingClicked()
    }

    private fun showTimeToTakeChallengePopup() {
        if (mRemoteConfigRepository.isTimeToTakeChallengePopupEnabled &&
                getCurrentUserVideoWatchCount() >= 3 && !isTimeToTakeChallengePopupShown()) {
            viewState.showTimeToTakeChallengePopup()
        }
    }

    /**
     * Experimental path: selected challenges, then loadExperimentalFeed, then the user's open
     * challenges, then getExperimentalFeed. The experimental request starts whatever the
     * selected-challenges result is, while each later step starts only when the step before it
     * returned a value. The final list is combined and celebrity-mixed the same way as the old
     * feed.
     */
    private fun loadExperimentalData(updateCurrentList: Boolean, topLoading: Boolean = false) {
        if (isInternetAvailable() && !mDataIsLoading) {
            // A fresh, non-appending load clears state first, which also allows loading again
            // after mLoadingEnd.
            if (!updateCurrentList) {
                reset()
            }
            if (!mLoadingEnd) {
                mDataIsLoading = true
                if (!topLoading) {
                    viewState?.showTopLoadingProgress(true)
                }
                Timber.d("Experimental feed is loading")
                mRxCompositeDisposable.add(mInteractor.loadSelectedFeedChallenges()
                        .subscribeOn(mRxSchedulers.ioScheduler)
                        .observeOn(mRxSchedulers.mainThreadScheduler)
                        .subscribe(BiConsumer { selectedFeedChallenges, throwable ->

                            mRxCompositeDisposable.add(mInteractor.loadExperimentalFeed(!updateCurrentList)
                                    .subscribeOn(mRxSchedulers.ioScheduler)
                                    .observeOn(mRxSchedulers.mainThreadScheduler)
                                    .subscribe(BiConsumer { list, throwable ->
                                        list?.let {
                                            mRxCompositeDisposable.add(mInteractor.loadUserOpenChallenges()
                                                    .subscribeOn(mRxSchedulers.ioScheduler)
                                                    .observeOn(mRxSchedulers.mainThreadScheduler)
                                                    .subscribe(BiConsumer { result, error ->
                                                        result?.let {
                                                            mRxCompositeDisposable.add(mInteractor.getExperimentalFeed()
                                                                    .subscribeOn(mRxSchedulers.ioScheduler)
                                                                    .observeOn(mRxSchedulers.mainThreadScheduler)
                                                                    .doAfterTerminate {
                                                                        mDataIsLoading = false
                                                                        viewState.showTopLoadingProgress(false)
                                                                        viewState.showTransparentLoadingProgress(false)
                                                                    }
                                                                    .subscribe(BiConsumer { dataList, error ->
                                                                        viewState?.showScreenLoadingErrorMessage(false)
                                                                        viewState.showDaresLoadingErrorMessage(false)
                                                                        var dares: List<DareModel> = dataList
                                                                        if (dataList.isNotEmpty()) {
                                                                            if (!updateCurrentList) {
                                                                                // mChallenges.clear() returns Unit, so run only sets
                                                                                // dares to the page; the next block then replaces it
                                                                                // with the combined list.
                                                                                mChallenges.clear().run { dares = dataList }
                                                                            }

                                                                            if (!updateCurrentList) {
                                                                                // On a fresh load, selected challenges go ahead of
                                                                                // the page; for example, 2 selected and 10 feed
                                                                                // items give 12 before celebrity mixing. Appended
                                                                                // pages get no selected items.
                                                                                val combinedList: MutableList<DareModel> = arrayListOf()
                                                                                selectedFeedChallenges?.let {
                                                                                    if (it.isNotEmpty()) {
                                                                                        combinedList.addAll(it)
                                                                                    }
                                                                                }
                                                                                combinedList.addAll(dataList)
                                                                                dares = combinedList
                                                                            }


                                                                            // Celebrity items are inserted, and the mixed list
                                                                            // is both cached and sent to the view, appended when
                                                                            // updateCurrentList is true.
                                                                            val updatedList = mixCelebrityChallengesInFeed(dares as ArrayList<Challenge>)
                                                                            mChallenges.addAll(updatedList)
                                                                            viewState?.showEmptyLayout(false)
                                                                            viewState.showDataList(updatedList, updateCurrentList, topLoading)
                                                                            viewState.showScreenLoadingProgress(false)
                                                                            // Registers this presenter as the listener before
                                                                            // asking the interactor to remove dares, so that any
                                                                            // removal it reports reaches the view.
                                                                            mInteractor.setRemoveDareListener(this)
                                                                            mInteractor.removeDareFromTheList()
                                                                            mDaresLoadingError = false
                                                                            viewState.showEmptyLayout(false)
                                                                        } else if (mFirstLoading) {
                                                                            mLoadingEnd = true
                                                                            mDaresLoadingError = true
                                                                            viewState.showEmptyLayout(true)
                                                                        } else if (dataList.isEmpty()) {
                                                                            mLoadingEnd = true
                                                                        }
                                                                        // Runs on every outcome of the final request, errors
                                                                        // included, before the error branch switches the
                                                                        // view to the error state.
                                                                        mDataIsLoading = false
                                                                        mScreenLoadingFailed = false
                                                                        mScreenLoaded = true
                                                                        mFirstLoading = false
                                                                        error?.printStackTrace()
                                                                        error?.let {
                                                                            viewState.showScreenLoadingErrorMessage(true)
                                                                            viewState.showScreenLoadingProgress(false)
                                                                        }
                                                                    }))
                                                        }
                                                        error?.let {
                                                            it.printStackTrace()
                                                            viewState.showScreenLoadingErrorMessage(true)
                                                            viewState.showScreenLoadingProgress(false)
                                                        }
                                                    }))
                                        }
                                        throwable?.let {
                                            it.printStackTrace()
                                            viewState.showScreenLoadingErrorMessage(true)
                                            viewState.showScreenLoadingProgress(false)
                                        }
                                    })
                            )
                        })
                )
            }
        }
    }

    /**
     * Multiplayer path, taken by loadData when the experimental remote flag is on. It runs the
     * same four steps with the multiplayer interactor calls. A failure in the open-challenges step
     * or in the multiplayer feed step clears mDataIsLoading and sets mScreenLoadingFailed, so the
     * next attach reloads the whole screen.
     */
    private fun loadMultiplayerExperimentalData(updateCurrentList: Boolean, topLoading: Boolean = false) {
        if (isInternetAvailable() && !mDataIsLoading) {
            if (!updateCurrentList) {
                reset()
            }
            if (!mLoadingEnd) {
                mDataIsLoading = true
                if (!topLoading) {
                    viewState?.showTopLoadingProgress(true)
                }
                Timber.d("Experimental feed is loading")
                mRxCompositeDisposable.add(mInteractor.loadSelectedFeedChallenges()
                        .subscribeOn(mRxSchedulers.ioScheduler)
                        .observeOn(mRxSchedulers.mainThreadScheduler)
                        .subscribe(BiConsumer { selectedFeedChallenges, throwable ->

                            mRxCompositeDisposable.add(mInteractor.loadExperimentalMultiFeed(!updateCurrentList)
                                    .subscribeOn(mRxSchedulers.ioScheduler)
                                    .observeOn(mRxSchedulers.mainThreadScheduler)
                                    .subscribe(BiConsumer { list, throwable ->
                                        list?.let {
                                            mRxCompositeDisposable.add(mInteractor.loadUserOpenChallenges()
                                                    .subscribeOn(mRxSchedulers.ioScheduler)
                                                    .observeOn(mRxSchedulers.mainThreadScheduler)
                                                    .subscribe(BiConsumer { result, error ->
                                                        result?.let {
                                                            mRxCompositeDisposable.add(mInteractor.loadExperimentalMultiplayerFeed()
                                                                    .subscribeOn(mRxSchedulers.ioScheduler)
                                                                    .observeOn(mRxSchedulers.mainThreadScheduler)
                                                                    .doAfterTerminate {
                                                                        mDataIsLoading = false
                                                                        viewState.showTopLoadingProgress(false)
                                                                        viewState.showTransparentLoadingProgress(false)
                                                                    }
                                                                    .subscribe(BiConsumer { dataList, error ->
                                                                        viewState?.showScreenLoadingErrorMessage(false)
                                                                        viewState.showDaresLoadingErrorMessage(false)

                                                                        var dares: List<Challenge>? = dataList
                                                                        // A null list counts as empty here, as it does in
                                                                        // the branches below.
                                                                        if (!dataList.isNullOrEmpty()) {
                                                                            if (!updateCurrentList) {
                                                                                mChallenges.clear().run { dares = dataList }
                                                                            }

                                                                            if (!updateCurrentList) {
                                                                                // On a fresh load, selected challenges go first,
                                                                                // ahead of the multiplayer page.
                                                                                val combinedList: MutableList<Challenge> = arrayListOf()
                                                                                selectedFeedChallenges?.let {
                                                                                    if (it.isNotEmpty()) {
                                                                                        combinedList.addAll(it)
                                                                                    }
                                                                                }
                                                                                combinedList.addAll(dataList)
                                                                                dares = combinedList
                                                                            }


                                                                            val updatedList = mixCelebrityChallengesInFeed(dares as ArrayList<Challenge>)
                                                                            mChallenges.addAll(updatedList)
                                                                            viewState?.showEmptyLayout(false)
                                                                            viewState.showDataList(updatedList, updateCurrentList, topLoading)
                                                                            viewState.showScreenLoadingProgress(false)
                                                                            mInteractor.setRemoveDareListener(this)
                                                                            mInteractor.removeDareFromTheList()
                                                                            mDaresLoadingError = false
                                                                            viewState.showEmptyLayout(false)
                                                                        } else if (mFirstLoading) {
                                                                            mLoadingEnd = true
                                                                            mDaresLoadingError = true
                                                                            viewState.showEmptyLayout(true)
                                                                        } else if (dataList.isNullOrEmpty()) {
                                                                            mLoadingEnd = true
                                                                        }
                                                                        mDataIsLoading = false
                                                                        mScreenLoadingFailed = false
                                                                        mScreenLoaded = true
                                                                        mFirstLoading = false
                                                                        error?.printStackTrace()
                                                                        error?.let {
                                                                            viewState.showScreenLoadingErrorMessage(true)
                                                                            viewState.showScreenLoadingProgress(false)
                                                                        }
                                                                    }))
                                                        }
                                                        // A failed open-challenges step ends loading and
                                                        // marks the screen failed, so forceUpdateData does
                                                        // only spinner cleanup and attachView takes the
                                                        // reload path.
                                                        error?.let {
                                                            it.printStackTrace()
                                                            mDataIsLoading = false
                                                            mScreenLoadingFailed = true
                                                            viewState.showScreenLoadingErrorMessage(true)
                                                            viewState.showScreenLoadingProgress(false)
                                                            viewState.showTopLoadingProgress(false)
                                                        }
                                                    }))
                                        }
                                        // A failed multiplayer feed step is handled the same way
                                        // as a failed open-challenges step.
                                        throwable?.let {
                                            it.printStackTrace()
                                            mDataIsLoading = false
                                            mScreenLoadingFailed = true
                                            viewState.showScreenLoadingErrorMessage(true)
                                            viewState.showScreenLoadingProgress(false)
                                            viewState.showTopLoadingProgress(false)
                                        }
                                    })
                            )
                        })
                )
            }
        }
    }

    /**
     * Entry point for every feed load. Unless loadOldFeed is set, the experimental flag routes the
     * load to the multiplayer path, which has its own guards. Otherwise the old paged feed loads
     * when the device is online, no load is running, paging has not ended and a screen is set.
     * updateCurrentList appends a page, while false restarts from page one.
     */
    fun loadData(updateCurrentList: Boolean = false, topLoading: Boolean = false, loadOldFeed: Boolean = false) {
        if (!loadOldFeed && mRemoteConfigRepository.isExperimentalFeedEnabled) {
            loadMultiplayerExperimentalData(updateCurrentList, topLoading)
        } else if (isInternetAvailable() && !mDataIsLoading) {
            if (!updateCurrentList) {
                reset()
            }
            Timber.d("Old feed is loading")

            // For a fresh load, reset above has already cleared mLoadingEnd, so this check only
            // blocks appends after the last page.
            if (!mLoadingEnd
                    && mScreen != null) {
                mDataIsLoading = true
                mRxCompositeDisposable.add(mInteractor.loadSelectedFeedChallenges()
                        .subscribeOn(mRxSchedulers.ioScheduler)
                        .observeOn(mRxSchedulers.mainThreadScheduler)
                        .subscribe(BiConsumer { selectedFeedChallenges, throwable ->

                            mRxCompositeDisposable.add(
                                    mInteractor
                                            .getDareList(
                                                    if (!mDaresLoadingError) {
                                                        // The next-page function is used only when appending
                                                        // without topLoading and with no earlier error;
                                                        // every other case restarts from the screen's
                                                        // function. For example, an append made after an
                                                        // error asks for page one again.
                                                        if (!topLoading) {
                                                            if (updateCurrentList) {
                                                                (mNextPageFunction ?: mScreen?.function!!)
                                                            } else {
                                                                mScreen?.function!!
                                                            }
                                                        } else {
                                                            mScreen?.function!!
                                                        }
                                                    } else {
                                                        mScreen?.function!!
                                                    })
                                            .subscribeOn(mRxSchedulers.ioScheduler)
                                            .observeOn(mRxSchedulers.mainThreadScheduler)
                                            .doOnSubscribe {
                                                // Set again on subscribe. The top spinner shows only
                                                // for a later page, when a next-page function exists
                                                // and topLoading is false.
                                                mDataIsLoading = true
                                                if (mNextPageFunction != null && !topLoading) {
                                                    viewState?.showTopLoadingProgress(true)
                                                }
                                            }
                                            .doAfterTerminate {
                                                // Clears the flag and every spinner after success or
                                                // failure.
                                                mDataIsLoading = false
                                                viewState?.showScreenLoadingProgress(false)
                                                viewState?.showTopLoadingProgress(false)
                                                viewState.showTransparentLoadingProgress(false)
                                            }
                                            .subscribe(BiConsumer { result, error ->
                                                onDaresLoadSuccess(result, updateCurrentList, topLoading, selectedFeedChallenges)
                                                // Both callbacks run every time; each ignores a null
                                                // argument, so only one of them acts.
                                                onDaresLoadError(error)
                                            })
                            )

                        })
                )
            }
        }
    }

    /**
     * Lets callers retry opening a celebrity challenge named by a push, which works once the
     * celebrity list is loaded.
     */
    fun checkCelebrityChallengeFromPush() {
        checkPushCelebrityChallenge()
    }

    /**
     * Returns a new list with celebrity challenges inserted before item 1 and then every 4 or 5
     * items, taken in order from mCelebrityChallengesLastMixIndex. For example, insertion points
     * 1, 5 and 10 on a 12-item page give 15 items: feed 0, celebrity, feed 1 to 4, celebrity, feed
     * 5 to 9, celebrity, feed 10 and 11. Without celebrity challenges, the page is copied
     * unchanged.
     */
    private fun mixCelebrityChallengesInFeed(challengeList: ArrayList<Challenge>): ArrayList<Challenge> {
        val mixedChallengeList = arrayListOf<Challenge>()
        val challengesInMixCount = 3

        if (mCelebrityChallenges?.isNotEmpty() == true) {
            // Restarts from the first celebrity when the index is within 7 of the end. For
            // example, with 10 celebrities any index from 3 to 10 resets to 0.
            if (mCelebrityChallenges!!.size - (challengesInMixCount + 4) <= mCelebrityChallengesLastMixIndex
                    && mCelebrityChallenges!!.size >= mCelebrityChallengesLastMixIndex) {
                mCelebrityChallengesLastMixIndex = 0
            }
            var insertionIdx = 1
            for (i in 0 until challengeList.size) {
                // Wraps back to the start when the index runs past the end in the middle of a
                // page.
                if (mCelebrityChallengesLastMixIndex >= mCelebrityChallenges!!.size) {
                    mCelebrityChallengesLastMixIndex = 0
                }
                if (i == insertionIdx) {
                    if (i != 0 && mCelebrityChallenges!!.getOrNull(mCelebrityChallengesLastMixIndex) != null) {
                        mixedChallengeList.add(mCelebrityChallenges!![mCelebrityChallengesLastMixIndex])
                        mCelebrityChallengesLastMixIndex++
                    } else if (i == 0 && mCelebrityChallengesLastMixIndex > 0) {
                        mixedChallengeList.add(mCelebrityChallenges!![mCelebrityChallengesLastMixIndex])
                        mCelebrityChallengesLastMixIndex++
                    }
                    // The next insertion point lies 4 or 5 items later, because nextInt excludes
                    // its upper bound.
                    insertionIdx += Random.nextInt(4, 6)
                }
                mixedChallengeList.add(challengeList[i])
            }
        } else {
            mixedChallengeList.addAll(challengeList)
        }
        return mixedChallengeList
    }

    /**
     * Resets the first-load flag and unregisters the presenter from the interactor, so it gets no
     * more removal callbacks.
     */
    override fun onDestroy() {
        super.onDestroy()
        mFirstLoading = true
        mInteractor.setRemoveDareListener(null)
    }

    /**
     * Clears the cached list and the paging flags, so the next load starts from page one and from
     * the first celebrity. It leaves mScreen, mScreenLoaded and mDaresLoadingError untouched.
     */
    private fun reset() {
        mChallenges.clear()
        mFirstLoading = true
        mDataIsLoading = false
        mScreenLoadingFailed = false
        mNextPageFunction = null
        mLoadingEnd = false
        mCelebrityChallengesLastMixIndex = 0
    }

    /**
     * Handles an old-feed page. A non-empty page is combined with selected challenges on a fresh
     * load, then celebrity-mixed, cached and shown, and its nextPageParams becomes the next
     * request unless topLoading is set. A null result, as on error, changes nothing.
     */
    private fun onDaresLoadSuccess(result: ListModel<Challenge>?, updateCurrentList: Boolean, topLoading: Boolean = false,
                                   selectedFeedChallenges: List<DareModel>?) {
        result?.let {
            with(viewState) {
                showScreenLoadingErrorMessage(false)
                showDaresLoadingErrorMessage(false)
                if (it.dataList.isNotEmpty()) {
                    if (!updateCurrentList) {
                        mChallenges.clear()
                    }

                    // The lambda is invoked at once and only chooses between the two inputs to
                    // mixing.
                    val updatedList = {
                        if (!updateCurrentList) {
                            val combinedList: MutableList<Challenge> = arrayListOf<Challenge>()
                            selectedFeedChallenges?.let {
                                if (selectedFeedChallenges.isNotEmpty()) {
                                    combinedList.addAll(selectedFeedChallenges)
                                }
                            }
                            combinedList.addAll(result.dataList as ArrayList<DareModel>)
                            mixCelebrityChallengesInFeed(combinedList as ArrayList<Challenge>)
                        } else {
                            mixCelebrityChallengesInFeed(result.dataList as ArrayList<Challenge>)
                        }
                    }.invoke()

                    mChallenges.addAll(updatedList)
                    viewState.showEmptyLayout(false)
                    viewState.showDataList(updatedList, updateCurrentList, topLoading)
                    mInteractor.setRemoveDareListener(this@FeedPresenter)
                    mInteractor.removeDareFromTheList()
                    // A topLoading refresh keeps the existing next-page pointer.
                    if (!topLoading) {
                        mNextPageFunction = result.nextPageParams
                    }
                    mDaresLoadingError = false
                    viewState.showEmptyLayout(false)
                } else if (mFirstLoading) {
                    mLoadingEnd = true
                    mDaresLoadingError = true
                    viewState.showEmptyLayout(true)
                }
                mScreenLoadingFailed = false
                mScreenLoaded = true
                // Paging also ends when the server marks the page as last; a null lastPage does
                // not end it.
                mLoadingEnd = mLoadingEnd || result.lastPage == true
                mFirstLoading = false
            }
        }
    }

    /**
     * Listens on the app bus for ShowPointsHintEvent; the exact-class filter skips subclasses.
     * Each event adds its points to the stored gold balance, posts the new total, saves it and
     * shows the gain hint. For example, a stored 120 plus 30 points posts and stores 150.
     */
    private fun setBalanceObservable() {
        mBalanceDisposable = CompositeDisposable()
        mBalanceDisposable!!.add(RxBus.getInstance()
                .mBusSubject
                .observeOn(AndroidSchedulers.mainThread())
                .filter { `object` -> `object`.javaClass == ShowPointsHintEvent::class.java }
                .map { `object` -> `object` as ShowPointsHintEvent }
                .subscribe { value ->
                    val finalBalance = getGoldBalance().toInt() + value.pointsCount
                    RxBus.getInstance().post(GoldBalanceUpdateEvent(finalBalance.toString()))
                    setGoldBalance(finalBalance.toString())
                    viewState?.showGoldTopHint(value.pointsCount)
                })
    }

    private fun showHints() {
    }

    /**
     * A failed page shows both the inline error and a bottom message, then stops paging and marks
     * the screen failed. After that, forceUpdateData does not retry, and the next attach reloads
     * the whole screen.
     */
    private fun onDaresLoadError(error: Throwable?) {
        error?.let {
            with(viewState) {
                showDaresLoadingErrorMessage(true)
                showBottomMessage(
                        it.message ?: FenreroApp.getString(R.string.error_connection), true)
            }
            mLoadingEnd = true
            mScreenLoadingFailed = true
            mDaresLoadingError = true
        }
    }

    /**
     * Shuffles the list unless sorting is enabled in remote config, then replaces
     * mCelebrityChallenges and checks for a pending push challenge. Errors leave the old list in
     * place.
     */
    private fun loadCelebrityChallenges() {
        mRxCompositeDisposable.add(mInteractor.getCelebrityChallenges()
                .map {
                    if (!mRemoteConfigRepository.isCelebrityChallengesSortEnabled) {
                        it.shuffled()
                    } else {
                        it
                    }
                }
                .subscribeOn(mRxSchedulers.ioScheduler)
                .observeOn(mRxSchedulers.mainThreadScheduler)
                .subscribe(BiConsumer { challenges, error ->
                    challenges?.let {
                        mCelebrityChallenges = null
                        mCelebrityChallenges = it
                        checkPushCelebrityChallenge()
                    }
                }))

    }

    /**
     * When push with celebrityChallenge inappId arrived. Find corresponding challenge
     * in the list when challenges data is arrived
     */
    private fun checkPushCelebrityChallenge() {
        // Acts only while a push challenge id is pending. The id is cleared once a matching
        // challenge is found, so it opens only once; otherwise it is kept for a later check.
        FenreroApp.pushClebrityChallengeInAppId?.run {
            mCelebrityChallenges?.find { it.inAppPurchaseId == FenreroApp.pushClebrityChallengeInAppId }?.run {
                FenreroApp.pushClebrityChallengeInAppId = null
                viewState.openCelebrityChallengeDetail(this)
            }
        }
    }

    /**
     * Builds a Screen for live voting from the feed's function: it copies the params, adds
     * category voting, drops any sort key and asks the view to show the result. Throws when the
     * screen, its function or its params are null.
     */
    fun getLiveVotingCategory(title: String) {
        val function = mScreen?.function

        // add additional params into main function object
        val mapParams = HashMap(function?.params!!)
        mapParams["category"] = "voting"
        val newFunction = Function(function?.method, mapParams)

        // create new Screen object with additional params
        val screen = Screen(title, newFunction, screenName = "Feed new")
        // remove sorting from function params if exists
        screen.function?.params?.let {
            if (it.containsKey("sort")) {
                screen.function?.params?.remove("sort")
            }
        }

        // pass the object towards viewState to open live voting
        viewState.showLiveVoting(screen)
    }

    /**
     * Periodically show the random user earns top block
     */
    private fun setShowRandomUserEarnsBlockObservable() {
        // timer fires once after 13 seconds and repeat resubscribes, so a new earnings line
        // appears every 13 seconds for as long as the presenter's disposables are alive.
        mRxCompositeDisposable.add(Observable.timer(13, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.newThread())
                .repeat()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    viewState.showUserEearnsTopBlock(generateRandomUserEarnsBlockTitle())
                }))
    }

    /**
     * Generate text for random user earns block
     */
    private fun generateRandomUserEarnsBlockTitle(): String {
        // Builds a masked name from two random letters around 2 to 8 asterisks, followed by a
        // random amount from the lists above. For example, K, 3 asterisks, r, 4 and 99 give K***r
        // earned <b>$ 4.99</b>. No value comes from user data.
        val firstUserLetter: Char = USER_FIRST_NAMES_LETTERS.random()
        val secondUserLetter: Char = USER_FIRST_NAMES_LETTERS.random().toLowerCase()
        val lettersBetweenCount: Int = Random.nextInt(2, 9)

        val asterisks = "*".repeat(lettersBetweenCount)
        val userEarnsValue: Int = USER_EARNS_AMOUNT.random()
        val userEarnsDecimals: Int = USER_EARNS_DECIMALS.random()

        return "$firstUserLetter$asterisks$secondUserLetter earned <b>$ $userEarnsValue.$userEarnsDecimals</b>"
    }
}
