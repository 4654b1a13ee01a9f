/*
 * Stores the advertising ID in the user's gaid field without saving the user.
 */
package com.fenrero.fenrero.data.repository

import com.parse.ParseUser

class RegisterNewUserGaidSaver(private val user: ParseUser) : (String) -> Unit {

    override fun invoke(gaid: String) {
        user.put("gaid", gaid)
    }
}
