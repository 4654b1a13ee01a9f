/*
 * Holds the gold store screen state: the user's balance, conversion limits and flag, and the
 * purchasable gold elements.
 */
package com.fenrero.fenrero.features.store.domain

import java.math.BigDecimal

data class StoreGoldModel(
    val userBalance: BigDecimal,
    val dollarEquivalent: Double = 0.0,
    val minConvertAmount: BigDecimal,
    val canConvert: Boolean,
    val goldElements: MutableList<StoreGoldElementModel>
)
