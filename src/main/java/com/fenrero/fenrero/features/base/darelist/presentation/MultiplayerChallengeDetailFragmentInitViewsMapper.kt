/*
 * Passes each RxJava item through unchanged, returning the very object it receives.
 */
package com.fenrero.fenrero.features.base.darelist.presentation

import io.reactivex.functions.Function

object MultiplayerChallengeDetailFragmentInitViewsMapper : Function<Any, Any> {

    override fun apply(t: Any): Any {
        return t
    }
}
