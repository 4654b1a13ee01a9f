/*
 * Gson request body pairing a function name with a PostBodyXX payload, both defaulting to null.
 */
package com.fenrero.fenrero.data.model.challenges_multi

import com.google.gson.annotations.SerializedName

data class LikeDare(
    @SerializedName("function") val function: String? = null,
    @SerializedName("postBody") val postBody: PostBodyXX? = null
)
