/*
 * Filter that passes only objects whose runtime class is exactly MyProfileOpenScreenEvent.
 */
package com.fenrero.fenrero.features.main.presentation.view

import com.fenrero.fenrero.events.MyProfileOpenScreenEvent
import io.reactivex.functions.Predicate

/**
 * Событие открытия экрана мой профиль
 */
object MyProfileOpenScreenEventPredicate : Predicate<Any> {
    override fun test(it: Any): Boolean {
        // An exact class match, so subclasses of the event class yield false.
        return it.javaClass == MyProfileOpenScreenEvent::class.java
    }
}
