/*
 * Holds a wallet-generation result whose four fields, including the wallet list, may be null.
 */
package com.fenrero.fenrero.features.store.domain

data class GenerateWalletResultModel(
    val errorMessage: String?,
    val wallets: List<String>?,
    val status: String?,
    val errorCode: Int?
)
