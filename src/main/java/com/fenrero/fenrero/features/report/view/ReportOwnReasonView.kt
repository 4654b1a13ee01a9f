/*
 * Lists what the presenter can tell the report screen to do. Moxy records each call, including
 * those inherited from BaseView, under SingleStateStrategy.
 */
package com.fenrero.fenrero.features.report.view

import com.fenrero.fenrero.features.base.presentation.view.BaseView

import moxy.viewstate.strategy.SingleStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(value = SingleStateStrategy::class)
interface ReportOwnReasonView : BaseView {

    fun showError(error: String)

    fun hideError()

    fun showReportSendingProgress(show: Boolean)

    fun onReportSendSuccess()
}
