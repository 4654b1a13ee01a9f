/*
 * Wraps a response's elements array; a missing key leaves an empty list.
 */
package com.fenrero.fenrero.data.model.challenges_multi

import com.google.gson.annotations.SerializedName

data class Result(
    @SerializedName("elements")
    val elements: List<Element> = listOf()
)
