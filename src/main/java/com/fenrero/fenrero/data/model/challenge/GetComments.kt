/*
 * Pairs a function name with a PostBody holding a dare ID, mapped by Gson.
 */
package com.fenrero.fenrero.data.model.challenge

import com.google.gson.annotations.SerializedName

data class GetComments(
    @SerializedName("function")
    val function: String = "",
    @SerializedName("postBody")
    val postBody: PostBody = PostBody()
)
