package com.fenrero.fenrero.features.initial.presentation.view

import com.fenrero.fenrero.features.base.presentation.view.BaseView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * RegistrationView$$State records every call declared here and replays it to views that attach
 * later, except the OneExecutionStateStrategy ones, which run once and are then dropped.
 */
interface RegistrationView : BaseView {
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showUsersLimitReachedDialog()
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showUserNameSetScreen()
    fun showError(error: String)
    fun hideError()
    fun setSignUpButtonClickable(clickable: Boolean)
    fun showRegistrationProgress(show: Boolean)
    @StateStrategyType(OneExecutionStateStrategy::class)
    override fun showBottomMessage(message: String, isError: Boolean, actionMessage: String?, action: () -> Unit, length: Int?)
}
