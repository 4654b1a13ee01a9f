/*
 * Sends a report written by the user for one dare and shows its progress, success or error on a
 * Moxy ReportOwnReasonView. setDareId stores the dare id that sendReport needs, so it must be
 * called first. sendReport wraps the interactor call in runWithTimer, runs it on the io scheduler
 * and delivers the result on the main-thread scheduler. The subscription is kept in
 * mRxCompositeDisposable.
 */
package com.fenrero.fenrero.features.report.presenter

import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.analytics.AnalyticsManager
import com.fenrero.fenrero.features.base.darelist.domain.DareInteractor
import com.fenrero.fenrero.features.base.presentation.presenter.AbstractPresenter
import com.fenrero.fenrero.features.report.view.ReportOwnReasonView
import com.fenrero.fenrero.rx.IRxSchedulers
import com.fenrero.fenrero.utils.removeLastDot
import com.fenrero.fenrero.utils.runWithTimer

import moxy.InjectViewState

@InjectViewState
class ReportOwnReasonPresenter(
        private val mInteractor: DareInteractor,
        private val mRxSchedulers: IRxSchedulers,
        analyticsManager: AnalyticsManager
) : AbstractPresenter<ReportOwnReasonView>(analyticsManager) {
    object Const {
        /**
         * Exposed to callers; sendReport itself does not check the text against this length.
         */
        const val MAX_REPORT_LENGTH = 500
    }
    
    private var mDareId: String? = null
    
    override fun onFirstViewAttach() {
        setScreenName("Own report send")
        
        super.onFirstViewAttach()
    }
    
    fun setDareId(dareId: String): ReportOwnReasonPresenter {
        mDareId = dareId
        return this
    }
    
    fun sendReport(report: String) {
        if (isInternetAvailable()) {
            mRxCompositeDisposable.add(
                    runWithTimer(
                            2000L,
                            mInteractor
                                    .sendReportForDare(mDareId!!, null, report.trim())
                    )
                            .subscribeOn(mRxSchedulers.ioScheduler)
                            .observeOn(mRxSchedulers.mainThreadScheduler)
                            .doOnSubscribe { viewState.showReportSendingProgress(true) }
                            .doAfterTerminate { viewState.showReportSendingProgress(false) }
                            .subscribe { t: Boolean?, e: Throwable? ->
                                if (t == true) {
                                    // A false result with no error changes the view only by hiding
                                    // the progress.
                                    viewState.onReportSendSuccess()
                                }
                                e?.let {
                                    // Errors go to showError rather than to a bottom message, with
                                    // the connection text used when the message is null.
                                    viewState.showError(
                                            it.message?.removeLastDot() ?: FenreroApp.getString(R.string.error_connection)
                                    )
                                }
                            }
            )
        }
    }
}
