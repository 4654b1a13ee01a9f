/*
 * Enumerates item types keyed by string title, with a map-backed reverse lookup.
 */
package com.fenrero.fenrero.data.model

enum class Type(val title: String) {

    SIMPLE("simple"),
    CELEBRITY("celebrity"),
    LEVEL_INFO("level_info");

    companion object {
        private var mMap =  HashMap<String, Type>()

        init {
            values().forEach {
                mMap[it.title] = it
            }
        }

        /**
         * "level_info" gives LEVEL_INFO; null or unknown titles give null.
         */
        fun getTypeByTitle(title: String?): Type? {
            return mMap[title]
        }
    }
}
