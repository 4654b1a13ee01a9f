/*
 * Presenter for the share dialog. A share click logs an analytics event, asks the interactor to
 * share the challenge, and waits ten seconds after that result before requesting the user balance.
 * Both requests run on the io scheduler, deliver on the main thread and are held in one composite
 * disposable.
 */
package com.fenrero.fenrero.features.base.darelist.presentation

import com.fenrero.fenrero.analytics.AnalyticsManager
import com.fenrero.fenrero.features.base.darelist.domain.DareInteractor
import com.fenrero.fenrero.features.profile.domain.model.UserBalance
import com.fenrero.fenrero.rx.IRxSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiConsumer
import java.util.concurrent.TimeUnit

class DareBottomSocialSelectDialogPresenter(
        private val mInteractor: DareInteractor,
        private val mRxSchedulers: IRxSchedulers,
        private val mAnalyticsManager: AnalyticsManager) {

    private var mRxCompositeDisposable = CompositeDisposable()

    fun onDestroy() {
    }

    /**
     * A null dareId throws at the !! below, after the analytics event has already been logged.
     */
    fun onShareClicked(dareId: String?, isMultiplayer: Boolean) {
        mAnalyticsManager.onShareButtonClicked("share", dareId, isMultiplayer)

        mRxCompositeDisposable.add(mInteractor.onShareChallenge(dareId!!)
            .delay(10, TimeUnit.SECONDS)
            .subscribeOn(mRxSchedulers.ioScheduler)
            .observeOn(mRxSchedulers.mainThreadScheduler)
            .subscribe(BiConsumer { _: Any?, e: Throwable? ->
                updateBalance()
            }))
    }

    private fun updateBalance() {
        mRxCompositeDisposable.add(mInteractor.getUserBalance()
            .subscribeOn(mRxSchedulers.ioScheduler)
            .observeOn(mRxSchedulers.mainThreadScheduler)
            .subscribe(BiConsumer { balance: UserBalance?, e: Throwable? ->
                mRxCompositeDisposable.clear()
            }))
    }
}
