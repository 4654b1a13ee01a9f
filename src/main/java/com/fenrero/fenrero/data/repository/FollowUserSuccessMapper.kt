/*
 * Reduces a follow response map to its success flag, which is read through getSafeBoolean from the
 * "success" key.
 */
package com.fenrero.fenrero.data.repository

import com.fenrero.fenrero.utils.getSafeBoolean

import io.reactivex.functions.Function

object FollowUserSuccessMapper: Function<Map<String, Any?>, Boolean> {
    override fun apply(result: Map<String, Any?>): Boolean {
        return result["success"].getSafeBoolean()
    }
}
