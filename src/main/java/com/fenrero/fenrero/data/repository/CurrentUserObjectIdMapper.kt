/*
 * Extracts the objectId string from a ParseUser, for steps that need only the id.
 */
package com.fenrero.fenrero.data.repository

import com.parse.ParseUser

import io.reactivex.functions.Function

object CurrentUserObjectIdMapper: Function<ParseUser, String> {
    override fun apply(currentUser: ParseUser): String {
        return currentUser.objectId
    }
}
