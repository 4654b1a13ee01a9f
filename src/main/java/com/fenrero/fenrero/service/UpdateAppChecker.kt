/*
 * Polls the repository for update details two seconds after construction and then every ten
 * minutes, passing each result to the listener on the main-thread scheduler. Polling starts in
 * init, so creating the object is enough to begin it, and onDestroy disposes the subscription to
 * stop it. An error from the interval or from any repository call is logged and ends polling for
 * good, because an Rx stream terminates on error.
 */
package com.fenrero.fenrero.service

import com.fenrero.fenrero.data.repository.DataRepository
import com.fenrero.fenrero.rx.IRxSchedulers
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber
import java.util.concurrent.TimeUnit

class UpdateAppChecker(mDataRepository: DataRepository,
                       mRxSchedulers: IRxSchedulers,
                       mUpdateListener: UpdateAppChecker.OnUpdateRequiredListener) {

    enum class UpdateType {
        FORCE_UPDATE, UPDATE_AVAILABLE, NOT_AVAILABLE
    }

    private val mRxCompositeDisposable by lazy {
        CompositeDisposable()
    }

    init {
        mRxCompositeDisposable.add(Flowable.interval(Const.TWO_SECONDS_DELAY_MILLISEC,
                Const.TEN_MINUTES_DELAY_MILLISEC, TimeUnit.MILLISECONDS)
                .flatMap { mDataRepository.isUpdateAvailable().toFlowable() }
                .subscribeOn(mRxSchedulers.ioScheduler)
                .observeOn(mRxSchedulers.mainThreadScheduler)
                .subscribe({ if (it != null) mUpdateListener.onUpdateRequired(it) }, { Timber.e(it) }))
    }

    fun onDestroy() {
        mRxCompositeDisposable.dispose()
    }

    interface OnUpdateRequiredListener {
        fun onUpdateRequired(updateData: UpdateAppModel)
    }

    private object Const {
        /**
         * 10 * 60 * 1000 gives 600,000 ms between checks after the first one.
         */
        const val TEN_MINUTES_DELAY_MILLISEC = 10 * 60 * 1000L
        const val TWO_SECONDS_DELAY_MILLISEC = 2 * 1000L
    }

    data class UpdateAppModel(
            val isAvailable: Boolean,
            val forceUpdate: Boolean,
            val url: String?)

}
