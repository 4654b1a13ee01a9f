/*
 * Holds the choices made while creating a challenge as one parcelable value, so it can travel
 * through Android bundles.
 */
package com.fenrero.fenrero.features.challenge.domain.model

import android.os.Parcelable
import com.fenrero.fenrero.features.base.userlist.domain.UserModel
import kotlinx.android.parcel.Parcelize
import java.math.BigDecimal

/**
 * Every field may be null; reward defaults to null, so callers may leave it out.
 */
@Parcelize
data class CreatingChallengeScreenDataModel(
    val selectedOpponent: UserModel?,
    val description: String?,
    val deadlineDateInMillis: Long?,
    val selectedWalletType: String?,
    val reward: BigDecimal? = null,
) : Parcelable
