/*
 * Maps a proof's thumbnail file from JSON: its name, __type marker and url.
 */
package com.fenrero.fenrero.data.model.challenges_multi

import com.google.gson.annotations.SerializedName

data class ProofThumbnail(
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("__type")
    val type: String? = null,
    @SerializedName("url")
    val url: String? = null
)
