package com.fenrero.fenrero.rx

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Main thread comes from RxAndroid. IO and computation come from RxJava's shared pools.
 */
class RxSchedulersImpl : IRxSchedulers {
    /**
     * Each access returns the library's shared scheduler. Nothing is created or stored here.
     */
    override val mainThreadScheduler : Scheduler
        get() = AndroidSchedulers.mainThread()

    override val IOScheduler : Scheduler
        get() = Schedulers.io()

    override val computationScheduler : Scheduler
        get() = Schedulers.computation()
}
