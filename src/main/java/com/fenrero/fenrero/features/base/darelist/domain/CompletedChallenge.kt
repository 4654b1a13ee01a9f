/*
 * Pairs a finished challenge's id with its reward type, reward text and a Function value held in
 * seenNotificationFuction.
 */
package com.fenrero.fenrero.features.base.darelist.domain

import com.fenrero.fenrero.data.model.Function
import com.fenrero.fenrero.features.challenge.domain.model.BetType

data class CompletedChallenge(
        val challengeId: String,
        val rewardType: BetType,
        val challengeReward: String,
        val seenNotificationFuction: Function
)
