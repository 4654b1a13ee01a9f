/*
 * Filter that passes only objects whose runtime class is exactly ShopToolbarOpenEvent.
 */
package com.fenrero.fenrero.features.main.presentation.view

import com.fenrero.fenrero.events.ShopToolbarOpenEvent
import io.reactivex.functions.Predicate

/**
 * Событие, возникающее при открытии тулбара
 */
object ShopToolbarOpenEventPredicate : Predicate<Any> {
    override fun test(it: Any): Boolean {
        // An exact class match, so subclasses of the event class yield false.
        return it.javaClass == ShopToolbarOpenEvent::class.java
    }
}
