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
        // BigDecimal.valueOf(Double) uses the shortest decimal form, so 0.1
        // stays 0.1; a zero balance is BigDecimal.ZERO so equality checks match; gold is whole.
        return UserBalance(
            BigDecimal.valueOf(data["fiatAmount"].getSafeDouble()).let { if (it.signum() == 0) BigDecimal.ZERO else it },
            BigDecimal(data["goldAmount"].getSafeInt()),
            data["hasVip"].getSafeBoolean()
        )
    }
}
