package com.fenrero.fenrero.data.repository

import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerChallenge
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerChallengeModel
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerChallengeUpdateModel
import com.fenrero.fenrero.utils.getSafeBoolean
import com.fenrero.fenrero.utils.getSafeString

class DataRepositoryLikeChallengeMapper(private val challenge: MultiplayerChallenge?) : io.reactivex.functions.Function<Map<String, Any>, MultiplayerChallengeUpdateModel> {
    override fun apply(payload: Map<String, Any>): MultiplayerChallengeUpdateModel {
        val success = payload["success"].getSafeBoolean()
        val error = payload["error"].getSafeString()

        // Both branches cast challenge, so a null challenge or another MultiplayerChallenge throws even
        // when the like failed. On success the like is applied locally, for example likeAmount 4
        // becomes 5 with likedByMe true. On failure the model is returned unchanged with the
        // error.
        val updated: MultiplayerChallengeModel = if (success) {
            (challenge as MultiplayerChallengeModel).copy(
                    likeAmount = challenge.likeAmount + 1,
                    liked = true
            )
        } else {
            challenge as MultiplayerChallengeModel
        }
        return MultiplayerChallengeUpdateModel(
                result = success,
                message = error,
                challenge = updated
        )
    }
}
