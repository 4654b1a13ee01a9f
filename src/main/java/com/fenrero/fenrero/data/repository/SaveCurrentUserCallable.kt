/*
 * Performs a blocking save of the current Parse user each time it is invoked.
 */
package com.fenrero.fenrero.data.repository

import com.parse.ParseUser

import java.util.concurrent.Callable

private object SaveCurrentUserCallable : Callable<Unit> {
    override fun call() {
        ParseUser.getCurrentUser().save()
    }
}
