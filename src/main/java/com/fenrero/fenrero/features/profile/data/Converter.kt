/*
 * Converts a value of source type S into result type R.
 */
package com.fenrero.fenrero.features.profile.data

interface Converter<R, S> {
    fun convert(source: S): R
}
