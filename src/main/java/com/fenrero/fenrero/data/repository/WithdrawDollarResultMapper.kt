/*
 * Converts a withdrawal reply map into a WithdrawResultModel. The "success" entry becomes the
 * result flag and the "error" entry becomes the message, both read through the safe-conversion
 * helpers.
 */
package com.fenrero.fenrero.data.repository

import com.fenrero.fenrero.features.profile.domain.model.WithdrawResultModel
import com.fenrero.fenrero.utils.getSafeBoolean
import com.fenrero.fenrero.utils.getSafeString

import io.reactivex.functions.Function

internal object WithdrawDollarResultMapper : Function<Map<String, Any>, WithdrawResultModel> {
    override fun apply(it: Map<String, Any>): WithdrawResultModel {
        return WithdrawResultModel(
            result = it["success"].getSafeBoolean(),
            message = it["error"].getSafeString()
        )
    }
}
