/*
 * Forwards a fetched advertising ID to the callback given at construction.
 */
package com.fenrero.fenrero.data.repository

import io.reactivex.functions.Consumer

class GaidSuccessConsumer(private val onSuccess: (String) -> Unit) : Consumer<String> {
    override fun accept(gaid: String) = onSuccess.invoke(gaid)
}
