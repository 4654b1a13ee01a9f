/*
 * Sends posted events to every current subscriber of one shared PublishSubject; events posted
 * while none is subscribed are lost.
 */
package com.fenrero.fenrero.rx

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

/**
 * Used to proxy RxEvents to other components.
 */
class RxBus private constructor() {
    val mBusSubject: PublishSubject<Any> = PublishSubject.create<Any>()

    fun post(event: Any) {
        mBusSubject.onNext(event)
    }

    private inline fun <reified T> register(): Observable<T> {
        // The match is on the exact class, so subclasses of T are skipped; results arrive on the
        // main thread.
        return mBusSubject.observeOn(AndroidSchedulers.mainThread()).filter { it::class.java == T::class.java }.map { it as T }
    }

    companion object {
        private val INSTANCE = RxBus()

        val instance: RxBus
            /**
             * Java code sees this as instance().
             */
            @JvmName("instance") get() = INSTANCE

        fun getInstance(): RxBus = INSTANCE
    }
}
