/*
 * Casts untyped data to a HashMap; any other type throws on the cast.
 */
package com.fenrero.fenrero.data.repository

object DataRepositoryUpdateAvailableCast : io.reactivex.functions.Function<Any, HashMap<String, Any>> {
    override fun apply(data: Any): HashMap<String, Any> = data as HashMap<String, Any>
}
