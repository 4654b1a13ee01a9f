/*
 * Commands the presenter sends to the email dialog, each delivered once and not replayed on
 * reattach.
 */
package com.fenrero.fenrero.features.vip.view

import moxy.MvpView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(OneExecutionStateStrategy::class)
interface VipEnterEmailView : MvpView {
    fun closeDialog()

    fun setConfirmButtonEnabled(enabled: Boolean)
}
