/*
 * Drives the open challenges screen by loading challenges page by page through the interactor and
 * pushing results, progress spinners, empty and error states to the view. A load starts from
 * onFirstViewAttach, reload, refresh or a dare update, and its result flows through
 * onDaresLoadSuccess or onDaresLoadError, which update shared paging flags that the next loadData
 * call reads. mDataIsLoading is set when a request subscribes and cleared when it terminates, so
 * overlapping loads are dropped. Accumulated pages stay in mChallengeList and are shown again
 * whenever a view reattaches. Scrolling reports the visible card so the action buttons match its
 * stake.
 */
package com.fenrero.fenrero.features.openchallenges.presentation

import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.analytics.AnalyticsManager
import com.fenrero.fenrero.data.model.Function
import com.fenrero.fenrero.data.model.Screen
import com.fenrero.fenrero.data.repository.IRemoteConfigRepository
import com.fenrero.fenrero.features.base.darelist.domain.Challenge
import com.fenrero.fenrero.features.base.darelist.domain.DareInteractor
import com.fenrero.fenrero.features.base.darelist.domain.DareModel
import com.fenrero.fenrero.features.base.darelist.domain.DareUpdateModel
import com.fenrero.fenrero.features.base.darelist.domain.stakeType
import com.fenrero.fenrero.features.base.darelist.presentation.base.BaseDareAbstractPresenter
import com.fenrero.fenrero.features.base.model.ListModel
import com.fenrero.fenrero.features.challenge.domain.model.BetType
import com.fenrero.fenrero.rx.IRxSchedulers
import moxy.InjectViewState

@InjectViewState
class OpenChallengesPresenter constructor(mInteractor: DareInteractor,
                                                  mRxSchedulers: IRxSchedulers,
                                                  analyticsManager: AnalyticsManager,
                                                  private val mRemoteConfigRepository: IRemoteConfigRepository
                                                ) : BaseDareAbstractPresenter<OpenChallengesView>(mInteractor, mRxSchedulers, analyticsManager) {

    /**
     * Stays null until setScreenParams is called; without it loadData fetches nothing unless
     * forced.
     */
    private var mScreen: Screen? = null
    private val mInteractor = mInteractor
    val mRxSchedulers = mRxSchedulers
    /**
     * True after construction, reset and destroy, and cleared by the first successful result; it
     * decides whether an empty page means an empty screen.
     */
    var mFirstLoading = false

    /**
     * Holds every page loaded since the last reset, in load order, so a reattached view can be
     * refilled without a request.
     */
    var mChallengeList: ArrayList<DareModel>? = null
    /**
     * Request for the page after the last bottom load; null means the next paging load starts from
     * the screen's first-page function.
     */
    private var mNextPageFunction: Function? = null
    /**
     * Set from the server's last-page flag; while true, non-forced loads do nothing.
     */
    var mLoadingEnd: Boolean = false
    private var mScreenShowCount: Int = 0
    /**
     * Index of the card last reported by onChallengeScrolled, sent to analytics when the screen
     * closes.
     */
    private var mCurrentCardIndex = 0

    override fun attachView(view: OpenChallengesView?) {
        /**
         * every time when view is attached to this presenter we show all data from mChallengeList
         */

        super.attachView(view)

        setInAppBuyObservable()


        // The spinner is shown only while a load is in progress, which hides it when it
        // terminates; a cached list hides it at once.
        viewState.showScreenLoadingProgress(mDataIsLoading)

        // A non-empty cached list is redrawn in full and overrides the spinner state set above.
        mChallengeList?.apply {
            if (isNotEmpty()) {
                viewState.showDataList(this, false)
                viewState.showScreenLoadingProgress(false)
            }
        }

        loadUserBalance()
        mScreenShowCount = mScreenShowCount.inc()
    }

    override fun onScreenClosed() {
        super.onScreenClosed()
        // A zero index is not reported, so analytics only hears about screens where the user moved
        // past the first card.
        if (mCurrentCardIndex > 0) mAnalyticsManager.onOpenChallengesOpened(mCurrentCardIndex)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Marks the next load as a first load, so an empty result then shows the empty layout.
        mFirstLoading = true
    }

    /**
     * Returns the presenter so the call can be chained where the presenter is built.
     */
    fun setScreenParams(screen: Screen): OpenChallengesPresenter {
        mScreen = screen
        return this
    }

    init {
        mFirstLoading = true
    }

    override fun onFirstViewAttach() {
        // The name is set before super so the base setup already sees it.
        setScreenName("Open challenges")
        super.onFirstViewAttach()

        // Without a connection loadData would return silently, so the error message is shown
        // instead of a spinner that would never hide.
        if (isInternetAvailable()) {
            viewState.showScreenLoadingProgress(true)
            loadData(false)
        } else {
            viewState.showScreenLoadingErrorMessage(true)
        }

    }

    fun getCurrentCardIndex(): Int =
        mCurrentCardIndex

    private var mCurrentChallenge: Challenge? = null
    /**
     * Only DareModel cards change the buttons; any other Challenge only updates the stored index
     * and card.
     */
    fun onChallengeScrolled(index: Int, challenge: Challenge) {
        mCurrentCardIndex = index
        mCurrentChallenge = challenge

        mCurrentChallenge?.apply {
            when (this) {
                is DareModel -> {

                    // A creator cannot take their own dare, so only the stake type is needed for
                    // the challenge-them button.
                    if (proverIsCreator) {
                        viewState.setChallengeThemButton(this.stakeType())
                    } else {

                        val betType: BetType = this.stakeType()
                        // DOLLAR picks dollarStake, every other type goldStake; toPlainString
                        // avoids exponent form, so a stake of 5.00 is shown as "5.00".
                        val amount: String =
                            if (betType === BetType.DOLLAR) this.dollarStake!!.toPlainString() else this.goldStake!!.toPlainString()
                        viewState.setTakeAndMakeButton(amount, betType)
                    }
                }
            }
        }
    }

    val currentChallenge: Challenge?
        get() = mCurrentChallenge

    /**
     * Resets paging first so the request fetches the first page and the cleared list is refilled
     * from scratch.
     */
    private fun reloadScreen() {
        reset()
        viewState.showScreenLoadingProgress(true)
        loadData(false)
    }

    fun onReloadButtonClicked() {
        // Without a connection the click does nothing and the error message stays.
        if (isInternetAvailable()) {
            viewState.apply {
                showScreenLoadingErrorMessage(false)
                showScreenLoadingProgress(true)
            }
            reloadScreen()
        }
    }

    fun loadData(updateCurrentList: Boolean, topLoading: Boolean = false, forceLoad: Boolean = false) {

        // Calls made while a request is running are ignored, not queued.
        if (!isInternetAvailable() || mDataIsLoading) {
            return
        } else {
            // A non-update load starts over: the list is cleared and the first page is requested.
            if (!updateCurrentList) {
                reset()
            }

            //if requested not manually and last page, stop get data
            if (forceLoad || (!mLoadingEnd && mScreen != null)) {
                mRxCompositeDisposable.add(
                    mInteractor.getOpenChallenges(
                        if (mScreenLoadingFailed || topLoading || !updateCurrentList) mScreen?.function!!
                        else (if (mNextPageFunction != null) mNextPageFunction!!
                        else mScreen?.function!!))
                        .subscribeOn(mRxSchedulers.ioScheduler)
                        .observeOn(mRxSchedulers.mainThreadScheduler)
                        .doOnSubscribe {
                            // Setting the flag on subscribe, not before, means the guard above
                            // only blocks once the request has actually started.
                            if (updateCurrentList) viewState.showFullScreenProgress(true)
                            mDataIsLoading = true
                            // After a fresh load reset has nulled the next-page function, so this
                            // spinner only appears for paging loads.
                            if (mNextPageFunction != null && !topLoading) {
                                viewState.showTopLoadingProgress(true)
                            }
                        }
                        .doAfterTerminate {
                            if (updateCurrentList) viewState.showFullScreenProgress(false)
                            // Clearing the flag here runs on both success and error, so a failed
                            // request never blocks later loads.
                            mDataIsLoading = false
                            viewState.apply {
                                showScreenLoadingProgress(false)
                                showTopLoadingProgress(false)
                                showTransparentLoadingProgress(false)
                            }
                        }
                        .subscribe { result, error ->
                            onDaresLoadSuccess(result, updateCurrentList, topLoading)
                            // The callback gets either a result or an error; each handler ignores
                            // its null argument, so only the matching one acts.
                            onDaresLoadError(error)
                        }
                )
            }
        }
    }

    private fun loadExperimentalOpenChallengesIdList(updateCurrentList: Boolean) {
        if (!isInternetAvailable() || mDataIsLoading) {
            return
        }
        mDataIsLoading = true
        if (updateCurrentList) {
            viewState.showFullScreenProgress(true)
        } else {
            viewState.showTransparentLoadingProgress(true)
        }
        mRxCompositeDisposable.add(
            mInteractor.loadExperimentalOpenChallenges()
                .subscribeOn(mRxSchedulers.ioScheduler)
                .observeOn(mRxSchedulers.mainThreadScheduler)
                .subscribe { isLoaded, error ->
                    if (isLoaded == true) {
                        mRxCompositeDisposable.add(
                            mInteractor.loadUserOpenChallenges()
                                .subscribeOn(mRxSchedulers.ioScheduler)
                                .observeOn(mRxSchedulers.mainThreadScheduler)
                                .subscribe { isLoaded, error ->
                                    if (isLoaded != null) {
                                        mRxCompositeDisposable.add(
                                            mInteractor.getExperimentalOpenChallenges(!updateCurrentList)
                                                .subscribeOn(mRxSchedulers.ioScheduler)
                                                .observeOn(mRxSchedulers.mainThreadScheduler)
                                                .doAfterTerminate { onExperimentalChallengesLoadingEnded() }
                                                .subscribe { list, error ->
                                                    if (list != null) {
                                                        viewState.showScreenLoadingErrorMessage(false)
                                                        if (list.isNotEmpty()) {
                                                            if (mChallengeList == null) mChallengeList =
                                                                ArrayList<DareModel>()
                                                            mChallengeList?.addAll(list)
                                                            viewState.apply {
                                                                showEmptyLayout(false)
                                                                showDataList(
                                                                    list,
                                                                    updateCurrentList,
                                                                    false
                                                                )
                                                            }
                                                            viewState.showEmptyLayout(false)
                                                        } else if (mFirstLoading && list.isEmpty()) {
                                                            mLoadingEnd = true
                                                            viewState.showEmptyLayout(true)
                                                        }
                                                        mLoadingEnd = list.isEmpty()
                                                        mFirstLoading = false
                                                        mScreenLoadingFailed = false
                                                        mScreenLoaded = true
                                                    }
                                                    onDaresLoadError(error)
                                                }
                                        )
                                    } else onExperimentalChallengesLoadingEnded()
                                    if (error != null) {
                                        viewState.showScreenLoadingErrorMessage(true)
                                    }
                                    error?.printStackTrace()
                                }
                        )
                    } else {
                        onExperimentalChallengesLoadingEnded()
                    }
                    error?.printStackTrace()
                }
        )
    }

    private fun onExperimentalChallengesLoadingEnded() {
        mDataIsLoading = false
        viewState.apply {
            showFullScreenProgress(false)
            showScreenLoadingProgress(false)
            showTopLoadingProgress(false)
            showTransparentLoadingProgress(false)
        }
    }

    val isDataLoadingEnded: Boolean
        get() = mLoadingEnd

    fun forceUpdateData() {
        // After a failed load the refresh only hides its spinner; the reload button is the way
        // back from the error state.
        if (!mScreenLoadingFailed) {
            reset()
            loadData(false) //forceUpdateData
        } else {
            viewState.showTopLoadingProgress(false)
        }
    }

    fun onToolbarGoldButtonClicked() {
        mAnalyticsManager.onToolbarGoldButtonClicked()
    }

    override fun onUpdateDareSuccess(updatedDare: DareUpdateModel?, position: Int) {
        if (updatedDare != null) {
            if (updatedDare.result && updatedDare.dare != null) {
                // A successful update with a returned dare reloads the list from the first page so
                // the changed dare is shown fresh.
                loadData(false) //onUpdateDareSuccess
            }
            // The message is shown as an error when the update result is false.
            if (updatedDare.message != null) viewState.showBottomMessage(updatedDare.message, !updatedDare.result)
        }
    }

    private fun reset() {
        // The list is cleared in place, not replaced, so the same ArrayList keeps collecting later
        // pages.
        mChallengeList?.clear()
        mFirstLoading = true
        mNextPageFunction = null
        mLoadingEnd = false
        mScreenLoadingFailed = false
        mScreenLoaded = false
    }

    private fun onDaresLoadSuccess(result: ListModel<Challenge>?, updateCurrentList: Boolean, topLoading: Boolean = false) {
        result?.apply {
            viewState.showScreenLoadingErrorMessage(false)

            val dataList = result.dataList

            if (dataList.isNotEmpty()) {

                // Pages are appended for top loads too, so mChallengeList holds every page
                // received since the last reset.
                if (mChallengeList == null) mChallengeList = ArrayList<DareModel>()
                mChallengeList?.addAll(dataList as ArrayList<DareModel>)

                viewState.apply {
                    showEmptyLayout(false)
                    showDataList(dataList, updateCurrentList, topLoading)
                }

                // A top load fetches the first page, so keeping its next-page pointer would send
                // bottom paging back to page two.
                if (!topLoading) {
                    mNextPageFunction = result.nextPageParams
                }
                viewState.showEmptyLayout(false)
            } else if (mFirstLoading) {
                mLoadingEnd = true
                viewState.showEmptyLayout(true)
            }
            // A missing lastPage flag counts as false, so paging continues.
            mLoadingEnd = lastPage == true

            mFirstLoading = false
            mScreenLoadingFailed = false
            mScreenLoaded = true
        }
    }

    private fun onDaresLoadError(error: Throwable?) {
        error?.let {
            viewState.apply {
                showScreenLoadingErrorMessage(true)
                // Falls back to the generic connection text when the exception has no message.
                showBottomMessage(it.message ?: FenreroApp.getString(R.string.error_connection), true)
            }
            // The failed flag makes the next loadData request the first page and blocks
            // forceUpdateData until a load succeeds.
            mScreenLoadingFailed = true
            mScreenLoaded = false
        }
    }
}
