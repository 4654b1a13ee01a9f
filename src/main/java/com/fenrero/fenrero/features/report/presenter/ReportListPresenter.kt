/*
 * Loads report reasons from DareInteractor, adds a final "other" entry and sends the chosen reason
 * for one dare, driving a Moxy ReportListView. setDareId stores the dare id, which the send path
 * and the "other" branch both read, so it must be set before a report is sent. Loading starts on
 * the first view attach. It runs on the io scheduler and delivers results on the main-thread
 * scheduler, and every subscription is kept in mRxCompositeDisposable. A tapped item either opens
 * the own-reason screen or is sent at once as the reason.
 */
package com.fenrero.fenrero.features.report.presenter

import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.analytics.AnalyticsManager
import com.fenrero.fenrero.features.base.darelist.domain.DareInteractor
import com.fenrero.fenrero.features.base.presentation.presenter.AbstractPresenter
import com.fenrero.fenrero.features.report.domain.ReportModel
import com.fenrero.fenrero.features.report.view.ReportListView
import com.fenrero.fenrero.rx.IRxSchedulers
import com.fenrero.fenrero.utils.removeLastDot

import moxy.InjectViewState

@InjectViewState
class ReportListPresenter(
        private val mInteractor: DareInteractor,
        private val mRxSchedulers: IRxSchedulers,
        analyticsManager: AnalyticsManager
) : AbstractPresenter<ReportListView>(analyticsManager) {
    
    /**
     * Id of the appended free-text entry; onReportClicked compares each tapped item's id with it
     * to choose the own-reason screen.
     */
    private object Report {
        const val OTHER_REPORT_ID = "other"
    }
    
    /**
     * Null until setDareId runs; sendReport dereferences it with !!.
     */
    private var mDareId: String? = null
    
    /**
     * Returns this so the call can be chained right after the presenter is built.
     */
    fun setDareId(dareId: String): ReportListPresenter {
        mDareId = dareId
        return this
    }
    
    override fun onFirstViewAttach() {
        setScreenName("Reporting challenge")
        
        super.onFirstViewAttach()
        
        // The full-screen progress stays visible until loadData's stream ends, where
        // doAfterTerminate hides it.
        viewState.showScreenLoadingProgress(true)
        
        loadData()
    }
    
    /**
     * Public, so the view can call it again, and each call adds another subscription. The callback
     * receives either the list or an error. doAfterTerminate hides both progress indicators after
     * that callback has run, on success or failure.
     */
    fun loadData() {
        mRxCompositeDisposable.add(
                mInteractor
                        .getReports()
                        .subscribeOn(mRxSchedulers.ioScheduler)
                        .observeOn(mRxSchedulers.mainThreadScheduler)
                        .doAfterTerminate {
                            viewState.showScreenLoadingProgress(false)
                            viewState.showTopLoadingProgress(false)
                        }
                        .subscribe { t: List<ReportModel>?, e: Throwable? ->
                            t?.let {
                                // The list is cast so that the extra entry can be appended. For
                                // example, three reasons from the interactor appear as four rows,
                                // and the last one has the id "other".
                                val reportList = it as ArrayList<ReportModel>
                                reportList.add(
                                        ReportModel(
                                                Report.OTHER_REPORT_ID,
                                                FenreroApp.getString(R.string.reporting_challenge_screen_other_report_item)
                                        )
                                )
                                // Clears any error message left from an earlier failed load before
                                // the data is shown.
                                viewState.showScreenLoadingErrorMessage(false)
                                viewState.showDataList(reportList, false)
                            }
                            if (e != null) {
                                // On failure the list shown before is left in place and only the
                                // error message is turned on.
                                viewState.showScreenLoadingErrorMessage(true)
                            }
                        }
        )
    }
    
    fun onReportClicked(report: ReportModel) {
        when (report.id) {
            Report.OTHER_REPORT_ID -> {
                // Free-text reports are written and sent on a separate screen, which receives the
                // dare id.
                viewState.showOwnReportSendScreen(mDareId ?: report.id)
            }
            else -> {
                // Every other entry sends its display text, not its id, as the reason.
                sendReport(report.value)
            }
        }
    }
    
    /**
     * The request runs only when isInternetAvailable returns true.
     */
    private fun sendReport(reason: String) {
        if (isInternetAvailable()) {
            // The reason goes in the second argument and the third is null;
            // ReportOwnReasonPresenter uses the opposite pair.
            mRxCompositeDisposable.add(
                    mInteractor
                            .sendReportForDare(mDareId!!, reason, null)
                            .subscribeOn(mRxSchedulers.ioScheduler)
                            .observeOn(mRxSchedulers.mainThreadScheduler)
                            .doOnSubscribe { viewState.showReportSendingProgress(true) }
                            .doAfterTerminate { viewState.showReportSendingProgress(false) }
                            .subscribe { t: Boolean?, e: Throwable? ->
                                if (t == true) {
                                    // The dare is removed through the interactor before the view
                                    // is told of success.
                                    mInteractor.removeDareById(mDareId!!)
                                    viewState.onReportSendSuccess()
                                } else if (e == null) {
                                    // This runs only when there is no error; an error shows
                                    // just the message below.
                                    viewState.showBottomMessage(
                                            FenreroApp.getString(R.string.reporting_challenge_screen_error_report),
                                            true
                                    )
                                }
                                // An error shows its message passed through removeLastDot, or the
                                // generic connection text when the message is null.
                                e?.let {
                                    viewState.showBottomMessage(
                                            it.message?.removeLastDot() ?: FenreroApp.getString(R.string.error_connection),
                                            true
                                    )
                                }
                            }
            )
        }
    }
}
