/*
 * Supplies a view outline shaped as a rounded rectangle. It takes the background's bounds, scales
 * them about their center, shifts them down by yShift pixels, and rounds the corners by
 * cornerRadius.
 */
package com.fenrero.fenrero.features.main.presentation.view

import android.graphics.Outline
import android.graphics.Rect
import android.view.View
import android.view.ViewOutlineProvider

class BottomOutlineProvider(val cornerRadius : Float = 0f,
                            var scaleX : Float = 1f,
                            var scaleY : Float = 1f,
                            var yShift : Int = 0) : ViewOutlineProvider() {

    private val rect = Rect()

    override fun getOutline(view: View?, outline: Outline?) {
        // If the view or its background is null, rect keeps the bounds from the previous call.
        view?.background?.copyBounds(rect)
        // For example, a width of 200 at scaleX 0.5 becomes 100, trimming 50 from each side.
        rect.scale(scaleX, scaleY)
        rect.offset(0, yShift)
        outline?.setRoundRect(rect, cornerRadius)
    }
}
