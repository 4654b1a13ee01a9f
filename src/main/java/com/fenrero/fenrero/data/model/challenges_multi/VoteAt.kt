/*
 * Gson maps a JSON object's "iso" and "__type" keys into these two nullable strings.
 */
package com.fenrero.fenrero.data.model.challenges_multi

import com.google.gson.annotations.SerializedName

data class VoteAt(

    @SerializedName("iso")
    val iso: String? = null,

    @SerializedName("__type")
    val type: String? = null
)
