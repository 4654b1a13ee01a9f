/*
 * Declares a single splash-screen call and marks this view's commands, including inherited
 * BaseView calls, as delivered once.
 */
package com.fenrero.fenrero.features.initial.presentation.view

import com.fenrero.fenrero.features.base.presentation.view.BaseView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(OneExecutionStateStrategy::class)
interface InitialView : BaseView {
    fun openDefaultSplashScreen()
}
