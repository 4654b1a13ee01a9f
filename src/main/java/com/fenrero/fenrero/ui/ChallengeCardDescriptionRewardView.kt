/*
 * Shows a challenge description with a reward row made of a title, an amount and a type icon; init
 * inflates the layout, reads the four values from XML attributes, and each property setter writes
 * its value into its child view found by id. The reward type picks the icon drawable and must not
 * be null, since its update throws otherwise.
 */
package com.fenrero.fenrero.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

import com.fenrero.fenrero.R

class ChallengeCardDescriptionRewardView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet
) : LinearLayout(context, attrs) {

  enum class RewardType(@DrawableRes val icon: Int) {
    DOLLAR(R.drawable.ic_challenge_card_white_circle_dollar),
    GOLD(R.drawable.ic_challenge_card_white_circle_gold)
  }

  @set:JvmName("assignDescription")
  var description: String? = null
    set(description) {
      field = description
      updateDescription()
    }
  fun setDescription(value: String?) { description = value }
  var rewardTitle: String? = null
    set(rewardTitle) {
      field = rewardTitle
      updateRewardTitle()
    }
  @set:JvmName("assignRewardAmount")
  var rewardAmount: String? = null
    set(rewardAmount) {
      field = rewardAmount
      updateRewardAmount()
    }
  fun setRewardAmount(value: String?) { rewardAmount = value }
  @set:JvmName("assignRewardType")
  var rewardType: RewardType? = null
    set(rewardType) {
      field = rewardType
      updateRewardType()
    }
  fun setRewardType(value: RewardType?) { rewardType = value }

  init {
    inflate(context, R.layout.challenge_multiplayer_description_reward_view, this)
    val typedArray = context.theme.obtainStyledAttributes(
      attrs, R.styleable.ChallengeCardDescriptionReward, 0, 0
    )
    try {
      // Attributes are read by position in the styleable array rather than by named constant, so
      // these indices follow the order of the ChallengeCardDescriptionReward declaration.
      description =
          typedArray.getString(0)
      rewardAmount =
          typedArray.getString(2)
      rewardTitle =
          typedArray.getString(3)
      // Picked by ordinal: a missing attribute gives 0, i.e. DOLLAR, and any value outside 0..1
      // throws.
      rewardType =
          RewardType.values()[typedArray.getInt(
            4,
            0)
          ]
    } finally {
      typedArray.recycle()
    }
    initViews()
  }

  /**
   * Reapplies all four values; each setter already ran once while the attributes were read, so
   * this pass repeats them.
   */
  private fun initViews() {
    updateDescription()
    updateRewardType()
    updateRewardAmount()
    updateRewardTitle()
  }

  private fun updateRewardAmount() {
    val tvRewardAmount = findViewById<TextView>(R.id.tvReward)
    tvRewardAmount.text = rewardAmount
  }

  private fun updateRewardTitle() {
    val tvRewardTitle = findViewById<TextView>(R.id.tvRewardTitle)
    tvRewardTitle.text = rewardTitle
  }

  private fun updateDescription() {
    val tvDescription = findViewById<TextView>(R.id.tvDescription)
    tvDescription.text = description
  }

  private fun updateRewardType() {
    val ivRewardType = findViewById<ImageView>(R.id.ivRewardType)
    // Assigning null after construction therefore throws before the icon is touched.
    if (rewardType == null) throw Exception("Reward type must be set")
    ivRewardType.setImageDrawable(
      rewardType?.let {
        ContextCompat.getDrawable(context, it.icon)
      }
    )
  }

}
