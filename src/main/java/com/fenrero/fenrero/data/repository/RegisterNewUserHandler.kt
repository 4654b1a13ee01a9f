/*
 * Post-registration step that starts the advertising ID lookup, bumps the launch count, stores the
 * current user's ID and the given email, and reports true.
 */
package com.fenrero.fenrero.data.repository

import com.fenrero.fenrero.utils.incrementCurrentUserAppLaunchCount
import com.fenrero.fenrero.utils.saveCurrentUserEmail
import com.fenrero.fenrero.utils.setCurrentUserId
import com.parse.ParseUser
import io.reactivex.functions.Function

class RegisterNewUserHandler(val repository: DataRepository, private val email: String?) : Function<Any, Boolean> {
    override fun apply(result: Any): Boolean {
        repository.setGaid(RegisterNewUserGaidCallback(this))
        incrementCurrentUserAppLaunchCount()
        // Takes the user from Parse's current session, not from the result passed in.
        val user = ParseUser.getCurrentUser()
        setCurrentUserId(user.objectId)
        saveCurrentUserEmail(email)
        return true
    }
}
