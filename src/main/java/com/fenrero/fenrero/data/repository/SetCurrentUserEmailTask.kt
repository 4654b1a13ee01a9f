package com.fenrero.fenrero.data.repository

import com.parse.ParseUser
import java.util.concurrent.Callable

class SetCurrentUserEmailTask(private val email: String) : Callable<ParseUser> {

    override fun call(): ParseUser {
        val user = ParseUser.getCurrentUser()
        user.email = email
        user.put("email", email)
        // Sets the email through both the property and the field, then saves the user.
        user.save()
        return user
    }
}
