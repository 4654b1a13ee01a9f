/*
 * Describes one store item: id, name, amount, popularity flag and Function, plus optional
 * discount, image and sale details.
 */
package com.fenrero.fenrero.features.store.domain

import android.os.Parcelable
import com.fenrero.fenrero.data.model.Function
import kotlinx.android.parcel.Parcelize

@Parcelize
data class StoreGoldElementModel(
    val id: String?,
    val name: String,
    val discount: String?,
    val isPopular: Boolean,
    val function: Function,
    val amount: Int,
    val image: String? = null,
    val saleId: String? = null,
    val salePercent: Double? = null,
    val mainPercent: Double? = null
) : Parcelable
