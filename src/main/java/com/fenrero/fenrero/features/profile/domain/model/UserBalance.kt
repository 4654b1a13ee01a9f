/*
 * Immutable dollar and gold amounts, with VIP off by default.
 */
package com.fenrero.fenrero.features.profile.domain.model

import java.math.BigDecimal

data class UserBalance(
    val dollarBalance: BigDecimal,
    val goldBalance: BigDecimal,
    val hasVip: Boolean = false
)
