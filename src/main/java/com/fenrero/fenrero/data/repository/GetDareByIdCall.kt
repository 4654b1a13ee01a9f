/*
 * Invokes the "getDareById" Parse Cloud function with the given parameters when call() runs,
 * blocking until it returns a ParseObject.
 */
package com.fenrero.fenrero.data.repository

import com.parse.ParseCloud
import com.parse.ParseObject

import java.util.concurrent.Callable

internal class GetDareByIdCall(private val param: HashMap<String, Any>) : Callable<ParseObject> {
    @Throws(Exception::class)
    override fun call(): ParseObject {
        return ParseCloud.callFunction("getDareById", param)
    }
}
