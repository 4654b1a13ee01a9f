/*
 * Returns the success entry through getSafeBoolean, which here also receives null when the key is
 * absent.
 */
package com.fenrero.fenrero.data.repository

import com.fenrero.fenrero.utils.getSafeBoolean
import io.reactivex.functions.Function

object UnfollowUserMapper : Function<Map<String, Any>, Boolean> {
    override fun apply(result: Map<String, Any>): Boolean {
        return result["success"].getSafeBoolean()
    }
}
