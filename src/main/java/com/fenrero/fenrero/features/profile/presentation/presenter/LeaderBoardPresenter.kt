/*
 * Loads the leaderboard through UserListInteractor, which reports back through the
 * UserListDataCallback methods this presenter implements. On first attach it loads the list and
 * also subscribes to RxBus. It reloads whenever an event whose class is exactly
 * BoostYourselfBoughtEvent arrives, and that subscription is added to mRxCompositeDisposable. The
 * presenter registers itself as the callback before every request and removes itself in onDestroy.
 */
package com.fenrero.fenrero.features.profile.presentation.presenter

import com.fenrero.fenrero.analytics.AnalyticsManager
import com.fenrero.fenrero.events.BoostYourselfBoughtEvent
import com.fenrero.fenrero.features.base.presentation.presenter.AbstractPresenter
import com.fenrero.fenrero.features.base.userlist.domain.UserListDataCallback
import com.fenrero.fenrero.features.base.userlist.domain.UserListInteractor
import com.fenrero.fenrero.features.profile.data.LeaderBoardUserModel
import com.fenrero.fenrero.features.profile.presentation.view.LeaderBoardView
import com.fenrero.fenrero.rx.RxBus
import io.reactivex.android.schedulers.AndroidSchedulers
import moxy.InjectViewState

@InjectViewState
class LeaderBoardPresenter(private val mInteractor: UserListInteractor,
                           analyticsManager: AnalyticsManager)
    : AbstractPresenter<LeaderBoardView>(analyticsManager), UserListDataCallback{

    override fun onFirstViewAttach() {
        setScreenName(Const.SCREEN_NAME)
        super.onFirstViewAttach()
        loadUsersList()

        // When user buys the boost, receive the event from RXBus and reload the list
        mRxCompositeDisposable.add(RxBus.instance
                .mBusSubject
                .observeOn(AndroidSchedulers.mainThread())
                .filter({it.javaClass == BoostYourselfBoughtEvent::class.java})
                .map({it as BoostYourselfBoughtEvent})
                .subscribe({loadUsersList()}))
    }

    /**
     * Progress is shown before the request, and both callback paths below hide it again. The
     * callback is set again on every reload.
     */
    public fun loadUsersList() {
        viewState.showProgress(true)
        mInteractor.setDataCallback(this)
        mInteractor.getLeaderBoardData()
    }

    override fun provideError() {
        viewState.showProgress(false)
        viewState.showError()
    }

    /**
     * The LinkedHashMap is passed to the view unchanged, so its iteration order is kept.
     */
    override fun provideLeaderBoardScreenData(users: LinkedHashMap<Int, LeaderBoardUserModel>) {
        viewState.showProgress(false)
        viewState.setLeaderBoardData(users)
    }

    override fun onDestroy() {
        // Detaches this presenter from the interactor before the base teardown runs.
        mInteractor.setDataCallback(null)
        super.onDestroy()
    }

    private object Const {
        const val SCREEN_NAME = "LeaderBoard Screen"
    }
}
