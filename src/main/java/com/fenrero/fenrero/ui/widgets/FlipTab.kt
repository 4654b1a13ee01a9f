/*
 * Builds the two tabs in code at construction: init draws a rounded outlined background, reads the
 * two texts from the FlipTab styleable, creates two equal-width TextViews and applies the initial
 * left selection without animation. The selection lives only in mLeftSelected; every path that
 * changes it calls showSelection, which restyles both tabs from that flag. Clicks go through
 * onTabClicked, which tells a new selection apart from a repeat tap.
 */
package com.fenrero.fenrero.ui.widgets

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.fenrero.fenrero.R

/**
 * A switch of two tabs, left and right, with texts from the leftTabText and rightTabText
 * attributes. The selected tab is filled with the primary colour. A tap on a tab selects it and
 * tells the listener; selectLeftTab and selectRightTab change the selection without telling it.
 */
class FlipTab @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * onTabReselected fires when the already selected tab is tapped; both callbacks get the tapped
     * tab's current text, and isLeftTab names its side.
     */
    interface TabSelectedListener {
        fun onTabSelected(isLeftTab: Boolean, tabTextValue: String)
        fun onTabReselected(isLeftTab: Boolean, tabTextValue: String)
    }

    private object Const {
        const val FLIP_DURATION_MS = 250L
        const val CORNER_RADIUS_DP = 18f
        const val BORDER_WIDTH_DP = 1f
        const val TAB_PADDING_DP = 8
        const val TEXT_SIZE_SP = 14f
    }

    private val mDensity = context.resources.displayMetrics.density
    private val mPrimaryColor = ContextCompat.getColor(context, R.color.colorPrimary)
    private val mLeftTab: TextView
    private val mRightTab: TextView
    /**
     * Left starts selected; showSelection reads this flag to decide which tab gets the fill.
     */
    private var mLeftSelected = true
    private var mTabSelectedListener: TabSelectedListener? = null

    init {
        orientation = LinearLayout.HORIZONTAL
        // Outline stroke in the primary colour around a transparent fill, with the same corner
        // radius that showSelection gives the selected tab's fill.
        background = GradientDrawable().apply {
            cornerRadius = Const.CORNER_RADIUS_DP * mDensity
            setStroke((Const.BORDER_WIDTH_DP * mDensity).toInt(), mPrimaryColor)
            setColor(Color.TRANSPARENT)
        }

        var leftText: String? = null
        var rightText: String? = null
        // recycle in finally releases the TypedArray even if reading fails; a missing attribute
        // leaves the text null and the tab blank.
        context.theme.obtainStyledAttributes(attrs, R.styleable.FlipTab, 0, 0).apply {
            try {
                leftText = getString(R.styleable.FlipTab_leftTabText)
                rightText = getString(R.styleable.FlipTab_rightTabText)
            } finally {
                recycle()
            }
        }

        // Both tabs are vals assigned once here, and must exist before showSelection below, which
        // reads both.
        mLeftTab = createTab(leftText)
        mRightTab = createTab(rightText)
        mLeftTab.setOnClickListener { onTabClicked(true) }
        mRightTab.setOnClickListener { onTabClicked(false) }
        addView(mLeftTab)
        addView(mRightTab)
        // No animation at creation, so the left tab appears filled straight away.
        showSelection(false)
    }

    fun setTabSelectedListener(listener: TabSelectedListener?) {
        mTabSelectedListener = listener
    }

    /**
     * Calling this with the left tab already selected still restyles it and, with animate, replays
     * the flip.
     */
    fun selectLeftTab(animate: Boolean) {
        mLeftSelected = true
        showSelection(animate)
    }

    fun selectRightTab(animate: Boolean) {
        mLeftSelected = false
        showSelection(animate)
    }

    private fun onTabClicked(isLeftTab: Boolean) {
        val text = (if (isLeftTab) mLeftTab else mRightTab).text.toString()
        // Tapping the selected tab changes nothing and only reports a reselect; for example, left
        // selected and left tapped gives onTabReselected(true, leftText).
        if (isLeftTab == mLeftSelected) {
            mTabSelectedListener?.onTabReselected(isLeftTab, text)
        } else {
            // State is updated and the tabs restyled before the listener is told, so the listener
            // already sees the new selection.
            mLeftSelected = isLeftTab
            showSelection(true)
            mTabSelectedListener?.onTabSelected(isLeftTab, text)
        }
    }

    private fun createTab(tabText: String?): TextView {
        val padding = (Const.TAB_PADDING_DP * mDensity).toInt()
        return TextView(context).apply {
            // Width 0 with weight 1 makes the two tabs split the width equally, whatever their
            // text length.
            layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
            gravity = Gravity.CENTER
            setPadding(padding, padding, padding, padding)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, Const.TEXT_SIZE_SP)
            text = tabText
        }
    }

    /**
     * With animate the newly selected tab flips in around its vertical axis.
     */
    private fun showSelection(animate: Boolean) {
        val selected = if (mLeftSelected) mLeftTab else mRightTab
        val unselected = if (mLeftSelected) mRightTab else mLeftTab

        // A new drawable each time; the unselected tab gets no background, so the outer outline
        // shows around its primary-coloured text.
        selected.background = GradientDrawable().apply {
            cornerRadius = Const.CORNER_RADIUS_DP * mDensity
            setColor(mPrimaryColor)
        }
        selected.setTextColor(Color.WHITE)
        unselected.background = null
        unselected.setTextColor(mPrimaryColor)

        if (animate) {
            // Starts edge-on, turned 90 degrees about its vertical axis, and turns to face front
            // over 250 ms; the unselected tab is restyled at once without animation.
            selected.rotationY = 90f
            selected.animate().rotationY(0f).setDuration(Const.FLIP_DURATION_MS).start()
        }
    }
}
