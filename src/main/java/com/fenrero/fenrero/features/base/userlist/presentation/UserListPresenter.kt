/*
 * Loads users page by page for a Screen and reports progress, data, empty and error states to
 * UserListView. setScreenParams must run before the first view attach, because loading starts only
 * when mScreen is set. Each load either starts over, with reset clearing the paging state, or
 * continues with the next-page Function from the previous result. mLoadingEnd blocks any further
 * request after the last page, an empty first page or an error.
 */
package com.fenrero.fenrero.features.base.userlist.presentation

import com.fenrero.fenrero.analytics.AnalyticsManager
import com.fenrero.fenrero.data.model.Function
import com.fenrero.fenrero.data.model.Screen
import com.fenrero.fenrero.features.base.model.ListModel
import com.fenrero.fenrero.features.base.presentation.presenter.AbstractPresenter
import com.fenrero.fenrero.features.base.userlist.domain.UserListInteractor
import com.fenrero.fenrero.features.base.userlist.domain.UserModel
import com.fenrero.fenrero.rx.IRxSchedulers

import io.reactivex.functions.BiConsumer

import moxy.InjectViewState

@InjectViewState
class UserListPresenter(private val mInteractor: UserListInteractor,
                        private val mRxSchedulers: IRxSchedulers,
                        analyticsManager: AnalyticsManager)
    : AbstractPresenter<UserListView>(analyticsManager) {

    private var mScreen : Screen? = null
    /**
     * Holds the request parameters from the latest non-empty page; while it is null, requests use
     * mScreen's own function.
     */
    private var mNextPageFunction: Function? = null
    /**
     * Once true, loadData sends no request until a non-continuation load resets it.
     */
    private var mLoadingEnd: Boolean = false
    /**
     * Stays true until a result is handled, so only an empty first load shows the empty layout.
     */
    private var mFirstLoading = true

    fun setScreenParams(screen: Screen) : UserListPresenter{
        mScreen = screen
        if (mScreen?.screenName != null)
            mAnalyticsManager.onScreenOpened(mScreen?.screenName!!)
        return this
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.showScreenLoadingProgress(isInternetAvailable() && mScreen != null)
        loadData(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        mFirstLoading = true
    }

    fun loadData(isContinuation: Boolean) {
        // With no internet nothing happens, and the paging state is not reset either.
        if (isInternetAvailable()) {
            if (!isContinuation)
                reset()
            if (!mLoadingEnd && mScreen != null) {
                    // The first request uses mScreen.function; when page one returns
                    // nextPageParams, each later continuation sends those instead.
                    mRxCompositeDisposable.add(mInteractor.getUserList(mNextPageFunction?: mScreen?.function!!)
                            .subscribeOn(mRxSchedulers.ioScheduler)
                            .observeOn(mRxSchedulers.mainThreadScheduler)
                            .doOnSubscribe{ if (isContinuation) viewState.showTopLoadingProgress(true) }
                            .doAfterTerminate {
                                // Runs after both success and error, so both progress indicators
                                // are always hidden when the request ends.
                                viewState.showScreenLoadingProgress(false)
                                viewState.showTopLoadingProgress(false)
                            }
                            .subscribe(BiConsumer { model, throwable ->
                                onSuccess(model, isContinuation)
                                // The consumer gets either a result or a throwable, with the other
                                // one null, and each handler ignores its null argument.
                                onError(throwable)
                            }))
            }
        }
    }

    private fun reset() {
        mFirstLoading = true
        mNextPageFunction = null
        mLoadingEnd = false
    }

    private fun onSuccess(result : ListModel<UserModel>?,
                          isContinuation: Boolean) {
        if (result != null) {
            viewState.showScreenLoadingErrorMessage(false)
            if (!result.dataList.isEmpty()) {
                // The flag is negated, so a first-page load replaces the list and a continuation
                // appends to it.
                viewState.showDataList(result.dataList, !isContinuation)
                mNextPageFunction = result.nextPageParams
            } else if (mFirstLoading){
                mLoadingEnd = true
                viewState.showEmptyLayout(true)
            }
            // For example, 20 users with lastPage true are shown, then mLoadingEnd becomes true
            // and later onRequestNewData calls load nothing.
            mLoadingEnd = mLoadingEnd || result.lastPage == true
            mFirstLoading = false
        }
    }

    private fun onError(throwable : Throwable?) {
        // Any error stops paging until a non-continuation load calls reset.
        throwable?.let { mLoadingEnd = true
        viewState.showScreenLoadingErrorMessage(true)}
    }
}
