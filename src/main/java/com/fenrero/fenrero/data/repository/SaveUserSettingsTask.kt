/*
 * Sets the current user's full name, saves it with a blocking call, and returns the saved user.
 */
package com.fenrero.fenrero.data.repository

import com.parse.ParseUser
import java.util.concurrent.Callable

class SaveUserSettingsTask(private val name: String) : Callable<ParseUser> {

    override fun call(): ParseUser {
        val user = ParseUser.getCurrentUser()
        user.put("fullName", name)
        user.save()
        return user
    }
}
