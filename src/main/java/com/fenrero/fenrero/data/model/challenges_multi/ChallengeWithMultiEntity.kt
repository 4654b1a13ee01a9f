/*
 * Wraps a response body whose payload sits under the "result" key, and gives Fuel a Deserializer
 * that parses it with Gson.
 */
package com.fenrero.fenrero.data.model.challenges_multi

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

data class ChallengeWithMultiEntity(@SerializedName("result") val result: Result? = null) {
    class Deserializer:ResponseDeserializable<ChallengeWithMultiEntity> {
        /**
         * Builds a fresh Gson per call; without a top-level "result" key, result stays null.
         */
        override fun deserialize(content: String): ChallengeWithMultiEntity? =
                Gson().fromJson(content,ChallengeWithMultiEntity::class.java)
    }
}
