/*
 * Receives clicks on a multiplayer challenge item: a join passes the whole model and its position,
 * while an item click passes only the challenge id.
 */
package com.fenrero.fenrero.features.openchallenges

import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerChallengeModel

interface OpenChallengeMultiplayerItemListener {
    fun onJoinChallengeClicked(dare: MultiplayerChallengeModel, position: Int)
    fun onItemClicked(challengeId: String)
    fun onInfoButtonClicked()
    fun onHowItWorksClicked()
}
