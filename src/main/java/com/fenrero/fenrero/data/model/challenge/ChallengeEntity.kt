/*
 * Top-level model of a challenge list response: Gson reads the body into result, whose elements
 * list holds the individual challenge entries.
 */
package com.fenrero.fenrero.data.model.challenge

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

data class ChallengeEntity(
    @SerializedName("result")
    val result: ChallengesListResultEntity = ChallengesListResultEntity()
) {
    class Deserializer : ResponseDeserializable<ChallengeEntity> {
        /**
         * A new Gson instance is built on every call, and Gson throws on malformed JSON instead of
         * returning null.
         */
        override fun deserialize(content: String): ChallengeEntity? =
            Gson().fromJson(content, ChallengeEntity::class.java)
    }
}
