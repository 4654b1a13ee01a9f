/*
 * Hands out the Rx schedulers for main-thread, IO and computation work.
 */
package com.fenrero.fenrero.rx;

import io.reactivex.Scheduler;

public interface IRxSchedulers {
    Scheduler getMainThreadScheduler();
    Scheduler getIOScheduler();
    Scheduler getComputationScheduler();
}
