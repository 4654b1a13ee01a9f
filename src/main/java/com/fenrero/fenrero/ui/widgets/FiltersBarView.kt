/*
 * Shows a horizontal row of text chips styled with Button_RoundedSelect, built once from the
 * `filters` XML array and extended later from code through addFilters. Chips from XML are set
 * clickable; those from addFilters are not. filterItems holds only the list from the most recent
 * addFilters call, never the XML entries.
 */
package com.fenrero.fenrero.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import com.fenrero.fenrero.R

class FiltersBarView(context: Context, attributeSet: AttributeSet? = null) : LinearLayout(context, attributeSet) {
    /**
     * Each addFilters call replaces this list, while the chip views are kept.
     */
    var filterItems = arrayListOf<String>()
    init {
        orientation = HORIZONTAL
        val attributes = context.theme.obtainStyledAttributes(attributeSet, R.styleable.FiltersBarView, 0, 0)
        try {
            val filters = attributes.getTextArray(R.styleable.FiltersBarView_filters)
            // A missing or empty array leaves the bar with no chips.
            if (filters != null && filters.isNotEmpty()) {
                val style = ContextThemeWrapper(context, R.style.Button_RoundedSelect)
                for (i in filters.indices) {
                    // Building the TextView on the themed wrapper applies the chip style.
                    val filterView = TextView(style)
                    filterView.text = filters[i]
                    val filterViewParams = LayoutParams(style, null)
                    filterView.layoutParams = filterViewParams
                    filterView.isClickable = true
                    addView(filterView)
                }
            }
        } finally {
            attributes.recycle()
        }
    }

    /**
     * Appends chips after existing ones, so two calls with two items each leave four chips while
     * filterItems holds two.
     */
    fun addFilters(filters: List<String>) {
        filterItems.clear()
        filterItems.addAll(filters)
        val style = ContextThemeWrapper(context, R.style.Button_RoundedSelect)
        for (item in filters) {
            val filterView = TextView(style)
            filterView.text = item
            val filterViewParams = LayoutParams(style, null)
            filterView.layoutParams = filterViewParams
            addView(filterView)
        }
    }
}
