/*
 * Pairs a dareId with a userId under matching JSON keys, and either may be null.
 */
package com.fenrero.fenrero.data.model.challenges_multi

import com.google.gson.annotations.SerializedName

data class PostBodyXX(
    @SerializedName("dareId")
    val dareId: String? = null,
    @SerializedName("userId")
    val userId: String? = null
)
