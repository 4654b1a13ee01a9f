/*
 * Supplies Moxy with a new ReportOwnReasonView$$State whenever ReportOwnReasonPresenter needs a
 * view state.
 */
package com.fenrero.fenrero.features.report.presenter

import com.fenrero.fenrero.features.report.view.`ReportOwnReasonView$$State`

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `ReportOwnReasonPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `ReportOwnReasonView$$State`()
}
