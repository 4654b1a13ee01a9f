package com.fenrero.fenrero.features.base.darelist.presentation

import com.fenrero.fenrero.features.base.darelist.domain.event.ProofUploadingEvent
import io.reactivex.functions.Predicate

/**
 * An RxJava filter that passes only objects whose runtime class is exactly ProofUploadingEvent.
 * Subclass instances fail, because the classes are compared for equality.
 */
internal object DareDetailFragmentInitViewsInlinedRegister1 : Predicate<Any> {
    override fun test(`object`: Any): Boolean {
        return `object`.javaClass == ProofUploadingEvent::class.java
    }
}
