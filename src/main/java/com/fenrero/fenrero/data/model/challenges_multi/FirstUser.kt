/*
 * Gson model of a user record holding an avatar, follower counts, a rating and a VIP flag, with
 * each JSON key mapped through SerializedName.
 */
package com.fenrero.fenrero.data.model.challenges_multi

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Gson can use the no-arg constructor and absent keys keep these
 * values; the JSON key __type is read into type.
 */
data class FirstUser(
    @SerializedName("avatar") val avatar: Avatar = Avatar(),
    @SerializedName("className") val className: String? = null,
    @SerializedName("followers") val followers: Int? = null,
    @SerializedName("following") val following: Int? = null,
    @SerializedName("fullName") val fullName: String? = null,
    @SerializedName("hasVip") val hasVip: Boolean = false,
    @SerializedName("objectId") val objectId: String? = null,
    @SerializedName("overAllRating") val overAllRating: Int? = null,
    @SerializedName("__type") val type: String? = null
)
