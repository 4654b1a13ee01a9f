/*
 * Runnable that, each time it runs, posts a recommended-challenge-accept event to the shared
 * RxBus.
 */
package com.fenrero.fenrero.features.main.presentation.view

import com.fenrero.fenrero.events.RecommendedChallengeAcceptEvent
import com.fenrero.fenrero.rx.RxBus

/**
 * Отправка события принятия рекомендованной цели
 */
internal object MainActivityFirstButtonClickRunnable : Runnable {
    override fun run() {
        // A new event object is created per run, so repeated runs post separate events.
        RxBus.instance.post(RecommendedChallengeAcceptEvent())
    }
}
