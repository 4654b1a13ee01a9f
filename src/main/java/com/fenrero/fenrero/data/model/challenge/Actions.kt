/*
 * Groups the three nested action objects read from a challenge element's actions key, each
 * defaulting to an empty instance.
 */
package com.fenrero.fenrero.data.model.challenge

import com.google.gson.annotations.SerializedName

data class Actions(
    @SerializedName("getComments")
    val getComments: GetComments = GetComments(),
    @SerializedName("likeDare")
    val likeDare: LikeDare = LikeDare(),
    @SerializedName("setAsSeen")
    val setAsSeen: SetAsSeen = SetAsSeen()
)
