/*
 * Blocking Parse login with the stored email and password; a failed login throws a ParseException.
 */
package com.fenrero.fenrero.data.repository

import com.parse.ParseUser

import java.util.concurrent.Callable

class DataRepositoryLoginCallable(private val email: String, private val password: String) : Callable<ParseUser> {
    override fun call(): ParseUser = ParseUser.logIn(email, password)
}
