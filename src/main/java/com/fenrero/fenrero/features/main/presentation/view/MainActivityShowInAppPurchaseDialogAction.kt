/*
 * Action with an empty body: invoking it does nothing.
 */
package com.fenrero.fenrero.features.main.presentation.view

internal object MainActivityShowInAppPurchaseDialogAction : () -> Unit {
    override fun invoke() {

    }
}
