/*
 * Filter that passes only objects whose runtime class is exactly DollarTopUpOpenEvent.
 */
package com.fenrero.fenrero.features.main.presentation.view

import com.fenrero.fenrero.events.DollarTopUpOpenEvent
import io.reactivex.functions.Predicate

object DollarTopUpOpenEventPredicate : Predicate<Any> {
    override fun test(event: Any): Boolean {
        // An exact class match, so subclasses of the event class are rejected.
        return event.javaClass == DollarTopUpOpenEvent::class.java
    }
}
