package com.fenrero.fenrero.data.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Values in params must be types Parcel.writeValue supports, or parceling throws.
 */
@Parcelize
data class Function(
    var method: String?,
    var params: HashMap<String, Any?>?
) : Parcelable
