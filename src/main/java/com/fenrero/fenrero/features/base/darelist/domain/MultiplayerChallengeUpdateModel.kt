/*
 * Result of a multiplayer challenge update: success flag, optional message and challenge, and
 * proof and dare ids that default to null.
 */
package com.fenrero.fenrero.features.base.darelist.domain

data class MultiplayerChallengeUpdateModel(
    val result: Boolean,
    val message: String?,
    val challenge: MultiplayerChallengeModel?,
    val proofId: String? = null,
    val dareId: String? = null,
)
