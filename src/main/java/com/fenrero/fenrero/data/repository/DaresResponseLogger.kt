/*
 * Consumer for a dares response map that builds the map's string and keeps nothing.
 */
package com.fenrero.fenrero.data.repository

import io.reactivex.functions.Consumer

internal object DaresResponseLogger : Consumer<Map<String, Any>> {
    override fun accept(map: Map<String, Any>) {
        map.toString()
    }

}
