/*
 * Writes the advertising ID into the user's gaid field without saving the user; a null user is
 * skipped.
 */
package com.fenrero.fenrero.data.repository

import com.parse.ParseUser

internal class LoginUserGaidSaver(private val user: ParseUser?) : (String) -> Unit {

    override fun invoke(gaid: String) {
        user?.put("gaid", gaid)
    }
}
