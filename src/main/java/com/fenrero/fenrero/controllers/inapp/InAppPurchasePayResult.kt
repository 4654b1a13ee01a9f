/*
 * Pairs the purchased product's details with its order id, token and date.
 */
package com.fenrero.fenrero.controllers.inapp

import java.util.Date

data class InAppPurchasePayResult(
    val inAppDetails: InAppDetails,
    val orderId: String,
    val transactionToken: String,
    val transactionDate: Date
)
