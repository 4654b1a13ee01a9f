/*
 * Holds three integer settings together with the list of fiat elements they accompany.
 */
package com.fenrero.fenrero.features.store.domain

data class FiatDataModel(
    val minWithdrawAmount: Int,
    val minFiatIn: Int,
    val fee: Int,
    val fiatElemens: List<FiatElementModel>
)
