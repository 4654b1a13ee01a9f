/*
 * A smaller creator record with only class name, VIP flag, object id and "__type", all nullable.
 */
package com.fenrero.fenrero.data.model.challenges_multi

import com.google.gson.annotations.SerializedName

data class CreatorX(
    @SerializedName("className")
    val className: String? = null,
    @SerializedName("hasVip")
    val hasVip: Boolean? = null,
    @SerializedName("objectId")
    val objectId: String? = null,
    @SerializedName("__type")
    val type: String? = null
)
