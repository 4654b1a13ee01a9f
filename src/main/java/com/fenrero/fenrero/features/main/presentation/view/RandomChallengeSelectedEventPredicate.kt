/*
 * Filter that passes only objects whose runtime class is exactly RandomChallengeSelectedEvent.
 */
package com.fenrero.fenrero.features.main.presentation.view

import com.fenrero.fenrero.features.challenge.domain.RandomChallengeSelectedEvent
import io.reactivex.functions.Predicate

object RandomChallengeSelectedEventPredicate : Predicate<Any> {
    override fun test(it: Any): Boolean {
        // An exact class match, so subclasses of the event class yield false.
        return it.javaClass == RandomChallengeSelectedEvent::class.java
    }
}
