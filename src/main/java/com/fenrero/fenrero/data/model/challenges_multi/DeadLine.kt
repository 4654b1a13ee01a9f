/*
 * A deadline read from JSON as an "iso" string plus its "__type" marker.
 */
package com.fenrero.fenrero.data.model.challenges_multi

import com.google.gson.annotations.SerializedName

data class DeadLine(
    @SerializedName("iso")
    val iso: String? = null,
    @SerializedName("__type")
    val type: String? = null
)
