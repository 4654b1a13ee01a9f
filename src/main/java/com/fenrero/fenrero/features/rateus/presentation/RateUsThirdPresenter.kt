/*
 * Sends the user's feedback from the third rate-us screen through the profile interactor and
 * drives the view while it runs. sendFeedback shows progress on subscribe. When the send ends,
 * whether it succeeded or failed, the screen moves on and then progress is hidden.
 */
package com.fenrero.fenrero.features.rateus.presentation

import com.fenrero.fenrero.analytics.AnalyticsManager
import com.fenrero.fenrero.features.base.presentation.presenter.AbstractPresenter
import com.fenrero.fenrero.features.profile.domain.ProfileInteractor
import com.fenrero.fenrero.rx.IRxSchedulers
import com.fenrero.fenrero.utils.runWithTimer

import moxy.InjectViewState

@InjectViewState
class RateUsThirdPresenter(private val mInteractor: ProfileInteractor,
                           private val mRxSchedulers: IRxSchedulers,
                           analyticsManager: AnalyticsManager)
    : AbstractPresenter<RateUsThirdView>(analyticsManager) {

    override fun onFirstViewAttach() {
        setScreenName("Rate us - 3")
        super.onFirstViewAttach()
    }

    fun sendFeedback(feedback: String) {
        // Without internet the call returns silently: nothing is sent, no progress is shown and
        // the screen does not advance.
        if (!isInternetAvailable()) return
        // doAfterTerminate runs after the subscribe callback, so openNextScreen is called before
        // progress is hidden. Feedback "  Nice " is sent as "(Source: Rate App) Nice".
        mRxCompositeDisposable.add(
                runWithTimer(2000, mInteractor.sendFeedback("(Source: Rate App) " + feedback.trim()))
                        .subscribeOn(mRxSchedulers.ioScheduler)
                        .observeOn(mRxSchedulers.mainThreadScheduler)
                        .doOnSubscribe {  viewState.showLoadingProgress(true) }
                        .doAfterTerminate { viewState.showLoadingProgress(false) }
                        // The next screen is opened whether sending succeeded or not
                        .subscribe { _, throwable ->
                            viewState.openNextScreen()
                            throwable?.printStackTrace()
                        }
        )
    }
}
