/*
 * Handles a failed advertising ID lookup by printing the stack trace.
 */
package com.fenrero.fenrero.data.repository

import io.reactivex.functions.Consumer

object GaidErrorConsumer : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        error.printStackTrace()
    }
}
