/*
 * Reports whether a withdrawal reply map signals success.
 */
package com.fenrero.fenrero.data.repository

import io.reactivex.functions.Function

import java.util.HashMap

internal object WithdrawErtSuccessCheck : Function<Map<String, Any>, Boolean> {
    override fun apply(result: Map<String, Any>): Boolean {
        // Only a HashMap whose "success" entry is Boolean true gives true; other map types or
        // values give false.
        val map = result as? HashMap<*, *>
        return map?.get("success") == true
    }
}
