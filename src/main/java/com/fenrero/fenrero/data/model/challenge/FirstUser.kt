/*
 * Holds one user record decoded by Gson, with each property filled from the JSON key named in its
 * annotation; the nested avatar and level objects decode into their own classes.
 */
package com.fenrero.fenrero.data.model.challenge

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor and any key
 * missing from the JSON keeps its default value.
 */
data class FirstUser(
    @SerializedName("avatar")
    val avatar: Avatar = Avatar(),
    @SerializedName("BannedFor")
    val bannedFor: List<Any> = listOf(),
    @SerializedName("className")
    val className: String = "",
    @SerializedName("followers")
    val followers: Int = 0,
    @SerializedName("following")
    val following: Int = 0,
    @SerializedName("fullName")
    val fullName: String = "",
    @SerializedName("hasVip")
    val hasVip: Boolean = false,
    @SerializedName("installationId")
    val installationId: String = "",
    @SerializedName("level")
    val level: Level = Level(),
    @SerializedName("max_reached")
    val maxReached: Boolean = false,
    @SerializedName("objectId")
    val objectId: String = "",
    @SerializedName("overAllRating")
    val overAllRating: Double = 0.0,
    @SerializedName("__type")
    val type: String = ""
)
