/*
 * Element is one multi-user challenge entry parsed by Gson, nesting the creator, deadline, first
 * and second user, user list, proofs and vote data. The four convertToUserModel extensions below
 * turn FirstUser, SecondUser, User or Creator into a UserModel for display. Each copies the id,
 * name, avatar url, rating and VIP flag, and returns null when the id or name is missing or empty.
 */
package com.fenrero.fenrero.data.model.challenges_multi

import com.fenrero.fenrero.features.base.userlist.domain.UserModel
import com.google.gson.annotations.SerializedName

/**
 * Counters and flags default to 0 and false, and dareTextHtml and the two in-app price strings
 * default to "". These stay non-null when a key is absent, because the all-default constructor is
 * what Gson runs. Nested objects, lists, stakes, status and limits stay null instead. Snake-case
 * keys such as challenge_cost, challenge_stake_inapp and v_a_count map to camelCase properties,
 * and "__type" maps to type.
 */
data class Element(
    @SerializedName("accSeen")
    val accSeen: Boolean = false,
    @SerializedName("actions")
    val actions: Actions? = null,
    @SerializedName("canJoin")
    val canJoin: Boolean = false,
    @SerializedName("canProve")
    val canProve: Boolean = false,
    @SerializedName("challenge_cost")
    val challengeCost: Double? = null,
    @SerializedName("className")
    val className: String? = null,
    @SerializedName("commentCount")
    val commentCount: Int = 0,
    @SerializedName("createdAt")
    val createdAt: String? = null,
    @SerializedName("creator")
    val creator: Creator? = null,
    @SerializedName("dareText")
    val dareText: String? = null,
    @SerializedName("challenge_stake_inapp")
    val challengeStakeInApp: String = "",
    @SerializedName("challenge_cost_inapp")
    val challengeCostInApp: String = "",
    @SerializedName("dareTextHtml")
    val dareTextHtml: String = "",
    @SerializedName("dateString")
    val dateString: String? = null,
    @SerializedName("deadLine")
    val deadLine: DeadLine? = null,
    @SerializedName("difficultLevel")
    val difficultLevel: Int = 0,
    @SerializedName("downloadUrl")
    val downloadUrl: String? = null,
    @SerializedName("fiatStake")
    val fiatStake: Double? = null,
    @SerializedName("firstUser")
    val firstUser: FirstUser? = null,
    @SerializedName("goldStake")
    val goldStake: Int? = null,
    @SerializedName("likeAmount")
    val likeAmount: Int = 0,
    @SerializedName("liked")
    val liked: Boolean = false,
    @SerializedName("maxUsers")
    val maxUsers: Int? = null,
    @SerializedName("minUsers")
    val minUsers: Int? = null,
    @SerializedName("multyDare")
    val multyDare: MultyDare? = null,
    @SerializedName("objectId")
    val objectId: String? = null,
    @SerializedName("openId")
    val openId: String? = null,
    @SerializedName("proofs")
    val proofs: List<Proof>? = null,
    @SerializedName("charity")
    val charity: Boolean = false,
    @SerializedName("proverIsCreator")
    val proverIsCreator: Boolean = false,
    @SerializedName("secondUser")
    val secondUser: SecondUser? = null,
    @SerializedName("seenCount")
    val seenCount: Int = 0,
    @SerializedName("shareDisabled")
    val shareDisabled: Boolean = false,
    @SerializedName("status")
    val status: Int? = null,
    @SerializedName("__type")
    val type: String? = null,
    @SerializedName("updatedAt")
    val updatedAt: String? = null,
    @SerializedName("users")
    val users: List<User>? = null,
    @SerializedName("v_a_count")
    val vACount: Int? = null,
    @SerializedName("v_f_count")
    val vFCount: Int? = null,
    @SerializedName("videoDur")
    val videoDur: Int? = null,
    @SerializedName("videoExampleUrl")
    val videoExampleUrl: String? = null,
    @SerializedName("videoProof")
    val videoProof: VideoProof? = null,
    @SerializedName("proofThumbnail")
    val proofThumbnail: ProofThumbnail? = null,
    @SerializedName("voteAgainstAmount")
    val voteAgainstAmount: Int = 0,
    @SerializedName("voteAt")
    val voteAt: VoteAt? = null,
    @SerializedName("voteDiff")
    val voteDiff: Int? = null,
    @SerializedName("voteForAmount")
    val voteForAmount: Int = 0,
    @SerializedName("votedAgainst")
    val votedAgainst: Boolean = false,
    @SerializedName("votedFor")
    val votedFor: Boolean = false
)

/**
 * Converts the first participant, following the same rule as the three converters below.
 */
fun FirstUser.convertToUserModel(): UserModel? {
    // Copying the properties into locals lets the null checks smart-cast them to String for the
    // UserModel call.
    val objectId = this.objectId
    val fullName = this.fullName
    // Both id and name must be non-null and non-empty. For example, objectId "a1" with fullName ""
    // returns null, and so does a null objectId, so incomplete users yield no UserModel.
    if (objectId.isNullOrEmpty() || fullName.isNullOrEmpty()) return null
    // The avatar url, overAllRating and hasVip are passed through as read, with no checks of their
    // own.
    return UserModel(
        id = objectId,
        name = fullName.takeIf { it.isNotEmpty() } ?: "N/A",
        avatar = this.avatar.url,
        overAllRating = this.overAllRating,
        hasVip = this.hasVip
    )
}

/**
 * Same null-or-empty rule for the second participant.
 */
fun SecondUser.convertToUserModel(): UserModel? {
    val objectId = this.objectId
    val fullName = this.fullName
    if (objectId.isNullOrEmpty() || fullName.isNullOrEmpty()) return null
    return UserModel(
        id = objectId,
        name = fullName.takeIf { it.isNotEmpty() } ?: "N/A",
        avatar = this.avatar.url,
        overAllRating = this.overAllRating,
        hasVip = this.hasVip
    )
}

/**
 * Same rule for each entry of Element.users.
 */
fun User.convertToUserModel(): UserModel? {
    val objectId = this.objectId
    val fullName = this.fullName
    if (objectId.isNullOrEmpty() || fullName.isNullOrEmpty()) return null
    return UserModel(
        id = objectId,
        name = fullName.takeIf { it.isNotEmpty() } ?: "N/A",
        avatar = this.avatar.url,
        overAllRating = this.overAllRating,
        hasVip = this.hasVip
    )
}

/**
 * Same rule for the challenge creator. Its avatar is non-null by default, so avatar.url needs no
 * guard here.
 */
fun Creator.convertToUserModel(): UserModel? {
    val objectId = this.objectId
    val fullName = this.fullName
    if (objectId.isNullOrEmpty() || fullName.isNullOrEmpty()) return null
    return UserModel(
        id = objectId,
        name = fullName.takeIf { it.isNotEmpty() } ?: "N/A",
        avatar = this.avatar.url,
        overAllRating = this.overAllRating,
        hasVip = this.hasVip
    )
}
