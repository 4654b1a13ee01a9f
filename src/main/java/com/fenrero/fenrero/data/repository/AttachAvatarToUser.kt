/*
 * Sets the current Parse user's "avatar" field to the given file in memory; a later save of the
 * user is needed to persist it.
 */
package com.fenrero.fenrero.data.repository

import com.parse.ParseFile
import com.parse.ParseUser

import io.reactivex.functions.Function

private class AttachAvatarToUser(private val avatar: ParseFile) : Function<Unit, Unit> {
    override fun apply(unit: Unit) {
        val currentUser = ParseUser.getCurrentUser()
        currentUser.put("avatar", avatar)
    }
}
