/*
 * Sets the settings model's push flag from the "enabled" key of the current Parse installation
 * (false when absent) and returns the same, now changed, instance.
 */
package com.fenrero.fenrero.data.repository

import com.fenrero.fenrero.features.profile.domain.model.UserSettingsViewModel
import com.parse.ParseInstallation

import io.reactivex.functions.Function

internal object CurrentUserSettingsPushMapper : Function<UserSettingsViewModel, UserSettingsViewModel> {
    override fun apply(user: UserSettingsViewModel): UserSettingsViewModel {
        user.pushEnabled = ParseInstallation.getCurrentInstallation().getBoolean("enabled")
        return user
    }
}
