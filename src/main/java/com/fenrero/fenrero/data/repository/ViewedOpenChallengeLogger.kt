/*
 * Fuel response handler that only logs the response at debug level, tagged
 * sendViewedOpenChallenge; the request and the success or failure result go unused.
 */
package com.fenrero.fenrero.data.repository

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result
import timber.log.Timber

object ViewedOpenChallengeLogger : (Request, Response, Result<ByteArray, FuelError>) -> Unit {
    override fun invoke(request: Request, response: Response, result: Result<ByteArray, FuelError>) {
        Timber.d("sendViewedOpenChallenge\n$response")
    }
}
