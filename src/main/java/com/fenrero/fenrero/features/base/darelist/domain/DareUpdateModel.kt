/*
 * Holds the outcome of a dare update: a success flag, an optional message, the dare and a dialog.
 */
package com.fenrero.fenrero.features.base.darelist.domain

import com.fenrero.fenrero.data.model.DialogModel

data class DareUpdateModel(
    val result: Boolean,
    val message: String?,
    val dare: DareModel?,
    val dialog: DialogModel? = null
)
