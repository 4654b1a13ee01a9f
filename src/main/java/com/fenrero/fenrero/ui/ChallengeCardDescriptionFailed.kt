/*
 * Shows a failed-challenge description and result in two text views: init inflates the layout,
 * reads both strings from XML attributes, and each property setter writes its value into the
 * matching TextView found by id, so later assignments update the text at once.
 */
package com.fenrero.fenrero.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

import com.fenrero.fenrero.R

class ChallengeCardDescriptionFailed @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet
) : LinearLayout(context, attrs) {

  /**
   * Renamed so the generated JVM setter does not clash with the explicit setDescription below.
   */
  @set:JvmName("assignDescription")
  var description: String? = null
    set(description) {
      field = description
      updateDescription()
    }
  fun setDescription(value: String?) { description = value }
  var result: String? = null
    set(result) {
      field = result
      updateResult()
    }

  init {
    inflate(context, R.layout.challenge_multiplayer_failed_descripton_view, this)
    val typedArray = context.theme.obtainStyledAttributes(
      attrs, R.styleable.ChallengeCardDescriptionFailed, 0, 0
    )
    try {
      description = typedArray.getString(R.styleable.ChallengeCardDescriptionFailed_failed_description)
      result = typedArray.getString(R.styleable.ChallengeCardDescriptionFailed_failed_result)
    } finally {
      // Recycled in finally so the TypedArray is released even if a read throws.
      typedArray.recycle()
    }
    initViews()
  }

  private fun initViews() {
    updateDescription()
    updateResult()
  }

  private fun updateResult() {
    val tvResult = findViewById<TextView>(R.id.tvResult)
    tvResult.text = result
  }

  private fun updateDescription() {
    val tvDescription = findViewById<TextView>(R.id.tvDescription)
    tvDescription.text = description
  }

}
