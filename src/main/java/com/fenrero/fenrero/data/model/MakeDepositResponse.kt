/*
 * Holds the URL returned for a deposit, with a nested Fuel deserializer.
 */
package com.fenrero.fenrero.data.model

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson

data class MakeDepositResponse(
    val url: String
) {
    class Deserializer : ResponseDeserializable<MakeDepositResponse> {
        /**
         * Gson sets url by reflection, so a body without url leaves it null despite the non-null
         * type.
         */
        override fun deserialize(content: String): MakeDepositResponse? =
            Gson().fromJson(content, MakeDepositResponse::class.java)
    }
}
