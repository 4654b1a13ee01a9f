/*
 * One entry of a profile menu, with the screen it opens, a click listener, a disabled flag and an
 * optional right-hand drawable; it is parcelable so lists of it fit in fragment arguments.
 */
package com.fenrero.fenrero.features.base.menulist.domain

import android.os.Parcelable
import android.view.View

import androidx.annotation.DrawableRes

import com.fenrero.fenrero.data.model.Screen

import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue

@Parcelize
data class ProfileMenuModel(
        val screen: Screen? = null,
        val clickListener: @RawValue View.OnClickListener? = null,
        val disabled: Boolean = false,
        @DrawableRes
        val drawableRightResId: Int? = null
) : Parcelable
