/*
 * Models one challenge entry from the list response and turns either of its participants into a
 * UserModel. Gson fills Element from JSON keys, and because every constructor parameter has a
 * default, a key absent from the response keeps that default, with nested objects falling back to
 * empty instances. Two extension functions repeat the same mapping for FirstUser and SecondUser
 * and return null when the user lacks an id or a name.
 */
package com.fenrero.fenrero.data.model.challenge

import com.fenrero.fenrero.features.base.userlist.domain.UserModel
import com.google.gson.annotations.SerializedName

/**
 * Each property mirrors one JSON key through SerializedName, so renaming a property leaves parsing
 * unchanged, while editing an annotation string changes which key is read. Counts, flags and
 * stakes default to zero, false or empty, so an absent key cannot be told apart from a real zero.
 */
data class Element(
    @SerializedName("accSeen")
    val accSeen: Boolean = false,
    @SerializedName("actions")
    val actions: Actions = Actions(),
    @SerializedName("challenge_cost")
    val challengeCost: Double = 0.0,
    @SerializedName("className")
    val className: String = "",
    @SerializedName("charity")
    val charity: Boolean = false,
    @SerializedName("commentCount")
    val commentCount: Int = 0,
    @SerializedName("challenge_stake_inapp")
    val challengeStakeInApp: String = "",
    @SerializedName("challenge_cost_inapp")
    val challengeCostInApp: String = "",
    @SerializedName("createdAt")
    val createdAt: String = "",
    @SerializedName("dareText")
    val dareText: String = "",
    @SerializedName("dareTextHtml")
    val dareTextHtml: String = "",
    @SerializedName("dateString")
    val dateString: String = "",
    @SerializedName("deadLine")
    val deadLine: DeadLine = DeadLine(),
    @SerializedName("difficultLevel")
    val difficultLevel: Int = 0,
    @SerializedName("downloadUrl")
    val downloadUrl: String = "",
    @SerializedName("fiatStake")
    val fiatStake: Double = 0.0,
    @SerializedName("goldStake")
    val goldStake: Double = 0.0,
    @SerializedName("firstUser")
    val firstUser: FirstUser = FirstUser(),
    @SerializedName("likeAmount")
    val likeAmount: Int = 0,
    @SerializedName("liked")
    val liked: Boolean = false,
    @SerializedName("new")
    val new: Boolean = false,
    @SerializedName("objectId")
    val objectId: String = "",
    @SerializedName("openId")
    val openId: String = "",
    @SerializedName("proofThumbnail")
    val proofThumbnail: ProofThumbnail = ProofThumbnail(),
    @SerializedName("proverIsCreator")
    val proverIsCreator: Boolean = false,
    @SerializedName("secondUser")
    val secondUser: SecondUser = SecondUser(),
    @SerializedName("seenCount")
    val seenCount: Int = 0,
    @SerializedName("status")
    val status: Int = 0,
    @SerializedName("__type")
    val type: String = "",
    @SerializedName("shareDisabled")
    val shareDisabled: Boolean = false,
    @SerializedName("updatedAt")
    val updatedAt: String = "",
    @SerializedName("v_a_count")
    val vACount: Int = 0,
    @SerializedName("v_f_count")
    val vFCount: Int = 0,
    @SerializedName("videoDur")
    val videoDur: Int = 0,
    @SerializedName("videoProof")
    val videoProof: VideoProof = VideoProof(),
    @SerializedName("voteAgainstAmount")
    val voteAgainstAmount: Int = 0,
    @SerializedName("voteForAmount")
    val voteForAmount: Int = 0,
    @SerializedName("votedAgainst")
    val votedAgainst: Boolean = false,
    @SerializedName("votedFor")
    val votedFor: Boolean = false
)

/**
 * Maps the first participant to a UserModel, taking the id from objectId and copying the avatar
 * url, full name, rating converted to Int and the VIP flag.
 */
fun FirstUser.convertToUserModel(): UserModel? {
    val avatarUrl = this.avatar.url
    val dareName = this.fullName
    val overAllRating = this.overAllRating.toInt()
    val hasVip = this.hasVip
    val objectId = this.objectId

    // An entry without an id or a full name yields null instead of a partial model, so callers
    // must handle a missing participant.
    if (objectId.isNullOrEmpty() || dareName.isEmpty()) {
        return null
    }
    return UserModel(
        id = objectId,
        name = if (dareName.isNotEmpty()) dareName else "N/A",
        avatar = avatarUrl,
        overAllRating = overAllRating,
        hasVip = hasVip,
    )
}

/**
 * Same mapping as for FirstUser, applied to the second participant; keep the two functions in step
 * when either changes.
 */
fun SecondUser.convertToUserModel(): UserModel? {
    val avatarUrl = this.avatar.url
    val dareName = this.fullName
    val overAllRating = this.overAllRating.toInt()
    val hasVip = this.hasVip
    val objectId = this.objectId

    if (objectId.isNullOrEmpty() || dareName.isEmpty()) {
        return null
    }
    return UserModel(
        id = objectId,
        name = if (dareName.isNotEmpty()) dareName else "N/A",
        avatar = avatarUrl,
        overAllRating = overAllRating,
        hasVip = hasVip,
    )
}
