/*
 * Carries the same nullable dareId and userId JSON fields as PostBodyXX, each defaulting to null.
 */
package com.fenrero.fenrero.data.model.challenges_multi

import com.google.gson.annotations.SerializedName

data class PostBodyXXX(
    @SerializedName("dareId")
    val dareId: String? = null,
    @SerializedName("userId")
    val userId: String? = null
)
