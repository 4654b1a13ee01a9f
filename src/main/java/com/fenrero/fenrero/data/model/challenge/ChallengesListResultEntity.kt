/*
 * Wraps the elements array; a missing key leaves an empty list.
 */
package com.fenrero.fenrero.data.model.challenge

import com.google.gson.annotations.SerializedName

data class ChallengesListResultEntity(
    @SerializedName("elements")
    val elements: List<Element> = listOf()
)
