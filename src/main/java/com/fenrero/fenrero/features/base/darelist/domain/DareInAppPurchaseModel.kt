/*
 * Holds an in-app purchase option's id and its integer amount.
 */
package com.fenrero.fenrero.features.base.darelist.domain

data class DareInAppPurchaseModel(
        val amount: Int,
        val id: String
)
