/*
 * Calls toString on each result map and discards the string.
 */
package com.fenrero.fenrero.data.repository

import io.reactivex.functions.Consumer

object CommentsLogConsumer: Consumer<Map<String, Any?>> {
    override fun accept(result: Map<String, Any?>?) {
        result.toString()
    }

}
