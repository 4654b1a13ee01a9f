/*
 * Three string fields decoded by Gson, with the JSON key "__type" mapped to type.
 */
package com.fenrero.fenrero.data.model.challenge

import com.google.gson.annotations.SerializedName

/**
 * Empty-string defaults give a no-argument constructor.
 */
data class Level(
    @SerializedName("className")
    val className: String = "",
    @SerializedName("objectId")
    val objectId: String = "",
    @SerializedName("__type")
    val type: String = ""
)
