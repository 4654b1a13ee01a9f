/*
 * Parses a JSON array body into a string array for Fuel responses, using Gson.
 */
package com.fenrero.fenrero.data.model

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson

class ArrayStringDeserializer : ResponseDeserializable<Array<String>> {
    /**
     * A new Gson instance parses each body; an empty body yields null.
     */
    override fun deserialize(content: String): Array<String>? =
        Gson().fromJson<Array<String>>(content, Array<String>::class.java)

}
