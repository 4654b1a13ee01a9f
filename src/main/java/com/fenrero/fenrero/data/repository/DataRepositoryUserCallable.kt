/*
 * Blocking Parse lookup of the user with this objectId; getFirst throws when no user matches.
 */
package com.fenrero.fenrero.data.repository

import com.parse.ParseUser

import java.util.concurrent.Callable

class DataRepositoryUserCallable(private val userId: String) : Callable<ParseUser> {
    override fun call(): ParseUser = ParseUser.getQuery().whereEqualTo("objectId", userId).first
}
