/*
 * Carries a currency value with a status string and an error code, all nullable.
 */
package com.fenrero.fenrero.data.model

data class ErtEthCurrency(
    val currency: String?,
    val status: String?,
    val errorCode: Int?
)
