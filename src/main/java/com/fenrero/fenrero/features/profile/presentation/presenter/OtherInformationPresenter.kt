/*
 * Loads the other-information content once, on the first view attach, and sends it to
 * OtherInformationView. The loading progress is shown from subscription until the request ends,
 * whether it succeeds or fails. A body hides the error message and sets the content, while an
 * error only shows the error message. Nothing here retries the request, and no result is cached in
 * the presenter.
 */
package com.fenrero.fenrero.features.profile.presentation.presenter

import com.fenrero.fenrero.analytics.AnalyticsManager
import com.fenrero.fenrero.features.base.presentation.presenter.AbstractPresenter
import com.fenrero.fenrero.features.profile.domain.ProfileInteractor
import com.fenrero.fenrero.features.profile.presentation.view.OtherInformationView
import com.fenrero.fenrero.rx.IRxSchedulers

import moxy.InjectViewState

@InjectViewState
class OtherInformationPresenter
(private val mInteractor: ProfileInteractor,
 private val mRxSchedulers: IRxSchedulers,
 analyticsManager: AnalyticsManager) : AbstractPresenter<OtherInformationView>(analyticsManager) {

    override fun onFirstViewAttach() {
        setScreenName("Other Information")
        super.onFirstViewAttach()
        mRxCompositeDisposable.add(mInteractor.getOtherInformation()
                .subscribeOn(mRxSchedulers.getIOScheduler())
                .observeOn(mRxSchedulers.getMainThreadScheduler())
                .doOnSubscribe { viewState.showScreenLoadingProgress(true) }
                .doAfterTerminate { viewState.showScreenLoadingProgress(false) }
                .subscribe { body, error ->
                    if (body != null) {
                        // The error message is cleared before the content is set, so a retried
                        // load shows no leftover error.
                        viewState.showScreenLoadingErrorMessage(false)
                        viewState.setContent(body)
                    }

                    if (error != null) {
                        // The error text itself is not shown, and only the screen-level error
                        // message is turned on.
                        viewState.showScreenLoadingErrorMessage(true)
                    }
                })
    }
}
