/*
 * Maps a ParseUser to its objectId, the same extraction that CurrentUserObjectIdMapper performs.
 */
package com.fenrero.fenrero.data.repository

import com.parse.ParseUser

import io.reactivex.functions.Function

object ErtBalanceUserIdMapper: Function<ParseUser, String> {
    override fun apply(user: ParseUser): String {
        return user.objectId
    }
}
