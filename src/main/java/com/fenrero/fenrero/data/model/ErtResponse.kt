/*
 * Carries a message, a list of wallet strings, a status and an error code, all nullable.
 */
package com.fenrero.fenrero.data.model

data class ErtResponse(
    val msg: String?,
    val wallets: List<String>?,
    val status: String?,
    val errorCode: Int?
)
