/*
 * Gson model of a multi-user dare, holding its text, its users and proofs, its cost and stakes,
 * and the maximum number of users.
 */
package com.fenrero.fenrero.data.model.challenges_multi

import com.google.gson.annotations.SerializedName

/**
 * Text and numeric fields default to empty or zero rather than null, so absent keys need no null
 * checks, while users and proofs stay nullable lists.
 */
data class MultyDare(
    @SerializedName("className") val className: String? = null,
    @SerializedName("objectId") val objectId: String? = null,
    @SerializedName("__type") val type: String? = null,
    @SerializedName("dareText") val dareText: String = "",
    @SerializedName("users") val users: List<User>? = null,
    @SerializedName("proofs") val proofs: List<Proof>? = null,
    @SerializedName("challenge_cost") val challengeCost: Double = 0.0,
    @SerializedName("fiatStake") val fiatStake: Double = 0.0,
    @SerializedName("goldStake") val goldStake: Int = 0,
    @SerializedName("maxUsers") val maxUsers: Int = 0
)
