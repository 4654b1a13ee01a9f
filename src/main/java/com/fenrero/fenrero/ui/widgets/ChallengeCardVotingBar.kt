/*
 * Shows a challenge card's vote tally: a result text, completed and failed vote counts, and a
 * progress bar whose value is the completed share. Each property setter stores its value and at
 * once updates the matching child view, which is looked up by id in
 * challenge_card_voting_bar_view. Several properties have renamed generated setters alongside
 * explicit set functions, so the same names resolve on the JVM. The initializer reads the
 * ChallengeCardVotingBar styleable through the setters, then initViews writes the values once
 * more.
 */
package com.fenrero.fenrero.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.fenrero.fenrero.R

class ChallengeCardVotingBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet): LinearLayout(context, attrs) {
    /**
     * The generated setter is renamed so that setVotingCompletedCount(Int) below can exist; both
     * end in the same setter body.
     */
    @set:JvmName("assignVotingCompletedCount")
    var votingCompletedCount = 0
    set(count) {
        field = count
        setVotingCompletedCount()
        setVotingBarCompletedPercent()
    }
    fun setVotingCompletedCount(value: Int) { votingCompletedCount = value }
    @set:JvmName("assignVotingFailedCount")
    var votingFailedCount = 0
    set(count) {
        field = count
        setVotingFailedCount()
        setVotingBarCompletedPercent()
    }
    fun setVotingFailedCount(value: Int) { votingFailedCount = value }
    var votingBarCompletedPercent = 0
        set(count) {
            field = count
            setVotingBarCompletedPercent()
        }
    /**
     * Null keeps the current result text colour; only a non-null value is applied.
     */
    @set:JvmName("assignVotingResultColor")
    @ColorInt var votingResultColor: Int? = null
        set(@ColorInt color) {
            field = color
            setVotingResultColor()
        }
    fun setVotingResultColor(value: Int?) { votingResultColor = value }
    /**
     * This property has no explicit set function, so its setter keeps the default name.
     */
    @ColorInt var votingResultAmountColor: Int? = null
        set(@ColorInt color) {
            field = color
            setVotingResultAmountColor()
        }

    @set:JvmName("assignVotingResult")
    var votingResult: String? = null
    set(amount) {
        field = amount
        setVotingResult()
    }
    fun setVotingResult(value: String?) { votingResult = value }

    init {
        // Inflation must precede the attribute reads, because every setter called there uses
        // findViewById on the inflated views.
        inflate(context, R.layout.challenge_card_voting_bar_view, this)
        context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.ChallengeCardVotingBar,
                0, 0
        ).apply {
            // Assignments go through the setters, so the views update during reading. Both colours
            // default to colorBlack, and the counts default to 0.
            try {
                votingResult = getString(3)
                votingResultColor = getColor(5, ContextCompat.getColor(context, R.color.colorBlack))
                votingResultAmountColor = getColor(4, ContextCompat.getColor(context, R.color.colorBlack))
                votingCompletedCount = getInt(1, 0)
                votingFailedCount = getInt(2, 0)
                votingBarCompletedPercent = getInt(0, 0)
            } finally {
                // Recycling in finally returns the TypedArray even if an attribute read throws.
                recycle()
            }
        }
        initViews()
    }

    private fun initViews() {
        setVotingResult()
        setVotingCompletedCount()
        setVotingFailedCount()
        setVotingResultColor()
        setVotingBarCompletedPercent()
    }

    /**
     * The bar shows completed votes as a truncated percentage of all votes: 30 completed and 70
     * failed give onePercentVote 1.0 and progress 30.
     */
    private fun setVotingBarCompletedPercent() {
        val onePercentVote = (votingCompletedCount + votingFailedCount)/100f
        val progressBar = findViewById<ProgressBar>(R.id.pbVotingBar)
        // With zero votes the bar shows a neutral 50. Otherwise 0/0f would be NaN, and its toInt()
        // is 0.
        if (votingCompletedCount == 0 && votingFailedCount == 0)
            progressBar.progress = 50
        else
            progressBar.progress = (votingCompletedCount/onePercentVote).toInt()
    }

    private fun setVotingResult() {
        val tvVotingResult = findViewById<TextView>(R.id.tvVotingResult)
        tvVotingResult.text = votingResult
    }

    private fun setVotingCompletedCount() {
        findViewById<TextView>(R.id.tvCompletedVotesCount).text = context.getString(R.string.challenge_card_votes_count, votingCompletedCount)
    }

    private fun setVotingFailedCount() {
        findViewById<TextView>(R.id.tvFailedVotesCount).text = context.getString(R.string.challenge_card_votes_count, votingFailedCount)
    }

    private fun setVotingResultAmountColor() {
        val completedVotes = findViewById<TextView>(R.id.tvCompletedVotesCount)
        val failedVotes = findViewById<TextView>(R.id.tvFailedVotesCount)
        // A null colour changes neither count; otherwise both counts share the colour.
        votingResultAmountColor?.let {
            failedVotes.setTextColor(it)
            completedVotes.setTextColor(it)
        }
    }

    private fun setVotingResultColor() {
        val votingResult = findViewById<TextView>(R.id.tvVotingResult)
        votingResultColor?.let {
            votingResult.setTextColor(it)
        }
    }
}
