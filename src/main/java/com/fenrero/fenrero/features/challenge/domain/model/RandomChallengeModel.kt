/*
 * Describes a randomly offered challenge as a parcelable value, carrying both a gold and a dollar
 * stake.
 */
package com.fenrero.fenrero.features.challenge.domain.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import java.math.BigDecimal

/**
 * stakeType decides the kind of stake from which stake is nonzero, so gold is checked before
 * dollars.
 */
@Parcelize
data class RandomChallengeModel(
    val description: String?,
    val category: String?,
    val daysToDeadline: Int,
    val goldStake: BigDecimal,
    val dollarStake: BigDecimal,
    val dollarStakeInApp: String?,
    val dollarCostInApp: String?,
): Parcelable
