/*
 * Gson model of a user profile, like SecondUser but without avatarUrl and vipUntil; each property
 * reads the JSON key in its @SerializedName.
 */
package com.fenrero.fenrero.data.model.challenges_multi

import com.google.gson.annotations.SerializedName

/**
 * Missing keys fall back to the defaults: an empty Avatar, hasVip false, and null elsewhere.
 */
data class User(
    @SerializedName("avatar")
    val avatar: Avatar = Avatar(),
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
    val type: String? = null
)
