/*
 * Filter for an RxJava stream of mixed objects that lets through only instances of
 * ChallengeCreatedEvent.
 */
package com.fenrero.fenrero.features.main.presentation.view

import com.fenrero.fenrero.features.challenge.domain.model.ChallengeCreatedEvent
import io.reactivex.functions.Predicate

/**
 * Событие, возникающее при создании цели
 */
object ChallengeCreatedEventPredicate : Predicate<Any> {
    override fun test(it: Any): Boolean {
        // Compares exact runtime classes, so an instance of a subclass of ChallengeCreatedEvent
        // yields false.
        return it.javaClass == ChallengeCreatedEvent::class.java
    }
}
