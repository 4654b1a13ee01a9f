/*
 * The same two nullable fields as DeadLine, "iso" and "__type", in their own type.
 */
package com.fenrero.fenrero.data.model.challenges_multi

import com.google.gson.annotations.SerializedName

data class DeadLineX(
    @SerializedName("iso")
    val iso: String? = null,
    @SerializedName("__type")
    val type: String? = null
)
