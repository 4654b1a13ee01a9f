/*
 * Gives the user list screen its data. getUserList hands the repository's Single straight to the
 * caller. getLeaderBoardData runs the leaderboard fetch itself: it subscribes on the io scheduler,
 * converts the result and reports on the main thread to the callback set by setDataCallback. Its
 * subscriptions go into one CompositeDisposable that setDataCallback(null) clears, and because a
 * cleared CompositeDisposable still accepts additions, later fetches still run.
 */
package com.fenrero.fenrero.features.base.userlist.domain

import com.fenrero.fenrero.data.model.Function
import com.fenrero.fenrero.data.repository.DataRepository
import com.fenrero.fenrero.features.base.model.ListModel
import com.fenrero.fenrero.features.profile.data.LeaderBoardUserConverter
import com.fenrero.fenrero.rx.IRxSchedulers
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable

class UserListInteractor(private val mRepository: DataRepository,
                         private val mRxSchedulers: IRxSchedulers,
                         private val mLeaderBoardUserConverter: LeaderBoardUserConverter) {
    private var mDataCallback: UserListDataCallback? = null
    /**
     * Lazy, so nothing is created until it is first needed.
     */
    private val mRxCompositeDisposable by lazy { CompositeDisposable() }

    /**
     * Passing null cancels pending requests, so later results and errors are not delivered.
     */
    fun setDataCallback(dataCallback: UserListDataCallback?) {
        mDataCallback = dataCallback
        if (dataCallback == null) {
            mRxCompositeDisposable.clear()
        }
    }

    /**
     * Not subscribed or scheduled here, so the caller picks threads and disposal.
     */
    fun getUserList(function: Function): Single<ListModel<UserModel>> {
        return mRepository.getUsers(function)
    }

    fun getLeaderBoardData() {
        mRxCompositeDisposable.add(mRepository.getLeaderboardUsers()
                .map {
                    return@map mLeaderBoardUserConverter.convert(it)
                }
                .subscribeOn(mRxSchedulers.ioScheduler)
                .observeOn(mRxSchedulers.mainThreadScheduler)
                .subscribe({
                    // The callback is read when the result arrives, so one swapped in meanwhile
                    // receives it.
                    mDataCallback?.provideLeaderBoardScreenData(it)
                }, {
                    mDataCallback?.provideError()
                }))
    }

}
