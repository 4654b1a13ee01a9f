package com.fenrero.fenrero.data.model.challenge

import com.google.gson.annotations.SerializedName

/**
 * Model for setting as seen
 *
 * @property function - function of the setting as seen
 * @property postBody - postBody of the setting as seen
 */
data class SetAsSeen(
    @SerializedName("function")
    val function: String = "",
    @SerializedName("postBody")
    val postBody: PostBodyXX = PostBodyXX()
)
