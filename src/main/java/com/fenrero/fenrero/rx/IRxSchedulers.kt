package com.fenrero.fenrero.rx

import io.reactivex.Scheduler

/**
 * Lets callers receive schedulers by injection instead of using the static Rx factories.
 */
interface IRxSchedulers {
    val mainThreadScheduler : Scheduler
    val IOScheduler : Scheduler
    val computationScheduler : Scheduler
}
