/*
 * Declares the calls the settings screen accepts: profile name, email, language, push switch,
 * avatar, progress states, an unsaved-changes dialog and navigation, all delivered to it through a
 * Moxy view state.
 */
package com.fenrero.fenrero.features.profile.presentation.view

import com.fenrero.fenrero.features.base.presentation.view.BaseFragmentView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * Under this strategy a call is delivered once. A call made while no view is attached waits for
 * the next attach and is then dropped, not replayed again.
 */
@StateStrategyType(OneExecutionStateStrategy::class)
interface SettingsView : BaseFragmentView {

    fun setName(name: String?)
    fun setEmail(email: String?)
    fun setLanguage(language: String)
    fun setPushNotifications(isChecked: Boolean)
    fun setAvatar(avatar: String)
    fun showAvatarUploadingProgress(show: Boolean)
    fun showUnsavedChangesDialog()
    fun returnOnPreviousScreen()
    fun openLoginScreen()
    fun showBlockedProgress(show: Boolean)
    fun showEmailField(show: Boolean)
    fun showPasswordChangeMenuField(show: Boolean)
}
