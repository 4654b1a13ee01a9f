/*
 * Declares the calls a presenter can make on the VIP dialog screen, beyond BaseFragmentView's.
 * OneExecutionStateStrategy delivers each call once instead of keeping it as screen state.
 */
package com.fenrero.fenrero.features.vip.view

import com.fenrero.fenrero.features.base.presentation.view.BaseFragmentView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(OneExecutionStateStrategy::class)
interface VipDialogView : BaseFragmentView {
    fun closeToPreviousScreen()
    fun showLoadingProgress(show: Boolean)
    fun showPurchaseError()
    fun showEmailEnterDialog()
}
