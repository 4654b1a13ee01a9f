package com.fenrero.fenrero.ui.widgets

import android.content.Context
import android.view.View
import androidx.core.view.ViewCompat
import androidx.viewpager.widget.ViewPager

/**
 * Carousel look for a ViewPager whose neighbour pages are drawn beside the current one (clipping
 * off): a page shrinks as it moves away from the centre, down to MIN_SCALE two pages out, is pulled
 * in toward the centre by the width it lost, and lies lower than the pages nearer the centre.
 * A null context only drops the elevation to its pixel value at density 1.
 */
class CarouselEffectTransformer(context: Context?) : ViewPager.PageTransformer {

    private object Const {
        const val MIN_SCALE = 0.6f
        const val MAX_DISTANCE = 2f
        const val MAX_ELEVATION_DP = 8f
    }

    private val mMaxElevation = Const.MAX_ELEVATION_DP * (context?.resources?.displayMetrics?.density ?: 1f)

    override fun transformPage(page: View, position: Float) {
        val distance = Math.min(Math.abs(position), Const.MAX_DISTANCE)
        val scale = 1f - (1f - Const.MIN_SCALE) * distance / Const.MAX_DISTANCE
        page.scaleX = scale
        page.scaleY = scale
        // Scaling keeps the page's centre, so each side loses (1 - scale) * width / 2; moving the
        // page by that much toward the centre keeps it next to its neighbour.
        page.translationX = -Math.signum(position) * (1f - scale) * page.width / 2f
        ViewCompat.setElevation(page, mMaxElevation * scale)
    }
}
