@file:JvmName("RandomChallengeModelKt")

package com.fenrero.fenrero.features.challenge.domain.model

import java.math.BigDecimal

/**
 * Gold is checked first, so a non-zero gold stake wins; both zero gives ERT.
 */
fun RandomChallengeModel.stakeType(): BetType =
    when {
        this.goldStake != BigDecimal.ZERO -> BetType.GOLD
        this.dollarStake != BigDecimal.ZERO -> BetType.DOLLAR
        else -> BetType.ERT
    }
