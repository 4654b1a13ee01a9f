/*
 * Gson-mapped body that carries a dareId and a userId under JSON keys of the same names.
 */
package com.fenrero.fenrero.data.model.challenge

import com.google.gson.annotations.SerializedName

data class PostBodyX(
    @SerializedName("dareId")
    val dareId: String = "",
    @SerializedName("userId")
    val userId: String = ""
)
