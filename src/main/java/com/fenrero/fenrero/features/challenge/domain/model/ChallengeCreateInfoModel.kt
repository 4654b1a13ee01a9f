/*
 * Gathers category options, per-currency balances and difficulty level lists, stake bounds for
 * fiat and gold, nullable challenge costs and fiat in-app purchase options.
 */
package com.fenrero.fenrero.features.challenge.domain.model

import com.fenrero.fenrero.features.base.darelist.domain.DareInAppPurchaseModel
import java.math.BigDecimal

/**
 * Only the fiat stake bounds are var, so callers can change them after construction; every other
 * field stays fixed once built.
 */
data class ChallengeCreateInfoModel (
    val categories: List<CategoryModel>,
    val ertDifficultLevel: List<BigDecimal>,
    val goldDifficultLevel: List<BigDecimal>,
    val ertBalance: BigDecimal,
    val goldBalance: BigDecimal,
    val fiatBalance: BigDecimal,
    val fiatDifficultLevel: List<BigDecimal>,
    var maxFiatStake: BigDecimal,
    var minFiatStake: BigDecimal,
    val minGoldStake: BigDecimal,
    val maxGoldStake: BigDecimal,
    val challengeCostGold: Double?,
    val challengeCostFiat: Double?,
    val fiatChallengesCost: List<DareInAppPurchaseModel>
)
