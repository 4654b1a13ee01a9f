/*
 * Fetches a user's wallet data with a blocking khttp GET that passes userId as a query parameter,
 * and returns the raw Response.
 */
package com.fenrero.fenrero.data.repository

import io.reactivex.functions.Function

import khttp.responses.Response

import timber.log.Timber

object WalletBalanceRequest: Function<String, Response> {
    override fun apply(userId: String): Response {
        val params = mapOf("userId" to userId)
        Timber.i("Get balance https://api.example/v1/wallets/ $params")
        return khttp.get("https://api.example/v1/wallets/", params = params)
    }

}
