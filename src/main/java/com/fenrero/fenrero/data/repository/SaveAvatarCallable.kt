/*
 * Performs a blocking save of the given Parse file when the callable is invoked.
 */
package com.fenrero.fenrero.data.repository

import com.parse.ParseFile

import java.util.concurrent.Callable

private class SaveAvatarCallable(private val avatar: ParseFile) : Callable<Unit> {
    override fun call() {
        avatar.save()
    }
}
