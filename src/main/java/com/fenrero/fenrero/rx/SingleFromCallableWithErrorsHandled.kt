/*
 * Runs a callable as a Single like Single.fromCallable, but first reacts to ParseException: limit
 * and ban messages post bus events, and an invalid session token sends the user to login.
 */
package com.fenrero.fenrero.rx

import com.fenrero.fenrero.events.UserBannedEvent
import com.fenrero.fenrero.events.UsersLimitReachedEvent
import com.parse.ParseException
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposables
import io.reactivex.exceptions.Exceptions
import io.reactivex.internal.functions.ObjectHelper
import io.reactivex.plugins.RxJavaPlugins
import java.util.concurrent.Callable

class SingleFromCallableWithErrorsHandled<T> : Single<T>{
    internal val callable : Callable<out T>

    constructor(callable : Callable<out T>) {
        this.callable = callable
    }

    override fun subscribeActual(observer: SingleObserver<in T>) {
        val d = Disposables.empty()
        observer.onSubscribe(d)
        // If the observer disposes during onSubscribe, the callable never runs.
        if (d.isDisposed) return

        val value: T
        try {
            // A null result throws here and is delivered as an error.
            value = ObjectHelper.requireNonNull(callable.call(), "The callable returned a null value")
        } catch (e: Throwable) {
            Exceptions.throwIfFatal(e)

            when (e) {
                is ParseException -> {
                    if (e.message == "i/o failure" || e.cause?.message == "i/o failure") {
                        // There is no return here, so handling continues to the checks below.
                        RxBus.instance.post(UsersLimitReachedEvent())
                    }

                    // This is checked before the session code, so a banned message wins; after
                    // this return the observer gets neither success nor error.
                    if (e.message != null && e.message!!.contains("banned")) {
                        RxBus.instance.post(UserBannedEvent())
                        return
                    }

                    if (e.code == ParseException.INVALID_SESSION_TOKEN) {
                        ErrorHandlerActions.openLoginScreen()
                        return
                    }
                }
            }

            if (!d.isDisposed) {
                observer.onError(e)
            } else {
                // Errors after disposal go to the global RxJava handler instead of being lost.
                RxJavaPlugins.onError(e)
            }
            return
        }

        if (!d.isDisposed) {
            observer.onSuccess(value)
        }
    }
}
