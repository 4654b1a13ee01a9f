/*
 * Draws a horizontal row of `maxAmount` dollar icons, the first `rating` active and the rest
 * inactive. Every assignment to `rating` clears the row and rebuilds it through increaseRating.
 */
package com.fenrero.fenrero.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.view.ContextThemeWrapper
import com.fenrero.fenrero.R

class DollarRatingView(context: Context, attributeSet: AttributeSet? = null) : LinearLayout(context, attributeSet) {
    private object Const{
        const val DOLLAR_ICON_ACTIVE = R.drawable.ic_rating_dollar_active
        const val DOLLAR_ICON_INACTIVE = R.drawable.ic_rating_inactive_dollar
    }
    /**
     * Setting this redraws; for example rating 3 with maxAmount 5 gives three active icons then
     * two inactive.
     */
    var rating = 0
        set(value) {
            field = value
            removeAllViews()
            increaseRating(field)
        }
    /**
     * Changing this alone does not redraw; a new count shows at the next rating assignment.
     */
    var maxAmount = 0

    init {
        orientation = HORIZONTAL
        val attributes = context.theme.obtainStyledAttributes(attributeSet, R.styleable.DollarRatingView, 0, 0)
        try {
            // This runs the setter while maxAmount is still 0, so no icons are added here.
            rating = attributes.getInt(R.styleable.DollarRatingView_ratingAmount, 0)
            maxAmount = attributes.getInt(R.styleable.DollarRatingView_maxAmount, 5)
        } finally {
            attributes.recycle()
        }
        // Rebuild once maxAmount is known, since the setter call above produced an empty row.
        removeAllViews()
        increaseRating(rating)
    }

    // Adds maxAmount dollar icons, the first `rating` of them active
    private fun increaseRating(increaseAmount: Int) {
        // A negative amount or a rating above maxAmount leaves the row empty.
        if(increaseAmount < 0 || rating > maxAmount) return
        val style = ContextThemeWrapper(context, R.style.Dare_DollarRatingBar)
        for(i in 1..maxAmount) {
            val dollarView = ImageView(context)
            dollarView.setImageResource(if (i <= rating && i >= 1) Const.DOLLAR_ICON_ACTIVE else Const.DOLLAR_ICON_INACTIVE)
            dollarView.layoutParams = LayoutParams(style, null)
            addView(dollarView)
        }
    }
}
