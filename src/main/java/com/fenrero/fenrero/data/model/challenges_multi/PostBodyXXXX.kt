/*
 * Holds a dareId and userId pair, and the SerializedName keys keep the JSON names fixed if the
 * properties are renamed.
 */
package com.fenrero.fenrero.data.model.challenges_multi

import com.google.gson.annotations.SerializedName

data class PostBodyXXXX(
    @SerializedName("dareId")
    val dareId: String? = null,
    @SerializedName("userId")
    val userId: String? = null
)
