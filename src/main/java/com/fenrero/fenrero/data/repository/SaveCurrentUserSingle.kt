/*
 * Maps a Unit to a deferred Single that saves the current Parse user with a blocking call only
 * when subscribed.
 */
package com.fenrero.fenrero.data.repository

import com.parse.ParseUser

import io.reactivex.Single
import io.reactivex.functions.Function

private object SaveCurrentUserSingle : Function<Unit, Single<Unit>> {
    override fun apply(it: Unit): Single<Unit> {
        return Single.fromCallable { ParseUser.getCurrentUser().save() }
    }
}
