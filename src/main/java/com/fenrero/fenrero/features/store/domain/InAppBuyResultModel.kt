/*
 * Holds a required Boolean result plus an optional message and a reassignable nullable action.
 */
package com.fenrero.fenrero.features.store.domain

data class InAppBuyResultModel(
    val result: Boolean,
    val message: String?,
    var action: String?
)
