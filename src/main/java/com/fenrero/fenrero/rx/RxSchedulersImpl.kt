/*
 * Supplies the real RxJava schedulers behind IRxSchedulers: the Android main thread for UI work,
 * the io pool for blocking calls and the computation pool for CPU-bound work.
 */
package com.fenrero.fenrero.rx

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class RxSchedulersImpl : IRxSchedulers {
    override fun getMainThreadScheduler() : Scheduler =
        AndroidSchedulers.mainThread()

    override fun getIOScheduler() : Scheduler =
        Schedulers.io()

    override fun getComputationScheduler() : Scheduler =
        Schedulers.computation()
}
