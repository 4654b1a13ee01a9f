/*
 * A method name with a parameter map, parcelable so it can pass between Android components.
 */
package com.fenrero.fenrero.data.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue

@Parcelize
data class Function(
    var method: String?,
    var params: HashMap<String, @RawValue Any?>?
) : Parcelable
