/*
 * Gson model pairing a function name with its PostBodyXXXX payload, both null if absent.
 */
package com.fenrero.fenrero.data.model.challenges_multi

import com.google.gson.annotations.SerializedName

data class SetAsSeen(
    @SerializedName("function")
    val function: String? = null,
    @SerializedName("postBody")
    val postBody: PostBodyXXXX? = null
)
