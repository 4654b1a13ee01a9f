/*
 * An RxJava Function that returns its input unchanged, untyped.
 */
package com.fenrero.fenrero.features.feed.presentation.view

import io.reactivex.functions.Function

object ProofUploadingEventIdentity: Function<Any, Any> {
    override fun apply(obj: Any) = obj
}
