package com.fenrero.fenrero.features.feed.presentation.view

import com.fenrero.fenrero.features.base.darelist.domain.event.ProofUploadingEvent
import io.reactivex.functions.Predicate

object ProofUploadingEventPredicate: Predicate<Any> {
    /**
     * Compares exact runtime classes, so subclasses of ProofUploadingEvent fail, unlike an `is`
     * check.
     */
    override fun test(event: Any) = event.javaClass == ProofUploadingEvent::class.java
}
