/*
 * Adds to BaseView a loading progress setter and five no-argument screen calls, all recorded and
 * replayed by SplashView$$State.
 */
package com.fenrero.fenrero.features.initial.presentation.view

import com.fenrero.fenrero.features.base.presentation.view.BaseView

interface SplashView : BaseView {
    fun setLoadingProgress(progressValue: Int)
    fun showOnboardingScreen()
    fun showLoginScreen()
    fun showMainScreen()
    fun showUnauthorizedMainScreen()
    fun showUserNameSetScreen()
}
