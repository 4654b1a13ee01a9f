/*
 * Receives purchase outcomes: success with a result, failure, or cancellation.
 */
package com.fenrero.fenrero.controllers.inapp

interface InAppPurchaseResultListener {
    fun onPurchaseSuccess(purchaseResult: InAppPurchasePayResult)
    fun onPurchaseCanceled(purchaseRequest: InAppPurchaseRequest)
    fun onPurchaseFailed()
    /**
     * Overload of the cancel callback that carries no request.
     */
    fun onPurchaseCanceled()
}
