/*
 * Names a product by id and is Parcelable, so it fits Android bundles and intents.
 */
package com.fenrero.fenrero.controllers.inapp

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class InAppPurchaseRequest(
    val inAppId: String
): Parcelable
