/*
 * Holds a profile's follow counts, points, challenge counts, optional menu, follow screens and
 * wallet and rating ids, and is made Parcelable by @Parcelize.
 */
package com.fenrero.fenrero.features.profile.domain.model

import android.os.Parcelable
import com.fenrero.fenrero.data.model.Screen
import com.fenrero.fenrero.features.base.menulist.domain.ProfileMenuModel
import kotlinx.android.parcel.Parcelize

/**
 * pushEnabled is the only var, so it can change after creation, and its null stays distinct from
 * false.
 */
@Parcelize
data class UserProfileModel(
    val id: String,
    val followersCount: Int,
    val followingCount: Int,
    val points: Int,
    val canBeFollowable: Boolean = false,
    val menu: ArrayList<ProfileMenuModel>? = null,
    var pushEnabled: Boolean? = null,
    val followers: Screen? = null,
    val following: Screen? = null,
    val hasVip: Boolean = false,
    val provedChallengesCount: Int = 0,
    val allChallengesCount: Int = 0,
    val walletId: String? = null,
    val ratingId: String? = null
) : Parcelable
