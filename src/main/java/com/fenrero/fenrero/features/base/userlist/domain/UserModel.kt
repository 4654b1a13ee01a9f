/*
 * Parcelable user row data; only id and overAllRating have no defaults, so both must be passed.
 */
package com.fenrero.fenrero.features.base.userlist.domain

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class UserModel(
        val id: String,
        val name: String? = "N/A",
        val avatar: String? = "http://fakeurl",
        val overAllRating: Int?,
        val hasVip: Boolean = false,
        val charityAmount: Double = 0.0
) : Parcelable
