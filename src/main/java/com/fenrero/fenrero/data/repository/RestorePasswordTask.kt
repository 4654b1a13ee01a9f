/*
 * Asks Parse to send a password reset for the email; a ParseException thrown there reaches the
 * caller.
 */
package com.fenrero.fenrero.data.repository

import com.parse.ParseException
import com.parse.ParseUser
import java.util.concurrent.Callable

class RestorePasswordTask(private val email: String) : Callable<Unit> {

    @Throws(ParseException::class)
    override fun call() {
        ParseUser.requestPasswordReset(email)
    }
}
