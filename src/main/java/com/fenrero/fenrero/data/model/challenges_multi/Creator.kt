/*
 * Creator holds a challenge creator's public profile as Gson reads it from JSON, with each
 * property bound to the key named in its @SerializedName.
 */
package com.fenrero.fenrero.data.model.challenges_multi

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor that Gson uses, and
 * keys missing from the JSON keep these defaults. The avatar starts as an empty Avatar, so
 * avatar.url can be read without a null check. The "__type" key lands in type.
 */
data class Creator(
    @SerializedName("appType")
    val appType: String? = null,
    @SerializedName("appVer")
    val appVer: String? = null,
    @SerializedName("avatar")
    val avatar: Avatar = Avatar(),
    @SerializedName("banned")
    val banned: Boolean? = null,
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
    @SerializedName("lang")
    val lang: String? = null,
    @SerializedName("objectId")
    val objectId: String? = null,
    @SerializedName("overAllRating")
    val overAllRating: Int? = null,
    @SerializedName("ratingId")
    val ratingId: String? = null,
    @SerializedName("__type")
    val type: String? = null,
    @SerializedName("walletId")
    val walletId: String? = null
)
