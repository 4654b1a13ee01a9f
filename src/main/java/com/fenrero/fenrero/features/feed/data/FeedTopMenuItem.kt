/*
 * Describes one top-menu entry by kind, icon and label resources, plus optional mutable extra
 * text.
 */
package com.fenrero.fenrero.features.feed.data

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class FeedTopMenuItem(
    val type: FeedTopMenuType,
    @DrawableRes val mainIconDrawableResId: Int,
    @StringRes val labelResId: Int,
    var additionalInfo: String? = null
    )
