/*
 * Counts any share response map as success, returning true without reading it.
 */
package com.fenrero.fenrero.data.repository

import io.reactivex.functions.Function

object ShareChallengeMapper : Function<Map<String, Any>, Boolean> {
    override fun apply(map: Map<String, Any>): Boolean {
        return true
    }
}
