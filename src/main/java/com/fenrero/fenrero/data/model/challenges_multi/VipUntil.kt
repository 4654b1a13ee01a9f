/*
 * Gson model of the iso string and its __type tag, both null if absent.
 */
package com.fenrero.fenrero.data.model.challenges_multi

import com.google.gson.annotations.SerializedName

data class VipUntil(
    @SerializedName("iso")
    val iso: String? = null,
    @SerializedName("__type")
    val type: String? = null
)
