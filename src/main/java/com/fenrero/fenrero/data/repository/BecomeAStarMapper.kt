/*
 * Reduces a result map to its success flag as a nullable Boolean.
 */
package com.fenrero.fenrero.data.repository

import com.fenrero.fenrero.utils.getSafeBoolean
import io.reactivex.functions.Function

object BecomeAStarMapper : Function<Map<String, Any>, Boolean?> {
    override fun apply(result: Map<String, Any>): Boolean? {
        // A missing success key gives null, not false.
        val success = result["success"] ?: return null
        return success.getSafeBoolean()
    }
}
