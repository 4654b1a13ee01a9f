/*
 * Runs a prepared Fuel request synchronously and deserializes its body into a ChallengeEntity.
 */
package com.fenrero.fenrero.data.repository

import com.fenrero.fenrero.data.model.challenge.ChallengeEntity
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request

import java.util.concurrent.Callable

internal class ExperimentalOpenChallengesCall(private val request: Request) : Callable<com.github.kittinunf.result.Result<ChallengeEntity, FuelError>> {

    @Throws(Exception::class)
    override fun call(): com.github.kittinunf.result.Result<ChallengeEntity, FuelError> {
        // responseObject returns a (request, response, result) triple; only the Result is kept,
        // and it holds either the entity or the FuelError.
        return request.responseObject(ChallengeEntity.Deserializer()).third
    }

}
