/*
 * Filter that passes only objects whose runtime class is exactly GoldShopOpenEvent.
 */
package com.fenrero.fenrero.features.main.presentation.view

import com.fenrero.fenrero.events.GoldShopOpenEvent
import io.reactivex.functions.Predicate

object GoldShopOpenEventPredicate : Predicate<Any> {
    override fun test(event: Any): Boolean {
        // An exact class match, so subclasses of the event class are rejected.
        return event.javaClass == GoldShopOpenEvent::class.java
    }
}
