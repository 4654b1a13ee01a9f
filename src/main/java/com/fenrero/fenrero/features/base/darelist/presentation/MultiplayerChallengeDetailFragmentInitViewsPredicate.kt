/*
 * Lets through only events whose runtime class is exactly MultiplayerChallengeProofUploadingEvent;
 * subclasses fail because classes are compared directly rather than checked with instanceof.
 */
package com.fenrero.fenrero.features.base.darelist.presentation

import com.fenrero.fenrero.features.base.darelist.domain.event.MultiplayerChallengeProofUploadingEvent
import io.reactivex.functions.Predicate

object MultiplayerChallengeDetailFragmentInitViewsPredicate : Predicate<Any> {

    override fun test(event: Any): Boolean {
        return event.javaClass == MultiplayerChallengeProofUploadingEvent::class.java
    }
}
