@file:JvmName("BottomOutlineProviderKt")

package com.fenrero.fenrero.features.main.presentation.view

import android.graphics.Rect

import androidx.annotation.FloatRange

/**
 * Scales the rectangle around its center by certain values
 *
 * @param scaleX factor to scale rect by x axis [-1, 1] bounds
 * @param scaleY factor to scale rect by y axis [-1, 1] bounds
 */
fun Rect.scale(
    @FloatRange(from = -1.0, to = 1.0) scaleX: Float, @FloatRange(from = -1.0, to = 1.0) scaleY: Float
) {

    // The new edges are later truncated by toInt, so they may lose a fraction of a pixel.
    val newWidth = width() * scaleX
    val newHeight = height() * scaleY

    // Half the size change comes off each side, which keeps the center fixed: width 100 with
    // scaleX 0.8 gives 10 per side.
    val differenceX = (width() - newWidth) / 2
    val differenceY = (height() - newHeight) / 2

    set(
        (left + differenceX).toInt(),
        (top + differenceY).toInt(),
        (right - differenceX).toInt(),
        (bottom - differenceY).toInt()
    )
}
