/*
 * Turns a cloud function reply map into a vote-update result for one multiplayer proof. On success
 * it returns a copy that is marked as voted by the current user, with the against count raised by
 * one. Otherwise the original model comes back unchanged. The reply's error text is passed on in
 * either case.
 */
package com.fenrero.fenrero.data.repository

import com.fenrero.fenrero.features.base.darelist.domain.DareStatus
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerProofDetailedModel
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerProofUpdateModel
import com.fenrero.fenrero.utils.getSafeBoolean
import com.fenrero.fenrero.utils.getSafeString

import io.reactivex.functions.Function

private class VoteAgainstMultiplayerProofMapper(
    private val challenge: MultiplayerProofDetailedModel
) : Function<Map<String, Any>, MultiplayerProofUpdateModel> {
    override fun apply(data: Map<String, Any>): MultiplayerProofUpdateModel {
        val success = data["success"].getSafeBoolean()
        val error = data["error"].getSafeString()

        val updatedChallenge = if (success) {
            // Example: votedAgainstCount 4 becomes 5, while votedForCount and votedFor keep their
            // values.
            challenge.copy(
                status = DareStatus.MULTIPLAYER_PROOF_VOTING_CURRENT_USER_VOTED,
                votedAgainstCount = challenge.votedAgainstCount + 1,
                votedAgainst = true
            )
        } else {
            challenge
        }

        return MultiplayerProofUpdateModel(
            result = success,
            message = error,
            challenge = updatedChallenge
        )
    }
}
