/*
 * Builds a UserSettingsViewModel from a Parse user after first storing its id, name and avatar URL
 * through the setCurrentUser helpers; the name falls back to the username field.
 */
package com.fenrero.fenrero.data.repository

import com.fenrero.fenrero.features.profile.domain.model.UserSettingsViewModel
import com.fenrero.fenrero.utils.getName
import com.fenrero.fenrero.utils.setCurrentUserAvatar
import com.fenrero.fenrero.utils.setCurrentUserId
import com.fenrero.fenrero.utils.setCurrentUserName
import com.parse.ParseUser

import io.reactivex.functions.Function

import java.util.HashMap

object UserSettingsMapper: Function<ParseUser, UserSettingsViewModel> {
    @SuppressWarnings("unchecked")
    override fun apply(user: ParseUser): UserSettingsViewModel {
        // The safe cast gives null when authData is missing or is not a HashMap, which leaves the
        // Facebook flag false.
        val authData = user["authData"] as? HashMap<String, Any?>
        val fbAuth = authData?.get("facebook")
        setCurrentUserId(user.objectId)
        setCurrentUserName(user.getName() ?: user.getString("username"))
        val picture = user.getParseFile("avatar")
        setCurrentUserAvatar(picture?.url)
        // The third field is always false.
        return UserSettingsViewModel(
            user.getName() ?: user.getString("username"),
            user.email,
            false,
            fbAuth != null
        )
    }
}
