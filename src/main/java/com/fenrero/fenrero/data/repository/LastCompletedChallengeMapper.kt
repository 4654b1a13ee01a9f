/*
 * Builds the notification model for the latest completed challenge from the first ParseObject of a
 * query result. It returns null for an empty list.
 */
package com.fenrero.fenrero.data.repository

import com.fenrero.fenrero.features.base.darelist.domain.CompletedChallenge
import com.fenrero.fenrero.features.challenge.domain.model.BetType
import com.parse.ParseObject

import io.reactivex.functions.Function

internal object LastCompletedChallengeMapper : Function<List<ParseObject>, CompletedChallenge?> {
    override fun apply(result: List<ParseObject>): CompletedChallenge? {
        var challenge: CompletedChallenge? = null

        if (result.isNotEmpty()) {
            val id = result[0].objectId
            // Parse reads a missing goldStake as 0, so the stake falls back to fiatStake. For
            // example, goldStake 5 gives GOLD and "5", while goldStake 0 with fiatStake 2.5 gives
            // DOLLAR and "2.5".
            val stake = if (result[0].getInt("goldStake") > 0) {
                result[0].getInt("goldStake")
            } else {
                result[0].getDouble("fiatStake")
            }
            val type = if (result[0].getInt("goldStake") > 0) {
                BetType.GOLD
            } else {
                BetType.DOLLAR
            }
            val actions = result[0].getMap<Any>("actions")
            val seenNotifFunction = actions?.get("seenNotif") as? HashMap<String, Any?>
            // The object must hold actions.seenNotif as a HashMap or the !! throws; only its
            // postBody is used, under a fixed function name.
            val postBody = seenNotifFunction!!.get("postBody") as HashMap<String, Any?>?
            val seenNotif = com.fenrero.fenrero.data.model.Function("setNotificationAsSeen", postBody)

            challenge = CompletedChallenge(id, type, stake.toString(), seenNotif)
        }

        return challenge
    }
}
