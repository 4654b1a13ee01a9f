/*
 * Drives the full-screen video feed: it loads challenges either through an experimental multi-feed
 * chain or through the paged old feed, mixes celebrity challenges into pages, and pushes each
 * result to the Moxy view state. Every load is a chain of interactor calls subscribed on the io
 * scheduler and observed on the main thread. Each chain is guarded by shared flags
 * (mDataIsLoading, mLoadingEnd, mFirstLoading, mScreenLoadingFailed) that reset() clears before
 * any fresh, non-append load. mChallenges mirrors what the view shows, and mNextPageFunction
 * carries the next-page request between old-feed loads. Celebrity purchases are confirmed with a
 * function name returned by a native method, which relies on the library loaded in
 * onFirstViewAttach.
 */
package com.fenrero.fenrero.features.feed.presentation.presenter

import android.content.Context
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
import com.fenrero.fenrero.features.base.darelist.domain.Challenge
import com.fenrero.fenrero.features.base.darelist.domain.DareInteractor
import com.fenrero.fenrero.features.base.darelist.domain.DareModel
import com.fenrero.fenrero.features.base.darelist.domain.DareStatus
import com.fenrero.fenrero.features.base.darelist.presentation.base.BaseDareAbstractPresenter
import com.fenrero.fenrero.features.base.model.ListModel
import com.fenrero.fenrero.features.celebrities.model.CelebrityChallengeModel
import com.fenrero.fenrero.features.feed.presentation.view.FeedFullVideoScreenView
import com.fenrero.fenrero.features.report.view.RemoveDareListener
import com.fenrero.fenrero.rx.IRxSchedulers
import com.fenrero.fenrero.toggle.IFenreroFeatureToggle
import com.fenrero.fenrero.utils.getCurrentUserId

import io.reactivex.disposables.CompositeDisposable

import java.math.BigDecimal
import java.util.Currency

import kotlin.random.Random
import kotlin.text.Charsets

import moxy.InjectViewState

import timber.log.Timber

/**
 * Moxy presenter whose viewState relays commands to the attached FeedFullVideoScreenView; it also
 * acts as the interactor's RemoveDareListener, so the interactor can ask for dares to be dropped
 * from the shown list.
 */
@InjectViewState
class FeedFullVideoScreenPresenter constructor(
    val mInteractor: DareInteractor,
    val mRxSchedulers: IRxSchedulers,
    analyticsManager: AnalyticsManager,
    private val mFeedHintsToShowRepository: IFeedHintsToShowRepository,
    private val mRemoteConfigRepository: IRemoteConfigRepository,
    private val mFeatureToggle: IFenreroFeatureToggle
) : BaseDareAbstractPresenter<FeedFullVideoScreenView>(mInteractor, mRxSchedulers, analyticsManager),
    RemoveDareListener {

    private var mBalanceDisposable: CompositeDisposable? = null

    /**
     * Screen whose function is the first-page request of the old feed; old-feed loading does
     * nothing while this is null.
     */
    var mScreen: Screen? = null
    /**
     * Presenter copy of the list the view shows, celebrity entries included; cleared by reset()
     * and by non-append loads, appended to on every successful page.
     */
    var mChallenges: ArrayList<Challenge> = ArrayList()
    /**
     * Set after an empty first load or a load error; while it is true, an appended old-feed load
     * restarts from mScreen.function instead of mNextPageFunction.
     */
    var mDaresLoadingError = false
    /**
     * Once true, every loader skips the request until reset() runs; set by an empty page, by
     * lastPage == true or by a load error.
     */
    var mLoadingEnd = false
    /**
     * Next old-feed page request taken from the last result's nextPageParams; null means the next
     * append starts again from mScreen.function.
     */
    var mNextPageFunction: Function? = null
    /**
     * Celebrity challenges from loadCelebrityChallenges (shuffled unless sorting is enabled), used
     * for mixing into the feed and for matching a pushed in-app id.
     */
    private var mCelebrityChallenges: List<CelebrityChallengeModel>? = null
    /**
     * Cursor into mCelebrityChallenges kept across pages, so each page continues the celebrity
     * sequence where the previous page stopped; reset() sets it back to 0.
     */
    private var mCelebrityChallengesLastMixIndex: Int = 0
    private val USER_FIRST_NAMES_LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ"
    private val USER_EARNS_DECIMALS = listOf(15, 36, 99)
    private val USER_EARNS_AMOUNT = listOf(1, 2, 3, 4, 5, 6, 7, 8, 9)

    /**
     * True until the first load response is handled; decides whether an empty response shows the
     * empty layout. reset() and onDestroy set it back to true.
     */
    private var mFirstLoading = true

    /**
     * Returns this so the call can be chained onto the presenter's construction.
     */
    fun setScreenParams(screen: Screen): FeedFullVideoScreenPresenter {
        mScreen = screen
        return this
    }

    /**
     * screenName is assigned first because the analytics call below asserts it non-null.
     */
    override fun onFirstViewAttach() {
        screenName = "Feed video full screen"
        // The native library must be loaded before onCelebrityChallengeBought calls the external
        // getPurchaseTransactionMethod.
        System.loadLibrary("init")
        mAnalyticsManager.onScreenOpened(screenName!!)
        viewState.showScreenLoadingProgress(true)
        loadData(false)
    }

    /**
     * Runs on every attach: refreshes celebrity challenges, purchase listening and any pending
     * push, then restores the list. A failed screen is reloaded from scratch, a loaded but empty
     * one is loaded again, and a loaded one with items is redrawn from mChallenges without a
     * network call. When neither flag is set, no branch runs.
     */
    override fun attachView(view: FeedFullVideoScreenView?) {
        super.attachView(view)
        loadCelebrityChallenges()
        setInAppBuyObservable()
        checkCelebrityChallengeFromPush()
        if (mScreenLoadingFailed) {
            reloadScreen()
        } else if (mScreenLoaded && mChallenges.isEmpty()) {
            viewState.showScreenLoadingProgress(true)
            loadData(false)
        } else if (mScreenLoaded && mChallenges.isNotEmpty()) {
            viewState.showDataList(mChallenges, false)
            viewState.showScreenLoadingProgress(false)
        }
    }

    /**
     * The balance is stored even when the call failed, so mCurrentUserBalance can become null; an
     * error shows its own message, or the generic error title if it has none.
     */
    override fun loadUserBalance() {
        mRxCompositeDisposable.add(mInteractor.getUserBalance()
            .subscribeOn(mRxSchedulers.ioScheduler)
            .observeOn(mRxSchedulers.mainThreadScheduler)
            .subscribe { balance, error ->
                mCurrentUserBalance = balance
                if (error != null)
                    viewState.showBottomMessage(error.message
                        ?: FenreroApp.getString(R.string.error_common_title), true)
            })
    }

    /**
     * Callback from the interactor after removeDareFromTheList; it only tells the view to remove
     * the item and leaves mChallenges unchanged.
     */
    override fun removeDareById(id: String) {
        viewState.removeDareById(id)
    }

    /**
     * The balance subscription is cleared, disposed and dropped before the base class closes the
     * screen.
     */
    override fun onScreenClosed() {
        mBalanceDisposable?.clear()
        mBalanceDisposable?.dispose()
        mBalanceDisposable = null
        // Reports feed depth only if the user moved past the first item and is at the deepest
        // index reached. Because onListScrolled keeps the maximum at or above the current index,
        // this means current equals maximum: current 7 with max 7 reports 7, while current 3 with
        // max 7 reports nothing.
        if (mCurrentScrollIndex > 0 && mCurrentScrollIndex >= mCurrentMaxScrollIndex)
            mAnalyticsManager.onFeedOpened(mCurrentMaxScrollIndex)

        super.onScreenClosed()

    }

    fun onUnfinishedPrivatePurchaseHintClicked() {
        // Drops the unfinished-private-purchase hint from the repository once the user has acted
        // on it.
        mFeedHintsToShowRepository.removeTopMenuPrivateHint()
    }

    fun onToolbarGoldButtonClicked() {
        mAnalyticsManager.onToolbarGoldButtonClicked()
    }

    /**
     * reset() clears paging state so loadData(false) starts from the first page; the balance is
     * refreshed alongside.
     */
    fun reloadScreen() {
        reset()
        viewState.showScreenLoadingProgress(true)
        loadData(false)
        loadUserBalance()
    }

    /**
     * Confirms a completed store purchase with the backend, then on success marks the challenge
     * bought, reloads the celebrity list and sends analytics; any other outcome reports a failed
     * purchase.
     */
    fun onCelebrityChallengeBought(inAppResult: InAppPurchasePayResult) {

        // Function name for the purchase confirmation, supplied Base64-encoded by the native library
        val purchaseTransactionMethod = String(Base64.decode(getPurchaseTransactionMethod(), Base64.DEFAULT), Charsets.UTF_8)

        // Confirmation payload: the current user id (the !! throws when no user is signed in), the
        // product id sent as android_id, the order id, the purchase token, an instant flag and the
        // store type.
        val params: HashMap<String, Any?> = HashMap()
        params["currentUserId"] = getCurrentUserId()!!
        params["android_id"] = inAppResult.inAppDetails.inAppId
        params["purchaseId"] = inAppResult.orderId
        params["token"] = inAppResult.transactionToken
        params["instant"] = true
        params["type"] = "google"
        // A transparent progress overlay covers the confirmation call from subscription until it
        // terminates.
        mRxCompositeDisposable.add(mInteractor.confirmInAppPurchase(Function(purchaseTransactionMethod, params))
            .subscribeOn(mRxSchedulers.ioScheduler)
            .observeOn(mRxSchedulers.mainThreadScheduler)
            .doOnSubscribe { viewState.showTransparentLoadingProgress(true) }
            .doAfterTerminate { viewState.showTransparentLoadingProgress(false) }
            .subscribe({model, error ->
                if (model != null && model.result) {
                    Timber.i("InApp Challenge bought")
                    // Fetches the newly bought challenge for the view and removes it from the feed
                    // list before the celebrity list is reloaded.
                    getLastBoughtCelebrityChallenge(inAppResult.inAppDetails.inAppId)
                    loadCelebrityChallenges()

                    // The price goes to analytics as a BigDecimal built from priceAmount, and the
                    // currency comes from its code.
                    mAnalyticsManager.onInAppItemBought(
                        goldItem = inAppResult.inAppDetails.inAppId,
                        price = BigDecimal(inAppResult.inAppDetails.priceAmount),
                        currency = Currency.getInstance(inAppResult.inAppDetails.currency)
                    )
                    // The context and raw purchase data are cast here, so a failed cast or a
                    // failure in the validation call is logged and does not stop the success path.
                    try {
                        val context = FenreroApp.context as Context
                        mAnalyticsManager.validateAndTrackInAppPurchase(
                            context,
                            inAppResult.orderId, inAppResult.inAppDetails.rawData as String,
                            inAppResult.inAppDetails.priceAmount.toString(),
                            inAppResult.inAppDetails.currency,
                            HashMap<String, String>()

                        )
                    } catch (e: Exception) {
                        Log.e("validateAndTrackInAppPurchase", "celebrity error")
                        e.printStackTrace()
                    }
                } else
                {
                    // Runs when the server sent no model or a model with a false result; the
                    // model's message, if there is one, goes to analytics.
                    mAnalyticsManager.onInAppItemPurchaseFailed(
                        id = inAppResult.inAppDetails.inAppId,
                        message = model?.message
                    )
                }
                // A call error is logged and reported to analytics without a message.
                if (error != null) {
                    Timber.i("Confirm purchase error")
                    mAnalyticsManager.onInAppItemPurchaseFailed(
                        id = inAppResult.inAppDetails.inAppId,
                        message = null
                    )
                }
            })
        )
    }

    /**
     * Loads the last challenge, marks it CELEBRITY_BOUGHT and hands it to the view. It then
     * removes from mChallenges the first entry whose challengeId equals the purchased in-app id.
     */
    private fun getLastBoughtCelebrityChallenge(inAppId: String) {
        mRxCompositeDisposable.add(mInteractor.getLastChallenge()
            .subscribeOn(mRxSchedulers.ioScheduler)
            .observeOn(mRxSchedulers.mainThreadScheduler)
            .doOnSubscribe { viewState.showTransparentLoadingProgress(true) }
            .doAfterTerminate { viewState.showTransparentLoadingProgress(false) }
            .subscribe { model, error ->
                model?.let {
                    it.status = DareStatus.CELEBRITY_BOUGHT
                    viewState.onCelebrityChallengeBought(it, inAppId)
                    var positionToErase = -1
                    // The labelled run lets return@forLoop leave the whole forEachIndexed at the
                    // first match; a return to the lambda's own label would only skip one element.
                    run forLoop@ {
                        mChallenges.forEachIndexed { index, celebrityChallengeModel ->
                            if (celebrityChallengeModel.challengeId == inAppId) {
                                positionToErase = index
                                return@forLoop
                            }
                        }
                    }
                    // -1 means no entry matched, so the list is left as it is.
                    if (positionToErase != -1) {
                        mChallenges.removeAt(positionToErase)
                    }
                }
            }
        )
    }

    /**
     * A challenge counts as viewed only when the index moves forward: going from 3 to 4 records
     * it, and going back to 2 does not. The selected-challenge view is recorded in either
     * direction when remote config enables it, and the deepest index is kept for onScreenClosed.
     */
    override fun onListScrolled(currentIndex: Int, challenge: Challenge) {

        if (currentIndex > mCurrentScrollIndex) {
            challenge.let {
                addViewedChallenge(it)
            }
        }
        if(mRemoteConfigRepository.showSelectedChallengesInMainFeed())
            addViewedSelectedChallenge(challenge)
        mCurrentScrollIndex = currentIndex

        if (mCurrentScrollIndex > mCurrentMaxScrollIndex)
            mCurrentMaxScrollIndex = mCurrentScrollIndex
    }

    /**
     * Does nothing offline. Otherwise it clears the error, resets paging and forces the old feed
     * with loadOldFeed = true, even when the experimental feed is enabled.
     */
    fun onReloadButtonClicked() {
        if (isInternetAvailable()) {
            viewState.showScreenLoadingErrorMessage(false)
            viewState.showScreenLoadingProgress(true)
            reset()
            loadData(false, loadOldFeed = true)
            loadUserBalance()
        }
    }

    fun onLeaderBoardClicked() {
        mAnalyticsManager.onLeaderboardClicked()
    }

    fun onGoldToDollarExchangeMenuClicked() {
        mAnalyticsManager.onMenuGoldToDollarExchangeButtonClicked()
    }

    fun onLiveVotingClicked() {
        mAnalyticsManager.onLiveVotingClicked()
    }

    /**
     * Experimental chain: selected challenges, then loadExperimentalFeed, then the user's open
     * challenges, then getExperimentalFeed. Each step starts inside the previous step's callback,
     * and the final list gets celebrity challenges mixed in.
     */
    private fun loadExperimentalData(updateCurrentList: Boolean, topLoading: Boolean = false) {
        if(isInternetAvailable() && !mDataIsLoading) {
            if (!updateCurrentList) {
                reset()
            }

            if (!mLoadingEnd) {
                mDataIsLoading = true
                Timber.d("Experimental feed is loading")
                // Filled by the first call; the rest of the chain runs inside that callback, so
                // the value is already set, or null after an error, when the list is built.
                var selectedFeedChallenges : List<DareModel>? = null
                mRxCompositeDisposable.add(mInteractor.loadSelectedFeedChallenges()
                    .subscribeOn(mRxSchedulers.ioScheduler)
                    .observeOn(mRxSchedulers.mainThreadScheduler)
                    .subscribe { list, throwable  ->
                        selectedFeedChallenges = list

                mRxCompositeDisposable.add(mInteractor.loadExperimentalFeed(!updateCurrentList)
                    .subscribeOn(mRxSchedulers.ioScheduler)
                    .observeOn(mRxSchedulers.mainThreadScheduler)
                    .subscribe { isLoaded, error ->
                        if(isLoaded != null)
                            // Runs only when the previous step emitted a value; its error is
                            // handled after this block.
                            mRxCompositeDisposable.add(mInteractor.loadUserOpenChallenges()
                                .subscribeOn(mRxSchedulers.ioScheduler)
                                .observeOn(mRxSchedulers.mainThreadScheduler)
                                .subscribe { isLoaded, error ->
                                    if(isLoaded != null)
                                        mRxCompositeDisposable.add(mInteractor.getExperimentalFeed()
                                            .subscribeOn(mRxSchedulers.ioScheduler)
                                            .observeOn(mRxSchedulers.mainThreadScheduler)
                                            .doAfterTerminate {
                                                mDataIsLoading = false
                                                viewState.showTransparentLoadingProgress(false)
                                            }
                                            .subscribe { it, error ->
                                                viewState.showScreenLoadingErrorMessage(false)
                                                viewState.showDaresLoadingErrorMessage(false)
                                                if (it.isNotEmpty()) {
                                                    if (!updateCurrentList) {
                                                        mChallenges.clear()
                                                    }

                                                    // A fresh load puts the selected challenges before
                                                    // the feed; an appended page uses the feed as it
                                                    // came.
                                                    val result = if(!updateCurrentList) {
                                                        ArrayList<DareModel>().apply {
                                                            selectedFeedChallenges?.let {
                                                                if(it.isNotEmpty())
                                                                    addAll(it)
                                                            }
                                                            addAll(it)
                                                        }
                                                    } else it
                                                    val list = mixCelebrityChallengesInFeed(result as ArrayList<Challenge>)
                                                    mChallenges.addAll(list)

                                                    viewState.showEmptyLayout(false)
                                                    viewState.showDataList(
                                                        list,
                                                        updateCurrentList,
                                                        topLoading
                                                    )
                                                    viewState.showScreenLoadingProgress(false)
                                                    // The listener is registered before
                                                    // removeDareFromTheList, so removals the interactor
                                                    // reports reach removeDareById.
                                                    mInteractor.setRemoveDareListener(this)
                                                    mInteractor.removeDareFromTheList()
                                                    mDaresLoadingError = false
                                                    viewState.showEmptyLayout(false)

                                                } else {
                                                    // An empty first response ends paging and shows the
                                                    // empty layout; a later empty page only ends paging.
                                                    if (mFirstLoading) {
                                                        mLoadingEnd = true
                                                        mDaresLoadingError = true
                                                        viewState.showEmptyLayout(true)
                                                    } else {
                                                        if (it.isNullOrEmpty())
                                                            mLoadingEnd = true
                                                    }
                                                }
                                                // Whatever the outcome, the screen counts as loaded
                                                // and the next response is no longer the first.
                                                mDataIsLoading = false
                                                mScreenLoadingFailed = false
                                                mScreenLoaded = true
                                                mFirstLoading = false

                                                if (error != null)
                                                    error.printStackTrace()

                                                if (error != null) {
                                                    viewState.showScreenLoadingErrorMessage(true)
                                                    viewState.showScreenLoadingProgress(false)
                                                }
                                            })
                                if (error != null) {
                                    error.printStackTrace()
                                    viewState.showScreenLoadingErrorMessage(true)
                                    viewState.showScreenLoadingProgress(false)
                                }
                                })
                        if (error != null) {
                            error.printStackTrace()
                            viewState.showScreenLoadingErrorMessage(true)
                            viewState.showScreenLoadingProgress(false)
                        }
                    })
                })
            }
        }
    }

    /**
     * Experimental multi-feed chain: selected challenges, then loadExperimentalMultiFeed, then
     * open challenges, then loadExperimentalVideoFeed. Each step is nested in the previous
     * callback, and the final list is added and shown as it came, without selected or celebrity
     * challenges.
     */
    private fun loadMultiplayerExperimentalData(updateCurrentList: Boolean, topLoading: Boolean = false) {
        if(isInternetAvailable() && !mDataIsLoading) {
            if (!updateCurrentList) {
                reset()
            }

            if (!mLoadingEnd) {
                mDataIsLoading = true
                Timber.d("Experimental feed is loading")
                // The selected-challenge result is ignored here; the call only has to finish
                // before the rest of the chain starts.
                mRxCompositeDisposable.add(mInteractor.loadSelectedFeedChallenges()
                    .subscribeOn(mRxSchedulers.ioScheduler)
                    .observeOn(mRxSchedulers.mainThreadScheduler)
                    .subscribe { _, _  ->

                        mRxCompositeDisposable.add(mInteractor.loadExperimentalMultiFeed(!updateCurrentList)
                            .subscribeOn(mRxSchedulers.ioScheduler)
                            .observeOn(mRxSchedulers.mainThreadScheduler)
                            .subscribe { isLoaded, error ->
                                if(isLoaded != null)
                                    // Runs only when loadExperimentalMultiFeed emitted a value.
                                    mRxCompositeDisposable.add(mInteractor.loadUserOpenChallenges()
                                        .subscribeOn(mRxSchedulers.ioScheduler)
                                        .observeOn(mRxSchedulers.mainThreadScheduler)
                                        .subscribe { isLoaded, error ->
                                            if(isLoaded != null)
                                                mRxCompositeDisposable.add(mInteractor.loadExperimentalVideoFeed()
                                                    .subscribeOn(mRxSchedulers.ioScheduler)
                                                    .observeOn(mRxSchedulers.mainThreadScheduler)
                                                    .doAfterTerminate {
                                                        mDataIsLoading = false
                                                        viewState.showTransparentLoadingProgress(false)
                                                    }
                                                    .subscribe { it, error ->
                                                        viewState.showScreenLoadingErrorMessage(false)
                                                        viewState.showDaresLoadingErrorMessage(false)
                                                        // Null and empty results both take the else branch.
                                                        if (!it.isNullOrEmpty()) {
                                                            if (!updateCurrentList) {
                                                                mChallenges.clear()
                                                            }
                                                            // A fresh load has just cleared mChallenges, so the
                                                            // list then holds only this page; an append adds the
                                                            // page to the end.
                                                            mChallenges.addAll(it)

                                                            viewState.showEmptyLayout(false)
                                                            viewState.showDataList(
                                                                it,
                                                                updateCurrentList,
                                                                topLoading
                                                            )
                                                            viewState.showScreenLoadingProgress(false)
                                                            mInteractor.setRemoveDareListener(this)
                                                            mInteractor.removeDareFromTheList()
                                                            mDaresLoadingError = false
                                                            viewState.showEmptyLayout(false)

                                                        } else {
                                                            if (mFirstLoading) {
                                                                mLoadingEnd = true
                                                                mDaresLoadingError = true
                                                                viewState.showEmptyLayout(true)
                                                            } else {
                                                                if (it.isNullOrEmpty())
                                                                    mLoadingEnd = true
                                                            }
                                                        }
                                                        mDataIsLoading = false
                                                        mScreenLoadingFailed = false
                                                        mScreenLoaded = true
                                                        mFirstLoading = false

                                                        if (error != null)
                                                            error.printStackTrace()

                                                        if (error != null) {
                                                            viewState.showScreenLoadingErrorMessage(true)
                                                            viewState.showScreenLoadingProgress(false)
                                                        }
                                                    })
                                            // An error in the open-challenges step clears the
                                            // loading flag and marks the screen failed, so the
                                            // next attachView calls reloadScreen.
                                            if (error != null) {
                                                error.printStackTrace()
                                                mDataIsLoading = false
                                                mScreenLoadingFailed = true
                                                viewState.showScreenLoadingErrorMessage(true)
                                                viewState.showScreenLoadingProgress(false)
                                            }
                                        })
                                if (error != null) {
                                    error.printStackTrace()
                                    mDataIsLoading = false
                                    mScreenLoadingFailed = true
                                    viewState.showScreenLoadingErrorMessage(true)
                                    viewState.showScreenLoadingProgress(false)
                                }
                            })
                    })
            }
        }
    }

    /**
     * Picks the feed: with the experimental flag on and loadOldFeed false, the multi-feed chain
     * runs; the reload button passes true and so always gets the old feed. The old feed skips the
     * request when offline, while a load is running, after the end was reached or when mScreen is
     * null.
     */
    fun loadData(updateCurrentList: Boolean, topLoading: Boolean = false, loadOldFeed: Boolean = false) {
        if (!loadOldFeed && mRemoteConfigRepository.isExperimentalFeedEnabled) {
                loadMultiplayerExperimentalData(updateCurrentList, topLoading)
        } else {
            if (isInternetAvailable() && !mDataIsLoading) {

                if (!updateCurrentList) {
                    reset()
                }

                Timber.d("Old feed is loading")

                if (!mLoadingEnd) {
                    if (mScreen != null) {
                        mDataIsLoading = true
                        var selectedFeedChallenges : List<DareModel>? = null
                        // The dare list request starts inside this callback, so the selected
                        // challenges are known, or null, before the page arrives.
                        mRxCompositeDisposable.add(mInteractor.loadSelectedFeedChallenges()
                            .subscribeOn(mRxSchedulers.ioScheduler)
                            .observeOn(mRxSchedulers.mainThreadScheduler)
                            .subscribe { list, throwable  ->
                                selectedFeedChallenges = list

                        // The next page is used only for an append that is not a top load and
                        // follows no error. A first load (updateCurrentList false) uses
                        // mScreen.function. An append after a success uses mNextPageFunction, or
                        // mScreen.function when that is null. An append after an error starts over
                        // from mScreen.function.
                        val function = if (!mDaresLoadingError && !topLoading && updateCurrentList)
                            mNextPageFunction ?: mScreen!!.function!!
                        else mScreen!!.function!!

                        // The loading flag is raised again on subscription, and both progress
                        // indicators are cleared when the call terminates.
                        mRxCompositeDisposable.add(mInteractor.getDareList(function)
                            .subscribeOn(mRxSchedulers.ioScheduler)
                            .observeOn(mRxSchedulers.mainThreadScheduler)
                            .doOnSubscribe { mDataIsLoading = true }
                            .doAfterTerminate {
                                mDataIsLoading = false
                                viewState.showScreenLoadingProgress(false)
                                viewState.showTransparentLoadingProgress(false)
                            }
                            .subscribe { result, error ->
                                onDaresLoadSuccess(result, updateCurrentList, topLoading, selectedFeedChallenges )
                                onDaresLoadError(error)
                            })

                    })
                    }
                }
            }
        }
    }

    /**
     * Public entry point for the same pending-push check that runs after the celebrity list loads.
     */
    fun checkCelebrityChallengeFromPush() {
        checkPushCelebrityChallenge()
    }

    /**
     * Puts a celebrity challenge before feed item 1, then before every 4th or 5th item after that,
     * keeping the cursor between calls. With 12 items and steps of 4 then 5, celebrities go before
     * items 1, 5 and 10, giving 15 entries.
     */
    internal fun mixCelebrityChallengesInFeed(challengeList: ArrayList<Challenge>): ArrayList<Challenge> {
        //If we don't have celebrity challenges - return feed unchanged
        val mixedChallengeList = ArrayList<Challenge>()
        if (!mCelebrityChallenges.isNullOrEmpty()) {
            //Start over when the index is within the last seven celebrity challenges
            mCelebrityChallenges?.let {
                // Example: with 10 celebrities, a cursor from 3 to 10 goes back to 0 and a cursor
                // of 2 stays. With 5 or fewer, any cursor up to the list size goes back to 0, so
                // every page starts from the first celebrity.
                if ((it.size - 7 <= mCelebrityChallengesLastMixIndex && it.size >= mCelebrityChallengesLastMixIndex))
                    mCelebrityChallengesLastMixIndex = 0
            }
            val sizeBeforeStart = challengeList.size
            var plannedCelebrityPosition = 1
            for (i in 0 until sizeBeforeStart) {
                // Wraps the cursor once it passes the last celebrity, so the sequence repeats
                // instead of running out.
                if (mCelebrityChallengesLastMixIndex >= mCelebrityChallenges!!.size)
                    mCelebrityChallengesLastMixIndex = 0
                if (i == plannedCelebrityPosition) {
                    when {
                        i != 0 ->
                            if (mCelebrityChallenges!!.getOrNull(mCelebrityChallengesLastMixIndex) != null) {
                                mixedChallengeList.add(mCelebrityChallenges!![mCelebrityChallengesLastMixIndex])
                                mCelebrityChallengesLastMixIndex += 1
                            }
                        i == 0 && mCelebrityChallengesLastMixIndex > 0 -> {
                                mixedChallengeList.add(mCelebrityChallenges!![mCelebrityChallengesLastMixIndex])
                                mCelebrityChallengesLastMixIndex += 1
                            }
                    }
                    // Random.nextInt(4, 6) excludes 6, so the gap to the next celebrity slot is 4
                    // or 5 feed items.
                    plannedCelebrityPosition += Random.nextInt(4, 6)
                }
                // The feed item is always added after any celebrity inserted before it, so feed
                // order is kept.
                mixedChallengeList.add(challengeList[i])
            }
        } else {
            mixedChallengeList.addAll(challengeList)
        }
        return mixedChallengeList
    }

    /**
     * Detaching the listener stops the interactor from calling back into a destroyed presenter,
     * and the first-load flag is set back for a new load.
     */
    override fun onDestroy() {
        super.onDestroy()
        mFirstLoading = true
        mInteractor.setRemoveDareListener(null)
    }

    /**
     * Returns paging to its start before a fresh load. mScreenLoaded and mDaresLoadingError keep
     * their values.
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
     * A null result leaves every flag untouched. Otherwise a fresh load puts the selected
     * challenges first and mixes in celebrities. The next-page request is stored unless this was a
     * top load, so refreshing from the top does not move the paging cursor. A lastPage of true
     * ends paging.
     */
    fun onDaresLoadSuccess(result: ListModel<Challenge>?, updateCurrentList: Boolean, topLoading: Boolean = false, selectedFeedChallenges: List<DareModel>?)
    {
        if (result != null) {
            viewState.showScreenLoadingErrorMessage(false)
            viewState.showDaresLoadingErrorMessage(false)
            if (result.dataList.isNotEmpty()) {
                if (!updateCurrentList) {
                    mChallenges.clear()
                }

                val dataList = if(!updateCurrentList) {
                    ArrayList<Challenge>().apply {
                        selectedFeedChallenges?.let {
                            if(it.isNotEmpty())
                                addAll(it)
                        }
                        addAll(result.dataList)
                    }
                } else result.dataList

                val list = mixCelebrityChallengesInFeed(dataList as ArrayList<Challenge>)
                mChallenges.addAll(list)

                viewState.showEmptyLayout(false)
                viewState.showDataList(list, updateCurrentList, topLoading)
                mInteractor.setRemoveDareListener(this)
                mInteractor.removeDareFromTheList()
                if (!topLoading) {
                    mNextPageFunction = result.nextPageParams
                }
                mDaresLoadingError = false
                viewState.showEmptyLayout(false)

            } else {
                // An empty page after the first load does not end paging here; only lastPage below
                // can do that.
                if (mFirstLoading) {
                    mLoadingEnd = true
                    mDaresLoadingError = true
                    viewState.showEmptyLayout(true)
                }
            }
            mScreenLoadingFailed = false
            mScreenLoaded = true
            mLoadingEnd = mLoadingEnd || result.lastPage == true
            mFirstLoading = false
        }
    }

    /**
     * A null error does nothing. Otherwise paging stops and the screen is marked failed, so the
     * next attachView reloads it; the message falls back to the connection error text.
     */
    fun onDaresLoadError(error: Throwable?) {
        if (error != null) {
            viewState.showDaresLoadingErrorMessage(true)
            viewState.showBottomMessage(
                error.message
                    ?: FenreroApp.getString(R.string.error_connection), true
            )
            mLoadingEnd = true
            mScreenLoadingFailed = true
            mDaresLoadingError = true
        }
    }

    /**
     * The list is shuffled unless remote config enables sorting. A failed load keeps the previous
     * list.
     */
    private fun loadCelebrityChallenges() {
        mRxCompositeDisposable.add(mInteractor.getCelebrityChallenges()
            .map { if(!mRemoteConfigRepository.isCelebrityChallengesSortEnabled) it.shuffled() else it }
            .subscribeOn(mRxSchedulers.ioScheduler)
            .observeOn(mRxSchedulers.mainThreadScheduler)
            .subscribe { list, error ->
                if (list != null) {
                    mCelebrityChallenges = null
                    mCelebrityChallenges = list
                    // The pending push is checked again here, because a pushed id can only match
                    // once this list has arrived.
                    checkPushCelebrityChallenge()
                }
            })
    }

    /**
     * The pending push id is cleared only when a loaded celebrity challenge matches it, and that
     * challenge's detail opens. Otherwise it is kept for a later check.
     */
    private fun checkPushCelebrityChallenge() {
        if (FenreroApp.pushClebrityChallengeInAppId != null) {
            val challenge =
                mCelebrityChallenges?.firstOrNull { FenreroApp.pushClebrityChallengeInAppId == it.inAppPurchaseId }
            if (challenge != null) {
                FenreroApp.pushClebrityChallengeInAppId = null
                viewState.openCelebrityChallengeDetail(challenge)
            }
        }
    }

    /**
     * Implemented in the native library loaded in onFirstViewAttach; returns Base64 text that
     * onCelebrityChallengeBought decodes as UTF-8 into the confirmation function name.
     */
    private external fun getPurchaseTransactionMethod(): String
}
