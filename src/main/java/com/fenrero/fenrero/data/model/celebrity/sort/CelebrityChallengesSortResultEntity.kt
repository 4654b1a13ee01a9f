/*
 * Holds an ordered list of ids read from the "sorted_id" JSON key, with a nested deserializer that
 * lets Fuel parse a response body into it through Gson.
 */
package com.fenrero.fenrero.data.model.celebrity.sort

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

data class CelebrityChallengesSortResultEntity(
        @SerializedName("sorted_id")
        val sortedIdList: List<String> = emptyList()
) {
    /**
     * Every constructor parameter has a default, so a body missing sorted_id keeps the empty list.
     */
    class Deserializer: ResponseDeserializable<CelebrityChallengesSortResultEntity> {
        override fun deserialize(content: String): CelebrityChallengesSortResultEntity? =
                Gson().fromJson(content, CelebrityChallengesSortResultEntity::class.java)
    }
}
