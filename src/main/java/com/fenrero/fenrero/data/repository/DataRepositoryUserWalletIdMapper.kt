/*
 * Reduces a ParseUser to its objectId string.
 */
package com.fenrero.fenrero.data.repository

import com.parse.ParseUser

object DataRepositoryUserWalletIdMapper : io.reactivex.functions.Function<ParseUser, String> {
    override fun apply(user: ParseUser): String {
        return user.objectId
    }
}
