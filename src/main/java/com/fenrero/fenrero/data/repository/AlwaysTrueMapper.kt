/*
 * Turns any Unit emission into true, reporting a finished step as success.
 */
package com.fenrero.fenrero.data.repository

import io.reactivex.functions.Function

private object AlwaysTrueMapper : Function<Unit, Boolean> {
    override fun apply(it: Unit): Boolean {
        return true
    }
}
