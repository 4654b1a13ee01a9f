/*
 * Supplies ParseUser.getCurrentUser() on each call, the same lookup that CurrentUserProvider
 * performs.
 */
package com.fenrero.fenrero.data.repository

import com.parse.ParseUser

import java.util.concurrent.Callable

object CurrentUserSettingsProvider: Callable<ParseUser> {
    override fun call(): ParseUser {
        return ParseUser.getCurrentUser()
    }

}
