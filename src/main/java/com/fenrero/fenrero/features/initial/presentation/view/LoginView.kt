/*
 * Declares what the login screen must show: loading progress, sign-in button state and error text,
 * plus the limit, ban, main and user-name screens.
 */
package com.fenrero.fenrero.features.initial.presentation.view

import com.fenrero.fenrero.features.base.presentation.view.BaseView

interface LoginView : BaseView {

    fun showLoadingProgress(show: Boolean)

    fun showUsersLimitReachedDialog()

    fun openMainScreen()

    fun openUserBannedScreen()

    fun showError(error: String)

    fun hideError()

    fun showUserNameSetScreen()

    fun setSignInButtonClickable(isClickable: Boolean)
}
