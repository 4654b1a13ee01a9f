/*
 * Gson model of a named file with its URL; each field is null when its key is absent.
 */
package com.fenrero.fenrero.data.model.challenges_multi

import com.google.gson.annotations.SerializedName

data class VideoProof(
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("__type")
    val type: String? = null,
    @SerializedName("url")
    val url: String? = null
)
