/*
 * Same three keys and empty defaults as Level, declared as a separate type.
 */
package com.fenrero.fenrero.data.model.challenge

import com.google.gson.annotations.SerializedName

/**
 * Gson fills type from the JSON key "__type".
 */
data class LevelX(
    @SerializedName("className")
    val className: String = "",
    @SerializedName("objectId")
    val objectId: String = "",
    @SerializedName("__type")
    val type: String = ""
)
