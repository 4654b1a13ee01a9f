/*
 * Queues posted events in one UnicastSubject until its single observer subscribes, then replays
 * them to it; a second subscriber is refused with an error.
 */
package com.fenrero.fenrero.rx

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.UnicastSubject

class RxBusSingle private constructor() {
    val mBusSubject: UnicastSubject<Any> = UnicastSubject.create<Any>()

    private inline fun <reified T> register(): Observable<T> {
        return mBusSubject.observeOn(AndroidSchedulers.mainThread()).filter { it::class.java == T::class.java }.map { it as T }
    }

    /**
     * Events buffer without limit while nobody listens.
     */
    fun post(event: Any) {
        mBusSubject.onNext(event)
    }

    companion object {
        private val INSTANCE = RxBusSingle()

        val instance: RxBusSingle
            get() = INSTANCE
    }
}
