/*
 * Gson model of an avatar's name, url and type, with type read from JSON key "__type".
 */
package com.fenrero.fenrero.data.model.challenges_multi

import com.google.gson.annotations.SerializedName

data class Avatar(@SerializedName("name") val name: String = "",
                  @SerializedName("__type") val type: String = "",
                  @SerializedName("url") val url: String = "")
