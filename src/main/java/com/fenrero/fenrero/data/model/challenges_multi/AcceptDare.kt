/*
 * Gson model for the acceptDare action: a function name and its PostBody, null when missing.
 */
package com.fenrero.fenrero.data.model.challenges_multi

import com.google.gson.annotations.SerializedName

data class AcceptDare(@SerializedName("function") val function: String? = null,
                      @SerializedName("postBody") val postBody: PostBody? = null
)
