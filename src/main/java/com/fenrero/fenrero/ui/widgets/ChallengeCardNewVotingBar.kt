/*
 * Shows a challenge card's vote tally: a result text, counts of completed and failed votes, and a
 * progress bar for the completed share. Each property setter stores its value and at once writes
 * it into the matching child view of the inflated layout. The initializer reads starting values
 * from the ChallengeCardVotingBar styleable through those setters, then initViews writes them all
 * once more.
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

class ChallengeCardNewVotingBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet): LinearLayout(context, attrs) {
    /**
     * Changing either count also recomputes the progress bar, because the bar depends on both
     * counts.
     */
    var votingCompletedCount = 0
        set(count) {
            field = count
            setVotingCompletedCount()
            setVotingBarCompletedPercent()
        }
    var votingFailedCount = 0
        set(count) {
            field = count
            setVotingFailedCount()
            setVotingBarCompletedPercent()
        }
    var votingBarCompletedPercent = 0
        set(count) {
            field = count
            setVotingBarCompletedPercent()
        }
    /**
     * Null leaves the result text colour as it is; a non-null value is applied to tvVotingResult.
     */
    @ColorInt var votingResultColor: Int? = null
        set(@ColorInt color) {
            field = color
            setVotingResultColor()
        }
    @ColorInt var votingResultAmountColor: Int? = null
        set(@ColorInt color) {
            field = color
            setVotingResultAmountColor()
        }

    var votingResult: String? = null
        set(amount) {
            field = amount
            setVotingResult()
        }

    init {
        // Inflation must come first, because the setters called below look up the inflated
        // children with findViewById.
        inflate(context, R.layout.challenge_card_voting_bar_new_view, this)
        context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.ChallengeCardVotingBar,
                0, 0
        ).apply {
            // Each assignment runs its setter, so the views update while the attributes are read.
            // Indices are positions in the styleable array, and both colours default to
            // colorBlack.
            try {
                votingResult = getString(3)
                votingResultColor = getColor(5, ContextCompat.getColor(context, R.color.colorBlack))
                votingResultAmountColor = getColor(4, ContextCompat.getColor(context, R.color.colorBlack))
                votingCompletedCount = getInt(1, 0)
                votingFailedCount = getInt(2, 0)
                votingBarCompletedPercent = getInt(0, 0)
            } finally {
                // Recycling in finally releases the TypedArray even if reading an attribute
                // throws.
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
     * Progress is the completed votes as a percentage of all votes, truncated: 30 completed and 70
     * failed give onePercentVote 1.0 and progress 30.
     */
    private fun setVotingBarCompletedPercent() {
        val onePercentVote = (votingCompletedCount + votingFailedCount)/100f
        val progressBar = findViewById<ProgressBar>(R.id.pbVotingBar)
        // With no votes the bar sits at 50. Without this branch, 0 divided by 0f is NaN, and
        // NaN.toInt() gives 0.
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
        // Null leaves both counts uncoloured; otherwise the completed and failed counts get the
        // same colour.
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
