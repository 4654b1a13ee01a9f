/*
 * Identity mapper: apply returns the very object it is given, unchanged.
 */
package com.fenrero.fenrero.features.main.presentation.view

import io.reactivex.functions.Function

object ShopToolbarOpenEventMapper : Function<Any, Any> {
    override fun apply(t: Any): Any {
        return t
    }
}
