/*
 * Holds a dareId and multyDareId pair for Gson, both nullable and null unless set.
 */
package com.fenrero.fenrero.data.model.challenges_multi

import com.google.gson.annotations.SerializedName

data class PostBodyX(
    @SerializedName("dareId")
    val dareId: String? = null,
    @SerializedName("multyDareId")
    val multyDareId: String? = null
)
