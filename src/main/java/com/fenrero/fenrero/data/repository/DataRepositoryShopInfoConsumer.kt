/*
 * Accepts a response map and does nothing with it.
 */
package com.fenrero.fenrero.data.repository

import io.reactivex.functions.Consumer

object DataRepositoryShopInfoConsumer : Consumer<Map<String, Any>> {
    override fun accept(t: Map<String, Any>?) {
    }
}
