/*
 * Holds one proof record as parsed by Gson, with each property bound to its JSON key through
 * @SerializedName and nested objects mapped to their own model classes such as ProofThumbnail. The
 * JSON key dareText fills the description property, so a rename on either side must keep the
 * annotation in step.
 */
package com.fenrero.fenrero.data.model.challenges_multi

import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor; keys
 * absent from the JSON leave counts at 0, flags at false and the remaining fields null.
 */
data class Proof(
    @SerializedName("className")
    val className: String? = null,
    @SerializedName("commentCount")
    val commentCount: Int = 0,
    @SerializedName("createdAt")
    val createdAt: String? = null,
    @SerializedName("creator")
    val creator: Creator? = null,
    @SerializedName("dateString")
    val dateString: String? = null,
    @SerializedName("deadLine")
    val deadLine: DeadLineX? = null,
    @SerializedName("difficultLevel")
    val difficultLevel: Int? = null,
    @SerializedName("likeAmount")
    val likeAmount: Int = 0,
    @SerializedName("liked")
    val liked: Boolean = false,
    @SerializedName("multyDare")
    val multyDare: MultyDare? = null,
    @SerializedName("objectId")
    val objectId: String? = null,
    @SerializedName("dareText")
    val description: String? = null,
    @SerializedName("videoProof")
    val videoProof: VideoProof? = null,
    @SerializedName("proofThumbnail")
    val proofThumbnail: ProofThumbnail? = null,
    @SerializedName("seenCount")
    val seenCount: Int = 0,
    @SerializedName("status")
    val status: Int = 0,
    @SerializedName("__type")
    val type: String? = null,
    @SerializedName("updatedAt")
    val updatedAt: String? = null,
    @SerializedName("v_a_count")
    val vACount: Int = 0,
    @SerializedName("v_f_count")
    val vFCount: Int = 0,
    @SerializedName("voteDiff")
    val voteDiff: Int? = null,
    @SerializedName("votedAgainst")
    val votedAgainst: Boolean = false,
    @SerializedName("votedFor")
    val votedFor: Boolean = false
)
