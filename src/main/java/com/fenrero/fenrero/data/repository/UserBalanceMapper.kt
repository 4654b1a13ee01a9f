package com.fenrero.fenrero.data.repository

import com.fenrero.fenrero.features.profile.domain.model.UserBalance
import com.fenrero.fenrero.utils.getSafeBoolean
import com.fenrero.fenrero.utils.getSafeDouble
import com.fenrero.fenrero.utils.getSafeInt

import io.reactivex.functions.Function

import java.math.BigDecimal

object UserBalanceMapper: Function<Map<String, Any?>, UserBalance> {
    @SuppressWarnings("unchecked")
    override fun apply(data: Map<String, Any?>): UserBalance {
        // BigDecimal(Double) keeps the exact binary value, so 0.1 becomes
        // 0.1000000000000000055511...; gold is whole.
        return UserBalance(
            BigDecimal(data["fiatAmount"].getSafeDouble()),
            BigDecimal(data["goldAmount"].getSafeInt()),
            data["hasVip"].getSafeBoolean()
        )
    }
}
