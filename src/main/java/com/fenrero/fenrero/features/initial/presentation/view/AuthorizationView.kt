/*
 * Declares the navigation and loading-progress calls this view must handle, beyond those BaseView
 * requires.
 */
package com.fenrero.fenrero.features.initial.presentation.view

import com.fenrero.fenrero.features.base.presentation.view.BaseView

interface AuthorizationView : BaseView {
    fun showUserNameSetScreen()

    fun openMainScreen()

    fun openUserBannedScreen()

    fun showLoadingProgress(show: Boolean)
}
