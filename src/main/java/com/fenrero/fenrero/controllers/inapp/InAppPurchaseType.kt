/*
 * Separates one-off products from subscriptions when prices are requested.
 */
package com.fenrero.fenrero.controllers.inapp

enum class InAppPurchaseType {
    REGULAR,
    SUBSCRIPTION
}
