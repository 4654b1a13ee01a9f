/*
 * Sets the current user's full name and, when one is given, the email, then saves synchronously
 * and returns that user.
 */
package com.fenrero.fenrero.data.repository

import com.parse.ParseUser
import java.util.concurrent.Callable
import timber.log.Timber

class SaveFacebookUserDataTask(private val name: String, private val email: String?) : Callable<ParseUser> {

    override fun call(): ParseUser {
        val user = ParseUser.getCurrentUser()
        user.put("fullName", name)
        if (email != null) {
            // A failure while putting the email is only logged, so the name is still saved.
            try {
                user.put("userEmail", email)
            } catch (e: Exception) {
                Timber.e(e)
            }

        }
        user.save()
        return user
    }
}
