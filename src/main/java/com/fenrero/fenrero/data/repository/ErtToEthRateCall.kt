/*
 * Fetches the rate endpoint with a blocking khttp GET when call() runs, logging the URL through
 * Timber first.
 */
package com.fenrero.fenrero.data.repository

import khttp.get
import khttp.responses.Response

import timber.log.Timber

import java.util.concurrent.Callable

internal object ErtToEthRateCall : Callable<Response> {
    @Throws(Exception::class)
    override fun call(): Response {
        val url = "https://rates.example/v1/transactions/rate/"
        Timber.i(url)
        return get(url)
    }
}
