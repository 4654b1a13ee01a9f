/*
 * Draws a row of star images, one per position up to maxAmount, with the first rating stars shown
 * active and the rest inactive. Every change to rating or rewardType rebuilds the whole row
 * through increaseRating. The reward type picks between the dollar and gold icon sets.
 */
package com.fenrero.fenrero.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.appcompat.view.ContextThemeWrapper
import com.fenrero.fenrero.R

class ChallengeStarRatingBar @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
): LinearLayout(context, attrs) {

    private val FIRST_STAR: Int = 1

    var rewardType: RewardType? = null
        set(type) {
            field = type
            // The setter rebuilds the row, because the reward type changes which icons every star
            // uses.
            increaseRating(rating)
        }

    var rating: Int = 0
        set(amount) {
            field = amount
            increaseRating(rating)
        }
    var maxAmount: Int = 0

    init {
        orientation = HORIZONTAL
        context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.ChallengeStartRatingBar,
                0, 0
        ).apply {
            try {
                // These setters fire while maxAmount and rewardType may not yet be loaded, so the
                // call after this block redraws with all three attributes in place.
                rating = getInt(0, 0)
                maxAmount = getInt(1, 5)
                // The integer indexes RewardType.values(): 0 is DOLLAR, 1 is GOLD, and anything
                // else throws.
                rewardType = RewardType.values()[getInt(2, 0)]
            } finally {
                recycle()
            }
        }
        increaseRating(rating)
    }

    private fun increaseRating(amount: Int) {
        // Old stars are always cleared first; when the check below fails, the row is left empty.
        removeAllViews()
        if (amount >= 0 && rating <= maxAmount) {

            val contextWrapper = ContextThemeWrapper(context, R.style.Challenge_Card_StarRatingBar)

            // With maxAmount 5 and rating 3, stars 1 to 3 get active icons and stars 4 and 5 get
            // inactive ones. Only DOLLAR selects the dollar icons; GOLD or null selects gold.
            IntRange(FIRST_STAR, maxAmount)
                    .forEach {
                        val star = ImageView(context)
                        star.setImageResource(
                            if (it in FIRST_STAR..rating)
                                if (rewardType == RewardType.DOLLAR) Type.ACTIVE.dollarIcon else Type.ACTIVE.goldIcon
                            else
                                if (rewardType == RewardType.DOLLAR) Type.INACTIVE.dollarIcon else Type.INACTIVE.goldIcon)

                        // Each star's layout params are read through a context themed with
                        // Challenge_Card_StarRatingBar.
                        star.layoutParams = LayoutParams(contextWrapper, null)

                        addView(star)
                    }
        }
    }

    enum class Type(@DrawableRes val dollarIcon: Int, @DrawableRes val goldIcon: Int) {
        ACTIVE(R.drawable.ic_challenge_rating_star_green_active, R.drawable.ic_challenge_rating_star_gold_active),
        INACTIVE(R.drawable.ic_challenge_rating_star_green_inactive, R.drawable.ic_challenge_rating_star_gold_inactive)
    }

    enum class RewardType {
        DOLLAR, GOLD
    }
}
