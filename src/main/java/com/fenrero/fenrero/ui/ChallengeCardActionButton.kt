/*
 * Draws a challenge card action button: init inflates the layout, reads type, only-title flag,
 * title, reward and icon from XML attributes, and every property setter pushes its value straight
 * into a child view found by id, so the layout must be inflated before any assignment. Type sets
 * both the root background and the icon image, so a later custom icon or only-title flag overrides
 * what the icon view shows.
 */
package com.fenrero.fenrero.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

import com.fenrero.fenrero.R

class ChallengeCardActionButton @JvmOverloads constructor(
  context: Context,
  val attrs: AttributeSet
) :
  FrameLayout(context, attrs) {

  enum class Type(@DrawableRes val icon: Int, @DrawableRes val background: Int) {
    DOLLAR(
      R.drawable.ic_challenge_card_white_circle_dollar,
      R.drawable.challenge_card_action_button_dollar_background
    ),
    GOLD(
      R.drawable.ic_challenge_card_white_circle_gold,
      R.drawable.challenge_card_action_button_gold_background
    )
  }

  /**
   * Renamed so the generated JVM setter does not clash with the explicit setReward below.
   */
  @set:JvmName("assignReward")
  var reward: String? = null
    set(reward) {
      field = reward
      updateReward()
    }
  fun setReward(value: String?) { reward = value }
  var onlyTitle: Boolean? = null
    set(onlyTitle) {
      field = onlyTitle
      updateOnlyTitle()
    }
  @set:JvmName("assignType")
  var type: Type? = null
    set(type) {
      field = type
      updateType()
    }
  fun setType(value: Type?) { type = value }
  var title: String? = null
    set(title) {
      field = title
      updateTitle()
    }
  var icon: Drawable? = null
    set(icon) {
      field = icon
      updateIcon()
    }

  init {
    inflate(context, R.layout.challenge_card_action_button, this)

    val typedArray = context.theme.obtainStyledAttributes(
      attrs, R.styleable.ChallengeCardActionButton, 0, 0
    )
    try {
      // The enum is picked by ordinal: a missing attribute gives 0, i.e. DOLLAR, and a value
      // outside 0..1 throws and aborts construction.
      type = Type.values()[typedArray.getInt(R.styleable.ChallengeCardActionButton_type, 0)]
      onlyTitle = typedArray.getBoolean(R.styleable.ChallengeCardActionButton_is_only_title, false)
      title = typedArray.getString(R.styleable.ChallengeCardActionButton_title)
      reward = typedArray.getString(R.styleable.ChallengeCardActionButton_reward)
      icon = typedArray.getDrawable(R.styleable.ChallengeCardActionButton_icon)
    } finally {
      typedArray.recycle()
    }
    // Type goes before icon so a custom icon replaces the type's icon; only-title goes last so it
    // can hide whichever icon is shown.
    initViews()
  }

  private fun initViews() {
    updateTitle()
    updateReward()
    updateType()
    updateIcon()
    updateOnlyTitle()
  }

  private fun updateOnlyTitle() {
    val ivIcon = findViewById<ImageView>(R.id.ivIcon)
    ivIcon.visibility = if (onlyTitle == true) GONE else VISIBLE
  }

  private fun updateType() {
    val ivIcon = findViewById<ImageView>(R.id.ivIcon)
    val llRootButton = findViewById<LinearLayout>(R.id.rootButton)
    // Assigning null to type therefore throws, and the null-safe calls below never see null.
    if (type == null) throw Exception("Type must be set")
    llRootButton.background = type?.let { ContextCompat.getDrawable(context, it.background) }
    ivIcon.setImageDrawable(type?.let { ContextCompat.getDrawable(context, it.icon) })
  }

  private fun updateIcon() {
    // A null icon leaves the current image in place rather than clearing it, so the type's icon
    // stays visible.
    if (icon != null) {
      val ivIcon = findViewById<ImageView>(R.id.ivIcon)
      ivIcon.setImageDrawable(icon)
    }
  }

  private fun updateTitle() {
    val tvTitle = findViewById<TextView>(R.id.tvTitle)
    tvTitle.text = title
  }

  private fun updateReward() {
    val tvReward = findViewById<TextView>(R.id.tvReward)
    tvReward.text = reward
  }

}
