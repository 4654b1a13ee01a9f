/*
 * Gson-mapped body with dareId and userId keys, which SetAsSeen nests as its postBody field.
 */
package com.fenrero.fenrero.data.model.challenge

import com.google.gson.annotations.SerializedName

data class PostBodyXX(
    @SerializedName("dareId")
    val dareId: String = "",
    @SerializedName("userId")
    val userId: String = ""
)
