/*
 * Groups the optional actions for a dare, each read by Gson from its own JSON key; an action
 * absent from the payload stays null.
 */
package com.fenrero.fenrero.data.model.challenges_multi

import com.google.gson.annotations.SerializedName

data class Actions(@SerializedName("acceptDare") val acceptDare: AcceptDare? = null,
                   @SerializedName("getComments") val getComments: GetComments? = null,
                   @SerializedName("likeDare") val likeDare: LikeDare? = null,
                   @SerializedName("likeMultyDare") val likeMultyDare: LikeMultyDare? = null,
                   @SerializedName("setAsSeen") val setAsSeen: SetAsSeen? = null)
