/*
 * Gson request body pairing a function name with a PostBodyXXX payload, both defaulting to null.
 */
package com.fenrero.fenrero.data.model.challenges_multi

import com.google.gson.annotations.SerializedName

data class LikeMultyDare(
    @SerializedName("function") val function: String? = null,
    @SerializedName("postBody") val postBody: PostBodyXXX? = null
)
