package com.fenrero.fenrero.data.model.challenge

import com.google.gson.annotations.SerializedName

/**
 * Model for second user
 *
 * @property avatar - avatar of the user
 * @property banned - banned status of the user
 * @property bannedFor - list of banned reasons
 * @property className - className of the user
 * @property followers - followers count of the user
 * @property following - following count of the user
 * @property fullName - fullName of the user
 * @property hasVip - hasVip of the user
 * @property installationId - installationId of the user
 * @property interfaceLang - interfaceLang of the user
 * @property level - level of the user
 * @property maxReached - maxReached of the user
 * @property objectId - objectId of the user
 * @property overAllRating - overAllRating of the user
 * @property type - type of the object
 */
data class SecondUser(
    @SerializedName("avatar")
    val avatar: AvatarX = AvatarX(),
    @SerializedName("banned")
    val banned: Boolean = false,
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
    @SerializedName("interfaceLang")
    val interfaceLang: String = "",
    @SerializedName("level")
    val level: LevelX = LevelX(),
    @SerializedName("max_reached")
    val maxReached: Boolean = false,
    @SerializedName("objectId")
    val objectId: String = "",
    @SerializedName("overAllRating")
    val overAllRating: Double = 0.0,
    @SerializedName("__type")
    val type: String = ""
)
