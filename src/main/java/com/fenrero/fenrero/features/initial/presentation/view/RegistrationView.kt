package com.fenrero.fenrero.features.initial.presentation.view

import com.fenrero.fenrero.features.base.presentation.view.BaseView

/**
 * RegistrationView$$State records every call declared here and replays it to views that attach
 * later.
 */
interface RegistrationView : BaseView {
    fun showUsersLimitReachedDialog()
    fun showUserNameSetScreen()
    fun showError(error: String)
    fun hideError()
    fun setSignUpButtonClickable(clickable: Boolean)
    fun showRegistrationProgress(show: Boolean)
}
