package com.fenrero.fenrero

import android.util.Log

import com.crashlytics.android.Crashlytics

import timber.log.Timber

/**
 * Timber tree that hands log lines to the crash reporter. Verbose and debug lines are left out;
 * an error logged with a throwable is also recorded as a non-fatal exception.
 */
class CrashlyticsTree : Timber.Tree() {

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        if (priority == Log.VERBOSE || priority == Log.DEBUG) {
            return
        }

        Crashlytics.log(priority, tag, message)

        if (t != null && priority == Log.ERROR) {
            Crashlytics.logException(t)
        }
    }
}
