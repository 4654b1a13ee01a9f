/*
 * Side-effect step for withdrawal reply maps that only converts each map to a string.
 */
package com.fenrero.fenrero.data.repository

import io.reactivex.functions.Consumer

internal object WithdrawErtResultLogger : Consumer<Map<String, Any>> {
    override fun accept(map: Map<String, Any>) {
        map.toString()
    }
}
