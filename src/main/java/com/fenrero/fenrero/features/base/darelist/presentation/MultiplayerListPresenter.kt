/*
 * Presents a paged list of multiplayer challenges for one Screen. setScreenParams must supply the
 * Screen before any load; until then loadData does nothing, because it needs mScreen. Every fetch
 * goes through loadData. It picks a page function, runs the request on the io scheduler, delivers
 * the result on the main thread and hands it to onDaresLoadSuccess or onDaresLoadError. The base
 * presenter's flags (mDataIsLoading, mScreenLoaded, mScreenLoadingFailed) and the pagination
 * fields here are shared by all these paths. On each attach they decide whether the screen
 * reloads, starts fresh or refreshes from the top.
 */
package com.fenrero.fenrero.features.base.darelist.presentation

import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.analytics.AnalyticsManager
import com.fenrero.fenrero.data.model.Function
import com.fenrero.fenrero.data.model.Screen
import com.fenrero.fenrero.features.base.darelist.domain.DareInteractor
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerChallengeModel
import com.fenrero.fenrero.features.base.darelist.presentation.base.BaseDareAbstractPresenter
import com.fenrero.fenrero.features.base.model.ListModel
import com.fenrero.fenrero.features.report.view.RemoveDareListener
import com.fenrero.fenrero.rx.IRxSchedulers

import io.reactivex.functions.BiConsumer

import moxy.InjectViewState

@InjectViewState
class MultiplayerListPresenter(private val mInteractor: DareInteractor,
                               private val mRxSchedulers: IRxSchedulers,
                               analyticsManager: AnalyticsManager)
    : BaseDareAbstractPresenter<DareListView>(mInteractor, mRxSchedulers, analyticsManager),
                                              RemoveDareListener {

    /**Pagination**/
    private var mNextPageFunction: Function? = null
    /**
     * Set once the server reports the last page or the first load comes back empty. While it is
     * true, loadData sends no request, until reset() clears it.
     */
    private var mLoadingEnd: Boolean = false

    private var mScreen: Screen? = null

    /**
     * Stays true until a response arrives. Only while it is true does an empty result end paging
     * and show the empty layout.
     */
    private var mFirstLoading = true

    /**
     * Returns this so the call can be chained. Analytics fire only when the screen has a non-null
     * name.
     */
    fun setScreenParams(screen: Screen): MultiplayerListPresenter {
        mScreen = screen
        if (mScreen?.screenName != null) {
            mAnalyticsManager.onScreenOpened(mScreen?.screenName!!)
        }
        return this
    }

    /**
     * When offline, this shows the error state without trying a request. attachView later retries
     * once the connection is back.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        if (isInternetAvailable()) {
            viewState.showScreenLoadingProgress(true)
            loadData(false)
        } else {
            viewState.showScreenLoadingErrorMessage(true)
        }
    }

    /**
     * Runs on every attach. When online, a failed screen is reloaded and an idle screen that never
     * loaded starts a full load; a loaded screen refreshes from the top.
     */
    override fun attachView(view: DareListView?) {
        super.attachView(view)
        setInAppBuyObservable()
        loadUserBalance()

        when {
            // A failed load is checked first, so reloadScreen() resets the pagination and error
            // flags before fetching again.
            !mScreenLoaded && mScreenLoadingFailed && isInternetAvailable() -> reloadScreen()
            !mScreenLoaded && !mDataIsLoading && isInternetAvailable() -> {
                viewState.showScreenLoadingErrorMessage(false)
                viewState.showScreenLoadingProgress(true)
                loadData(false)
            }
            // Covers a loaded screen and any offline case that is not busy. loadData returns at
            // once when offline, so only an online, loaded screen actually refreshes its first
            // page.
            !mDataIsLoading -> loadData(updateCurrentList = true, topLoading = true)
        }
    }

    override fun onDestroy() {
        // Clears the listener registered in onDaresLoadSuccess before the base teardown runs.
        mInteractor.setRemoveDareListener(null)
        super.onDestroy()
        mFirstLoading = true
    }

    /**
     * Removal callback from the interactor, passed straight to the view.
     */
    override fun removeDareById(id: String) {
        viewState.removeDareById(id)
    }

    fun reloadScreen() {
        reset()
        viewState.showScreenLoadingProgress(true)
        loadData(false)
    }

    fun onReloadButtonClicked() {
        if (isInternetAvailable()) {
            viewState.showScreenLoadingErrorMessage(false)
            viewState.showScreenLoadingProgress(true)
            reloadScreen()
        }
    }

    /**
     * With updateCurrentList false, the list and pagination are reset and the first page replaces
     * the content. With topLoading true, the first page is fetched again and handed to the view
     * without moving the next-page cursor.
     */
    fun loadData(updateCurrentList: Boolean, topLoading: Boolean = false) {
        if (isInternetAvailable() && !mDataIsLoading) {
            if (!updateCurrentList) reset()
            if (!mLoadingEnd && mScreen != null) {
                // Example: after page one returns nextPageParams P2, loadData(true) requests P2.
                // loadData(true, topLoading = true), or any call after a failure, requests
                // mScreen's own function again.
                val function = if (mScreenLoadingFailed || topLoading || !updateCurrentList) mScreen?.function!!
                else mNextPageFunction ?: mScreen?.function!!

                mRxCompositeDisposable.add(mInteractor.getMultiplayerChallengeList(function)
                        .subscribeOn(mRxSchedulers.ioScheduler)
                        .observeOn(mRxSchedulers.mainThreadScheduler)
                        .doOnSubscribe {
                            mDataIsLoading = true
                            // The progress indicator appears only while a later page is being
                            // appended, not for the first page or a top refresh.
                            if (mNextPageFunction != null && !topLoading) {
                                viewState.showTopLoadingProgress(true)
                            }
                        }
                        .doAfterTerminate {
                            // Runs after both success and error, so the busy flag and every
                            // progress indicator are always cleared.
                            mDataIsLoading = false
                            viewState.showScreenLoadingProgress(false)
                            viewState.showTopLoadingProgress(false)
                            viewState.showTransparentLoadingProgress(false)
                        }
                        .subscribe(BiConsumer<ListModel<MultiplayerChallengeModel>?, Throwable?> { videoListModel, throwable ->
                        onDaresLoadSuccess(videoListModel, updateCurrentList, topLoading)
                        // Exactly one of the two arguments is non-null. Each handler ignores a
                        // null argument, so only the matching one acts.
                        onDaresLoadError(throwable)
                    }))
            }
        }
    }

    /**
     * Starts a full fresh load unless the screen is in its failed state. In that state it only
     * hides the top progress.
     */
    fun forceUpdateData() {
        if (!mScreenLoadingFailed) {
            reset()
            loadData(updateCurrentList = false)
        } else {
            viewState.showTopLoadingProgress(false)
        }
    }

    fun onToolbarGoldButtonClicked() {
        mAnalyticsManager.onToolbarGoldButtonClicked()
    }

    /**
     * Clears pagination and the screen status flags. Every full reload calls it before fetching.
     */
    private fun reset() {
        mFirstLoading = true
        mNextPageFunction = null
        mLoadingEnd = false
        mScreenLoadingFailed = false
        mScreenLoaded = false
    }

    private fun onDaresLoadSuccess(result: ListModel<MultiplayerChallengeModel>?, updateCurrentList: Boolean, topLoading: Boolean = false) {
        result?.let {
            viewState.showScreenLoadingErrorMessage(false)
            // The next-page cursor moves only for normal loads, so a top refresh does not lose the
            // user's paging position.
            if (it.dataList.isNotEmpty()) {
                viewState.showEmptyLayout(false)
                viewState.showDataList(it.dataList, updateCurrentList, topLoading)
                if (!topLoading) {
                    mNextPageFunction = it.nextPageParams
                }
                viewState.showEmptyLayout(false)
            } else if (mFirstLoading) {
                mLoadingEnd = true
                viewState.showEmptyLayout(true)
            }

            // lastPage may be null, and only an explicit true ends paging. A top refresh never
            // changes the end flag.
            if (!topLoading) mLoadingEnd = mLoadingEnd || it.lastPage == true
            mFirstLoading = false
            mScreenLoadingFailed = false
            mScreenLoaded = true
        }
        // Sits outside the null check, so it runs after errors too. It registers this presenter as
        // the interactor's RemoveDareListener, then calls removeDareFromTheList.
        mInteractor.setRemoveDareListener(this)
        mInteractor.removeDareFromTheList()
    }

    private fun onDaresLoadError(throwable: Throwable?) {
        throwable?.let {
            viewState.showScreenLoadingErrorMessage(true)
            // Falls back to the generic connection error text when the throwable has no message.
            viewState.showBottomMessage(it.message ?: FenreroApp.getString(R.string.error_connection), true)
            mScreenLoadingFailed = true
            mScreenLoaded = false
        }
    }
}
