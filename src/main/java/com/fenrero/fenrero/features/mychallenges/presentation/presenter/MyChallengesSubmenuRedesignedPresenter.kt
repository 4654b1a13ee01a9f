/*
 * Moxy presenter that loads a tab's submenu list from the interactor and sends it to the view
 * state, caching the last successful list. setTabFunction must be called before the view attaches,
 * because attachView calls loadData, which dereferences the tab function with !! and throws if it
 * is still null. Each attach first re-shows any cached list, then reloads it. A failed reload
 * keeps the cached list on screen.
 */
package com.fenrero.fenrero.features.mychallenges.presentation.presenter

import com.fenrero.fenrero.analytics.AnalyticsManager
import com.fenrero.fenrero.features.base.presentation.presenter.AbstractPresenter
import com.fenrero.fenrero.features.mychallenges.presentation.MyChallengesSubmenuUiModel
import com.fenrero.fenrero.features.mychallenges.presentation.domain.MyChallengesInteractor
import com.fenrero.fenrero.features.mychallenges.presentation.view.MyChallengesSubmenuRedesignedView
import com.fenrero.fenrero.rx.IRxSchedulers

import moxy.InjectViewState

@InjectViewState
class MyChallengesSubmenuRedesignedPresenter(
        private val mInteractor: MyChallengesInteractor,
        private val mRxSchedulers: IRxSchedulers, analyticsManager: AnalyticsManager) : AbstractPresenter<MyChallengesSubmenuRedesignedView>(analyticsManager) {

    /**
     * Null until setTabFunction runs.
     */
    private var mTabFunction: String? = null
    /**
     * Last list received without error; kept across attachView calls and never cleared.
     */
    private var mMenu: ArrayList<MyChallengesSubmenuUiModel>? = null

    fun setTabFunction(function: String): MyChallengesSubmenuRedesignedPresenter {
        mTabFunction = function
        return this
    }

    override fun onFirstViewAttach() {
        setScreenName("My challenges")
        super.onFirstViewAttach()
    }

    override fun attachView(view: MyChallengesSubmenuRedesignedView?) {
        super.attachView(view)

        // Shows the cached list at once so the view is not empty while the reload runs.
        mMenu?.let {
            viewState.showDataList(it, false)
        }

        loadData()
    }

    fun loadData() {
        // The query runs on the IO scheduler and results arrive on the main thread; the
        // subscription goes into mRxCompositeDisposable from AbstractPresenter.
        mRxCompositeDisposable.add(
                mInteractor.getMyChallengesScreenByTabIndex(mTabFunction!!)
                        .subscribeOn(mRxSchedulers.getIOScheduler())
                        .observeOn(mRxSchedulers.getMainThreadScheduler())
                        .doOnSubscribe {
                            // The full-screen spinner appears only on the first load; later
                            // reloads leave the cached list visible.
                            if (mMenu == null) {
                                viewState.showScreenLoadingProgress(true)
                            }
                        }
                        .doAfterTerminate {
                            // Runs after both success and error, so neither indicator stays on.
                            viewState.showScreenLoadingProgress(false)
                            viewState.showTopLoadingProgress(false)
                        }
                        .subscribe { menu, e ->
                            // On error the menu is null and the cached one is kept
                            if (menu != null) mMenu = menu
                            menu?.let {
                                viewState.showScreenLoadingErrorMessage(false)
                                viewState.showDataList(it, false)
                            }
                            // An error shows the error layout only when no menu is cached.
                            if (e != null && mMenu == null) viewState.showScreenLoadingErrorMessage(true)
                            e?.printStackTrace()
                        }
        )
    }
}
