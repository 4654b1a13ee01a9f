/*
 * Parcelable UI model for one submenu row, holding a title, an item count that defaults to 0, and
 * an optional screen and drawable icon.
 */
package com.fenrero.fenrero.features.mychallenges.presentation

import android.os.Parcelable
import androidx.annotation.DrawableRes
import com.fenrero.fenrero.data.model.Screen
import kotlinx.android.parcel.Parcelize

@Parcelize
data class MyChallengesSubmenuUiModel(
    val title:String,
    val itemsCount: Int = 0,
    val screen: Screen? = null,
    @DrawableRes val icon: Int? = null
) : Parcelable
