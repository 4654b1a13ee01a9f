/*
 * Holds one celebrity challenge's display and purchase data as a Parcelable, so it can travel in a
 * Bundle. It is exposed to shared list code through the Challenge interface.
 */
package com.fenrero.fenrero.features.celebrities.model

import android.os.Parcelable
import com.fenrero.fenrero.features.base.darelist.domain.Challenge
import com.fenrero.fenrero.features.base.darelist.domain.DareStatus
import kotlinx.android.parcel.Parcelize

@Parcelize
data class CelebrityChallengeModel(
    val celebrityId: String,
    val avatarUrl: String,
    val daysToDeadline: Int,
    val difficultLevel: Int,
    val stake: Double,
    val storePrice: String,
    val topTitle: String,
    val description: String,
    val inAppPurchaseId: String,
    val buttonFirstTitle: String?,
    val buttonSecondTitle: String?,
    val buttonFirstAction: String?,
    val buttonSecondAction: String?,
    val name: String,
    val thumbnailUrl: String?
) : Parcelable,
    Challenge {
    /**
     * The in-app purchase id doubles as the challenge id, so two models with the same product id
     * share an id.
     */
    override val challengeId: String
        get() = inAppPurchaseId

    /**
     * The status is always CELEBRITY, whatever the other fields hold.
     */
    override val challengeStatus: DareStatus
        get() = DareStatus.CELEBRITY

    override val descr: String?
        get() = description
}
