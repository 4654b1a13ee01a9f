/*
 * Pairs a stake amount with the currency type it is counted in.
 */
package com.fenrero.fenrero.features.challenge.domain.model

import java.math.BigDecimal

data class BetModel(val amount: BigDecimal, val type: BetType)
