/*
 * Describes one entry with text, an integer amount and a reassignable backend action.
 */
package com.fenrero.fenrero.features.store.domain

data class FiatElementModel(
    val title: String,
    val description: String,
    val amount: Int,
    var action: BackendActionModel
)
