/*
 * Shows a reward amount with a type-specific colour and icon, above a star rating bar. Properties
 * are set from the ChallengeCardRewardRating styleable and pushed straight into the inflated
 * children. The reward type decides the amount's colour and icon and, through a mapping to
 * ChallengeStarRatingBar.RewardType, which star icons the bar draws. A reward type must be present
 * whenever it is applied, or an exception is thrown.
 */
package com.fenrero.fenrero.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.fenrero.fenrero.R

class ChallengeCardRewardRating @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet): LinearLayout(context, attrs) {

    private var rating: Int = 0

    /**
     * Renaming the generated setter lets the explicit setReward below exist without a JVM
     * signature clash; both go through the same setter body.
     */
    @set:JvmName("assignReward")
    var reward: String? = null
        set(amount) {
            field = amount
            setRewardAmount()
        }
    fun setReward(value: String?) { reward = value }

    @set:JvmName("assignRewardType")
    var rewardType: RewardType? = null
        set(type) {
            field = type
            setRewardType()
        }
    fun setRewardType(value: RewardType?) { rewardType = value }

    init {
        // The layout is inflated before the attributes are read, because the setters used there
        // need the child views.
        inflate(context, R.layout.challenge_card_reward_rating_view, this)
        context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.ChallengeCardRewardRating,
                0, 0)
                .apply {
                    try {
                        reward = getString(1)
                        setRating(getInt(0, 0))
                        // The stored integer indexes RewardType.values(), so 0 is DOLLAR, 1 is
                        // GOLD, and any other value throws.
                        rewardType = RewardType.values()[getInt(2, 0)]
                    } finally {
                        recycle()
                    }
                }
        initViews()
    }

    private fun initViews() {
        setRewardAmount()
        setRatingBar()
        setRewardType()
    }

    private fun setRewardAmount() {
        val tvReward = findViewById<TextView>(R.id.tvReward)
        tvReward.text = reward
    }

    private fun setRewardType() {
        val tvReward = findViewById<TextView>(R.id.tvReward)
        val ratingBar = findViewById<ChallengeStarRatingBar>(R.id.ratingBar)

        // Applying a null reward type throws, so setting rewardType to null fails.
        rewardType?.let {
            tvReward.setTextColor(ContextCompat.getColor(context, it.color))
            tvReward.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    ContextCompat.getDrawable(context, it.icon), null)

            // GOLD maps to the star bar's GOLD; every other value maps to DOLLAR.
            ratingBar.rewardType = if (rewardType == RewardType.GOLD) ChallengeStarRatingBar.RewardType.GOLD else ChallengeStarRatingBar.RewardType.DOLLAR
        } ?: throw Exception("Reward type must be set")
    }

    private fun setRatingBar() {
        val ratingBar = findViewById<ChallengeStarRatingBar>(R.id.ratingBar)
        ratingBar.rating = rating
    }

    fun getRating() : Int {
        return rating
    }

    /**
     * Rating is a plain private field with explicit accessors; setting it also forwards the value
     * to the star bar.
     */
    fun setRating(rating: Int) {
        this.rating = rating
        setRatingBar()
    }

    enum class RewardType(@DrawableRes val icon: Int, @ColorRes val color: Int) {
        DOLLAR(R.drawable.ic_reward_dollar, R.color.colorChallengeCardRewardDollar),
        GOLD(R.drawable.ic_reward_gold, R.color.colorChallengeCardRewardGold)
    }
}
