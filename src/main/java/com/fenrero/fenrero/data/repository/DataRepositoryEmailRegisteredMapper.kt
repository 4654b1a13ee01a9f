/*
 * Maps a response map to the Boolean under its "state" key, read through getSafeBoolean.
 */
package com.fenrero.fenrero.data.repository

import com.fenrero.fenrero.utils.getSafeBoolean

object DataRepositoryEmailRegisteredMapper : io.reactivex.functions.Function<Map<String, Any>, Boolean> {
    override fun apply(result: Map<String, Any>): Boolean {
        return result["state"].getSafeBoolean()
    }
}
