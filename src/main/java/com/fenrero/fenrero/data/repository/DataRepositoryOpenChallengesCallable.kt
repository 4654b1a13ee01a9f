/*
 * Runs a Fuel request that the caller has built, synchronously, and parses the body as a string
 * array, keeping only the Result from the returned triple.
 */
package com.fenrero.fenrero.data.repository

import com.fenrero.fenrero.data.model.ArrayStringDeserializer
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.result.Result

import java.util.concurrent.Callable

class DataRepositoryOpenChallengesCallable(private val request: Request) : Callable<Result<Array<String>, FuelError>> {
    override fun call(): Result<Array<String>, FuelError> = request.responseObject(ArrayStringDeserializer()).third
}
