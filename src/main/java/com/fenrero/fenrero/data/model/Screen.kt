/*
 * Parcelable description of one screen to show; @Parcelize generates the parcel code, and only
 * title can be reassigned after construction.
 */
package com.fenrero.fenrero.data.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Screen(
    var title: String?,
    val function: Function? = null,
    val type: ScreenType? = null,
    val itemsCount: Int = 0,
    val url: String? = null,
    val screenName: String? = null,
) : Parcelable
