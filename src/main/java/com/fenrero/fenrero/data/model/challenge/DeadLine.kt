/*
 * Deadline as an iso string plus its __type tag, both defaulting empty.
 */
package com.fenrero.fenrero.data.model.challenge

import com.google.gson.annotations.SerializedName

data class DeadLine(
    @SerializedName("iso")
    val iso: String = "",
    @SerializedName("__type")
    val type: String = ""
)
