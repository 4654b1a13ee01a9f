/*
 * Pairs a function name with a PostBodyX body, laid out like GetComments with PostBody.
 */
package com.fenrero.fenrero.data.model.challenge

import com.google.gson.annotations.SerializedName

data class LikeDare(
    @SerializedName("function")
    val function: String = "",
    @SerializedName("postBody")
    val postBody: PostBodyX = PostBodyX()
)
