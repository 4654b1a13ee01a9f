/*
 * Declares price lookup, reporting through success and failure callbacks, and purchase, which
 * returns nothing.
 */
package com.fenrero.fenrero.controllers.inapp

import android.app.Activity

interface InAppPurchaseController {

    fun setResultListener(listener: InAppPurchaseResultListener)

    /**
     * Type defaults to REGULAR, so subscription prices need SUBSCRIPTION passed explicitly.
     */
    fun getPrice(
        request: List<InAppPurchaseRequest>,
        type: InAppPurchaseType = InAppPurchaseType.REGULAR,
        onSuccess: (List<InAppDetails>) -> Unit,
        onFailed: () -> Unit
    )

    fun purchase(activity: Activity, request: InAppPurchaseRequest)

    fun onStop()
}
