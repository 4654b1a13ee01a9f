/*
 * An RxJava identity mapping that returns each incoming object unchanged.
 */
package com.fenrero.fenrero.features.base.darelist.presentation

import io.reactivex.functions.Function

internal object DareDetailFragmentInitViewsInlinedRegister2 : Function<Any, Any> {
    override fun apply(`object`: Any): Any {
        return `object`
    }
}
