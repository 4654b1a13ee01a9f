package com.fenrero.fenrero.data.model.challenge

import com.google.gson.annotations.SerializedName

/**
 * Holds an avatar's name, url and the JSON __type tag, read by Gson.
 */
data class AvatarX(
    @SerializedName("name")
    val name: String = "",
    @SerializedName("__type")
    val type: String = "",
    @SerializedName("url")
    val url: String = ""
)
