/*
 * Defines the report list screen's view calls: on top of the base list calls, it toggles
 * report-sending progress, opens the own-report send screen for a dare id and signals a successful
 * send.
 */
package com.fenrero.fenrero.features.report.view

import com.fenrero.fenrero.features.base.presentation.view.BaseListView
import com.fenrero.fenrero.features.report.domain.ReportModel
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(OneExecutionStateStrategy::class)
interface ReportListView : BaseListView<ReportModel> {
    fun showReportSendingProgress(show: Boolean)

    fun showOwnReportSendScreen(dareId: String)

    fun onReportSendSuccess()
}
