/*
 * Callback for a Parse cloud function whose result is ignored; an error is only printed as a stack
 * trace.
 */
package com.fenrero.fenrero.data.repository

import com.parse.FunctionCallback
import com.parse.ParseException

internal object UpdateInstallationCallback : FunctionCallback<Any> {
    override fun done(`object`: Any?, e: ParseException?) {
        if (e != null) {
            e.printStackTrace()
        }
    }
}
