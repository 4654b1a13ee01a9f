/*
 * Holds one product's display price, integer amount, currency and untyped raw data.
 */
package com.fenrero.fenrero.controllers.inapp

data class InAppDetails(
    val inAppId: String,
    val displayedPrice: String,
    val priceAmount: Int,
    val currency: String,
    val rawData: Any
)
