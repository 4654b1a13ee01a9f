/*
 * Gson model of a user profile; each property binds to the JSON key in its @SerializedName, so
 * renaming a Kotlin property leaves the payload unchanged.
 */
package com.fenrero.fenrero.data.model.challenges_multi

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so a missing key leaves avatar as an empty Avatar, hasVip false
 * and the rest null.
 */
data class SecondUser(
    @SerializedName("avatar")
    val avatar: Avatar = Avatar(),
    @SerializedName("avatarUrl")
    val avatarUrl: String? = null,
    @SerializedName("className")
    val className: String? = null,
    @SerializedName("followers")
    val followers: Int? = null,
    @SerializedName("following")
    val following: Int? = null,
    @SerializedName("fullName")
    val fullName: String? = null,
    @SerializedName("hasVip")
    val hasVip: Boolean = false,
    @SerializedName("objectId")
    val objectId: String? = null,
    @SerializedName("overAllRating")
    val overAllRating: Int? = null,
    @SerializedName("__type")
    val type: String? = null,
    @SerializedName("vipUntil")
    val vipUntil: VipUntil? = null
)
