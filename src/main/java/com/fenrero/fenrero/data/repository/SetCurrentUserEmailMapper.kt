/*
 * Maps any email update result to true.
 */
package com.fenrero.fenrero.data.repository

import io.reactivex.functions.Function

object SetCurrentUserEmailMapper : Function<Any, Boolean> {
    override fun apply(result: Any): Boolean {
        return true
    }
}
