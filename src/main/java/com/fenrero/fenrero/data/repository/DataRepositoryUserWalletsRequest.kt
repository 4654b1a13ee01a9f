/*
 * Blocking khttp GET to the wallets endpoint with userId as a query parameter. It logs the request
 * first and returns the raw Response without checking its status.
 */
package com.fenrero.fenrero.data.repository

import khttp.get
import khttp.responses.Response

import timber.log.Timber

object DataRepositoryUserWalletsRequest : io.reactivex.functions.Function<String, Response> {
    override fun apply(userId: String): Response {
        val params = mapOf("userId" to userId)
        Timber.i("Get wallets https://api.wallets.example/v1/wallets/ $params")
        return get("https://api.wallets.example/v1/wallets/", params = params)
    }
}
