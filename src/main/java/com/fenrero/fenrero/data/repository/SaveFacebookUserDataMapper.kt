/*
 * Reports true for any result, discarding its value.
 */
package com.fenrero.fenrero.data.repository

import io.reactivex.functions.Function

object SaveFacebookUserDataMapper : Function<Any, Boolean> {
    override fun apply(result: Any): Boolean = true
}
