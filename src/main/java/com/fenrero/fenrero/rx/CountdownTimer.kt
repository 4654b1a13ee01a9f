package com.fenrero.fenrero.rx

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * Counts down from count to 1, one step per unit, on Rx's interval. onTick gets the remaining value
 * after each step: with count 5 it gets 5 after the first unit, then 4, 3, 2 and 1, and onFinish
 * runs right after the last tick. Both callbacks run on the main thread.
 */
abstract class CountdownTimer(private val count: Long, private val unit: TimeUnit) {

    private var mDisposable: Disposable? = null

    abstract fun onTick(tickValue: Long)

    abstract fun onFinish()

    /**
     * Starts a new countdown from count. A countdown still running is cancelled first.
     */
    fun start() {
        cancel()
        mDisposable = Observable.interval(1, unit)
                .take(count)
                .map { count - it }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onTick(it) }, { it.printStackTrace() }, { onFinish() })
    }

    /**
     * Stops the countdown without calling onFinish. Does nothing when none is running.
     */
    fun cancel() {
        mDisposable?.dispose()
        mDisposable = null
    }
}
