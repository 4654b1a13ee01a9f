/*
 * Drives the single-card open challenges screen. It loads challenge lists through DareInteractor,
 * keeps the combined list and paging state, and pushes results and progress indicators to the Moxy
 * view state. loadData picks one of two paths by a remote config flag: a chained three-request
 * experimental load, or a paged request whose next-page parameters come from the previous
 * response. Both paths share mDataIsLoading to stop overlapping loads, and the paged path uses
 * mLoadingEnd, mFirstLoading and mScreenLoadingFailed to decide whether to fetch and from which
 * page. Card scrolling records the current challenge for analytics and button setup, and a
 * repeating timer refreshes a randomly generated earnings banner.
 */
package com.fenrero.fenrero.features.openchallenges.presentation

import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.analytics.AnalyticsManager
import com.fenrero.fenrero.data.model.Function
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

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import kotlin.random.Random

import moxy.InjectViewState

@InjectViewState
class OpenChallengesSinglePresenter (
        private val mInteractor: DareInteractor,
        private val mRxSchedulers: IRxSchedulers,
        analyticsManager: AnalyticsManager,
        private val mRemoteConfigRepository: IRemoteConfigRepository) : BaseDareAbstractPresenter<OpenChallengesView>(mInteractor, mRxSchedulers, analyticsManager){


    /**
     * Every card loaded so far; appended pages are concatenated onto it, and it is shown again
     * when a view reattaches.
     */
    private var mChallengeList: List<DareModel>? = null
    private var mCurrentChallenge: Challenge? = null
    /**
     * Paging parameters returned with the last non-top page; null means the next request fetches
     * the first page.
     */
    private var mNextPageFunction: Function? = null
    /**
     * True once a response was empty or flagged as the last page; until reset it blocks further
     * appends in the paged path.
     */
    private var mLoadingEnd = false
    /**
     * Marks the first response after a reset, where an empty result shows the empty layout instead
     * of being ignored.
     */
    private var mFirstLoading = true
    private var mCurrentCardIndex = 0

    /**
     * Pools for generateRandomUserEarnsBlockTitle: a letter is picked for each initial, and an
     * amount from 1 to 9 is paired with one of the three decimal endings.
     */
    private val USER_FIRST_NAMES_LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ"
    private val USER_EARNS_DECIMALS = listOf(15, 36, 99)
    private val USER_EARNS_AMOUNT = listOf(1, 2, 3, 4, 5, 6, 7, 8, 9)


    override fun onFirstViewAttach() {
        setScreenName("Open challenges - Single")
        super.onFirstViewAttach()
        // When offline, no request is made and the error layout is shown; onReloadButtonClicked is
        // the way to retry.
        if(isInternetAvailable()) {
            viewState.showScreenLoadingProgress(true)
            loadData(false)
        }else
            viewState.showScreenLoadingErrorMessage(true)

        // Started only on the first attach, so reattaching views do not add more timers.
        setShowRandomUserEarnsBlockObservable()

    }

    override fun attachView(view: OpenChallengesView?) {
        super.attachView(view)
        setInAppBuyObservable()

        viewState.showScreenLoadingProgress(mDataIsLoading)
        // On reattach the cached list is shown again without a request. The progress shows only
        // while a load is in progress, which hides it when it terminates.
        if(mChallengeList != null && mChallengeList?.isNotEmpty()!!) {
            mChallengeList?.let { viewState.showDataList(it, false)}
            viewState.showScreenLoadingProgress(false)
        }
    }

    override fun onScreenClosed() {
        super.onScreenClosed()
        // Analytics is sent only when the user moved past the first card, passing the last index
        // reached.
        if(mCurrentCardIndex > 0)
            mAnalyticsManager.onOpenChallengesOpened(mCurrentCardIndex)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Restores the first-load state, so an empty first response later shows the empty layout
        // again.
        mFirstLoading = true
    }



    /**
     * Runs three requests in sequence, each started only after the previous one succeeds. Progress
     * is cleared by the last request's doAfterTerminate, or directly when an earlier one reports
     * false or fails.
     */
    private fun loadExperimentalOpenChallengesIdList(updateCurrentList: Boolean) {
        // Skips the chain when offline or while any load is running, so two chains never share the
        // progress state.
        if(isInternetAvailable() && !mDataIsLoading) {
            mDataIsLoading = true
            // Appending shows the full-screen progress; a fresh load uses the transparent overlay
            // instead.
            if(updateCurrentList) viewState.showFullScreenProgress(true)
            else viewState.showTransparentLoadingProgress(true)
            mRxCompositeDisposable.add(
                    mInteractor.loadExperimentalOpenChallenges()
                            .subscribeOn(mRxSchedulers.getIOScheduler())
                            .observeOn(mRxSchedulers.getMainThreadScheduler())
                            .subscribe{ isChallengesIdListLoaded, error ->
                                if(isChallengesIdListLoaded == true) {
                                    mRxCompositeDisposable.add(
                                            mInteractor.loadUserOpenChallenges()
                                                    .subscribeOn(mRxSchedulers.getIOScheduler())
                                                    .observeOn(mRxSchedulers.getMainThreadScheduler())
                                                    .subscribe { isUserChallengesListLoaded, error ->
                                                        if(isUserChallengesListLoaded != null) {
                                                            mRxCompositeDisposable.add(
                                                                    mInteractor.getExperimentalOpenChallenges(!updateCurrentList)
                                                                            .subscribeOn(mRxSchedulers.getIOScheduler())
                                                                            .observeOn(mRxSchedulers.getMainThreadScheduler())
                                                                            .doAfterTerminate { onExperimentalChallengesLoadingEnded() }
                                                                            .subscribe { result, error ->
                                                                                if(result != null) {
                                                                                    viewState.showScreenLoadingErrorMessage(false)
                                                                                    if(result.isNotEmpty()) {
                                                                                        // For example, with 10 cards held and 5 new ones,
                                                                                        // appending gives a 15-card list, while a fresh load
                                                                                        // replaces the list with the 5.
                                                                                        mChallengeList = if (updateCurrentList) mChallengeList.orEmpty() + result else result
                                                                                        with(viewState) {
                                                                                            showEmptyLayout(false)
                                                                                            showDataList(result, updateCurrentList, false)
                                                                                            showEmptyLayout(false)
                                                                                        }
                                                                                    }else if(mFirstLoading && result.isEmpty()) {
                                                                                        mLoadingEnd = true
                                                                                        viewState.showEmptyLayout(true)
                                                                                    }
                                                                                    // An empty result ends paging whether or not it is
                                                                                    // the first load.
                                                                                    mLoadingEnd = result.isEmpty()
                                                                                    mFirstLoading = false
                                                                                    mScreenLoadingFailed = false
                                                                                    mScreenLoaded = true
                                                                                }
                                                                                // Called for every outcome; it acts only when error
                                                                                // is non-null.
                                                                                onDaresLoadError(error)
                                                                            })
                                                        } else onExperimentalChallengesLoadingEnded()

                                                        // A failure here shows the error layout, and the
                                                        // third request is skipped because the result is
                                                        // null.
                                                        if(error != null)
                                                            viewState.showScreenLoadingErrorMessage(true)

                                                        error?.printStackTrace()
                                                    }
                                    )
                                } else
                                    onExperimentalChallengesLoadingEnded()

                                error?.printStackTrace()
                            }
            )
        }
    }



    /**
     * Common end of the experimental chain. It hides every progress indicator either path may have
     * shown and clears the loading flag, so a new load can start.
     */
    private fun onExperimentalChallengesLoadingEnded() {
        mDataIsLoading = false
        with(viewState) {
            showFullScreenProgress(false)
            showScreenLoadingProgress(false)
            showTopLoadingProgress(false)
            showTransparentLoadingProgress(false)
        }
    }


    /**
     * Reports whether paging has ended, for either load path.
     */
    fun isDataLoadingEnded(): Boolean = mLoadingEnd



    fun onChallengeScrolled(index: Int, challenge: Challenge) {
        mCurrentCardIndex = index
        mCurrentChallenge = challenge
        if(mCurrentChallenge != null) {
            // The open id is sent only when the challenge is a DareModel; other Challenge types
            // report null.
            mAnalyticsManager.onOpenChallengeViewed(id = mCurrentChallenge!!.challengeId, openId = (mCurrentChallenge as? DareModel)?.openId)
            mInteractor.sendViewedOpenChallenge(challengeId = mCurrentChallenge!!.challengeId)
        }

        // The else belongs to the inner if. The creator's own challenge gets the challenge-them
        // button, any other DareModel gets take-and-make with its stake, and a non-DareModel
        // challenge changes no button.
        if (mCurrentChallenge is DareModel) if ((mCurrentChallenge as DareModel).proverIsCreator)
            viewState.setChallengeThemButton((mCurrentChallenge as DareModel).stakeType())
        else {
            val type = (mCurrentChallenge as DareModel).stakeType()
            // Dollar stakes are shown in plain decimal notation, and gold stakes are converted
            // with toInt and shown without decimals.
            viewState.setTakeAndMakeButton(if (type == BetType.DOLLAR) (mCurrentChallenge as com.fenrero.fenrero.features.base.darelist.domain.DareModel).dollarStake!!.toPlainString() else (mCurrentChallenge as com.fenrero.fenrero.features.base.darelist.domain.DareModel).goldStake!!.toInt().toString(), type)
        }
    }


    val currentChallenge: Challenge? get() = mCurrentChallenge

    val currentCardIndex: Int get() = mCurrentCardIndex

    /**
     * Resets paging first, so the reload starts from the first page under the first-load rules.
     */
    private fun reloadScreen() {
        reset()
        viewState.showScreenLoadingProgress(true)
        loadData(false)
    }

    /**
     * When offline, the click is ignored and the error layout stays.
     */
    fun onReloadButtonClicked() {
        if(isInternetAvailable()) {
            with(viewState) {
                showScreenLoadingErrorMessage(false)
                showScreenLoadingProgress(true)
            }
            reloadScreen()
        }
    }

    /**
     * The remote config flag routes to the experimental chain, which ignores topLoading and
     * forceLoad; otherwise a paged request runs only when online and idle.
     */
    fun loadData(updateCurrentList: Boolean, topLoading: Boolean = false, forceLoad: Boolean = false) {
        if(mRemoteConfigRepository.isExperimentalOpenChallengesEnabled) {
            loadExperimentalOpenChallengesIdList(updateCurrentList)
        } else if(isInternetAvailable() && !mDataIsLoading) {
            // A fresh load clears paging state, so the mLoadingEnd check below can stop only
            // appends, and forceLoad bypasses it.
            if (!updateCurrentList) reset()
            if (!forceLoad && mLoadingEnd) return
            var params: HashMap<String, Any>? = null
            // Next-page parameters are used only for an append that is not a top refresh and
            // follows a successful load; any other case sends null and gets the first page.
            if (!mScreenLoadingFailed && !topLoading && updateCurrentList && mNextPageFunction != null) params = mNextPageFunction!!.params as HashMap<String, Any>?
            mRxCompositeDisposable.add(mInteractor.getOpenSingleChallenges(params)
                    .subscribeOn(mRxSchedulers.getIOScheduler())
                    .observeOn(mRxSchedulers.getMainThreadScheduler())
                    .doOnSubscribe({
                        if (updateCurrentList) {
                            viewState.showFullScreenProgress(true)
                        }
                        // Set in doOnSubscribe and cleared in doAfterTerminate, so the flag spans
                        // the whole request, errors included.
                        mDataIsLoading = true
                        // Once a next page function exists, the top progress appears for any load
                        // except top refreshes.
                        if (mNextPageFunction != null && !topLoading) {
                            viewState.showTopLoadingProgress(true)
                        }
                    })
                    .doAfterTerminate {
                        if (updateCurrentList) {
                            viewState.showFullScreenProgress(false)
                        }
                        mDataIsLoading = false
                        viewState.showScreenLoadingProgress(false)
                        viewState.showTopLoadingProgress(false)
                        viewState.showTransparentLoadingProgress(false)
                    }
                    .subscribe { result, error ->
                        onDaresLoadSuccess(result, updateCurrentList, topLoading)
                        // Both handlers run on every result, and each ignores its null argument,
                        // so only one of them acts.
                        onDaresLoadError(error)
                    })
        }
    }


    /**
     * After a failed load, the refresh is refused and only the top progress is hidden.
     */
    fun forceUpdateData() {
        if (!mScreenLoadingFailed) {
            reset()
            loadData(false)
        } else viewState.showTopLoadingProgress(false)
    }



    /**
     * A successful update that returns its dare reloads the list from the first page. Any message
     * is shown, marked as an error when the update failed.
     */
    override fun onUpdateDareSuccess(updatedDare: DareUpdateModel?, position: Int) {
        if (updatedDare != null) {
            if (updatedDare.result && updatedDare.dare != null) {
                loadData(false)
            }
            if (updatedDare.message != null)
                viewState.showBottomMessage(updatedDare.message, !updatedDare.result)
        }
    }

    /**
     * Clears the paging and load-status flags but keeps mChallengeList and the current card, which
     * the next fresh result replaces.
     */
    private fun reset() {
        mFirstLoading = true
        mNextPageFunction = null
        mLoadingEnd = false
        mScreenLoadingFailed = false
        mScreenLoaded = false
    }


    private fun onDaresLoadSuccess(result: ListModel<Challenge>?, updateCurrentList: Boolean, topLoading: Boolean = false) {
        if (result != null) {
            viewState.showScreenLoadingErrorMessage(false)
            if (!result.dataList.isEmpty()) {
                // The loaded items are cast to ArrayList<DareModel>, so the list must hold
                // DareModel instances.
                mChallengeList = if (updateCurrentList) mChallengeList.orEmpty() + result.dataList as ArrayList<DareModel> else result.dataList as ArrayList<DareModel>
                with(viewState) {
                showEmptyLayout(false)
                showDataList(result.dataList, updateCurrentList, topLoading)
                if (!topLoading)
                    // Top refreshes keep the existing cursor, so later appends still continue
                    // after the last page loaded from below.
                    mNextPageFunction = result.nextPageParams
                showEmptyLayout(false)
            }
            }else if (mFirstLoading) {
                mLoadingEnd = true
                viewState.showEmptyLayout(true)
            }
            // mLoadingEnd stays true once set. For example, an empty first page keeps it true even
            // if lastPage is null, while lastPage null on a non-empty page leaves it unchanged.
            mLoadingEnd = mLoadingEnd || result.lastPage == true
            mFirstLoading = false
            mScreenLoadingFailed = false
            mScreenLoaded = true
        }
    }

    /**
     * Marks the load as failed, so the next append in loadData fetches the first page rather than
     * using the stored next-page parameters. The bottom message falls back to the connection error
     * text when the throwable has no message.
     */
    private fun onDaresLoadError(error: Throwable?) {
        if (error != null) {
            viewState.showScreenLoadingErrorMessage(true)
            viewState.showBottomMessage(error.message
                    ?: FenreroApp.getString(R.string.error_connection), true)
            mScreenLoadingFailed = true
            mScreenLoaded = false
        }
    }


    /**
     * Builds HTML text such as K***m earned <b>$ 4.36</b>: an uppercase initial, two to eight
     * asterisks from nextInt(2, 9), a lowercase letter, then one amount and one decimal ending.
     */
    private fun generateRandomUserEarnsBlockTitle(): String {
        return "${
            USER_FIRST_NAMES_LETTERS.random()}${
            "*".repeat(Random.nextInt(2, 9))}${
            USER_FIRST_NAMES_LETTERS.random().toLowerCase()} earned <b>$ ${
            USER_EARNS_AMOUNT.random()}.${
            USER_EARNS_DECIMALS.random()}</b>"
    }

    /**
     * timer emits once after 18 seconds and repeat resubscribes, so the banner text is replaced
     * about every 18 seconds on the main thread until mRxCompositeDisposable is disposed.
     */
    private fun setShowRandomUserEarnsBlockObservable() {
        mRxCompositeDisposable.add(
                Observable.timer(18, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.newThread())
                        .repeat()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            viewState.showUserEearnsTopBlock(generateRandomUserEarnsBlockTitle())
                        }
        )

    }
}
