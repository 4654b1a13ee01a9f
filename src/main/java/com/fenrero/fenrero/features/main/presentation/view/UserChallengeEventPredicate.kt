/*
 * Filter that passes only objects whose runtime class is exactly UserChallengeEvent.
 */
package com.fenrero.fenrero.features.main.presentation.view

import com.fenrero.fenrero.features.profile.domain.model.UserChallengeEvent
import io.reactivex.functions.Predicate

object UserChallengeEventPredicate : Predicate<Any> {
    override fun test(it: Any): Boolean {
        // An exact class match, so subclasses of the event class are rejected.
        return it.javaClass == UserChallengeEvent::class.java
    }
}
