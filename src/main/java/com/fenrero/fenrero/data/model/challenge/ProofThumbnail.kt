package com.fenrero.fenrero.data.model.challenge

import com.google.gson.annotations.SerializedName

/**
 * Model for proof thumbnail
 *
 * @property name - name of the thumbnail
 * @property type - type of the thumbnail
 * @property url - url of the thumbnail
 */
data class ProofThumbnail(
    @SerializedName("name")
    val name: String = "",
    @SerializedName("__type")
    val type: String = "",
    @SerializedName("url")
    val url: String = ""
)
