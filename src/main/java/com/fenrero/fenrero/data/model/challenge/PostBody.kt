/*
 * Carries a single dare ID string that defaults to empty when absent.
 */
package com.fenrero.fenrero.data.model.challenge

import com.google.gson.annotations.SerializedName

data class PostBody(
    @SerializedName("dareId")
    val dareId: String = ""
)
