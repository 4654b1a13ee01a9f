/*
 * Gson payload naming a dare and a user by id, each nullable.
 */
package com.fenrero.fenrero.data.model.challenges_multi

import com.google.gson.annotations.SerializedName

data class PostBody(
    @SerializedName("dareId") val dareId: String? = null,
    @SerializedName("userId") val userId: String? = null
)
