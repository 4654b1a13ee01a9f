/*
 * Maps a random challenge to its stake type: gold if its stake is nonzero, otherwise dollar,
 * otherwise ERT.
 */
@file:JvmName("RandomChallengeModelKt")

package com.fenrero.fenrero.features.challenge.domain.model

import java.math.BigDecimal

fun RandomChallengeModel.stakeType(): BetType =
    when {
        // compareTo ignores scale, so a stake of 0.00 counts as zero, which equals would not do.
        this.goldStake.compareTo(BigDecimal.ZERO) != 0 -> BetType.GOLD
        this.dollarStake.compareTo(BigDecimal.ZERO) != 0 -> BetType.DOLLAR
        else -> BetType.ERT
    }
