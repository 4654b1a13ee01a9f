/*
 * Stacks a RecyclerView, an empty-state layout and a progress layout in one FrameLayout, in that
 * order, so later children draw on top. The two overlay layouts come from resource ids in the
 * DataListView styleable, with default layouts when the ids are absent. Callers toggle each child
 * with its show method; the methods are independent, so the caller chooses which combination is
 * visible.
 */
package com.fenrero.fenrero.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.fenrero.fenrero.R

class DataListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    val rvDataList: RecyclerView
    private val emptyListLayout: View
    private val progressBarLayout: View

    init {
        // The list always fills the frame and is added first, so the overlays added later cover
        // it.
        rvDataList = RecyclerView(context).apply {
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )
        }
        addView(rvDataList)

        val array = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.DataListView,
            0, 0
        )
        try {
            // Inflating with this as parent but without attaching builds layout params for the
            // frame from the layout's own attributes; it is added explicitly below.
            emptyListLayout = LayoutInflater.from(context).inflate(
                array.getResourceId(
                    0,
                    R.layout.data_list_empty_layout_default_view
                ),
                this,
                false
            )
            progressBarLayout = LayoutInflater.from(context).inflate(
                array.getResourceId(
                    1,
                    R.layout.data_list_progressbar_layout_default_view
                ),
                this,
                false
            )
        } finally {
            array.recycle()
        }

        // Nothing here hides the overlays, so each starts with whatever visibility its layout
        // declares.
        addView(emptyListLayout)
        addView(progressBarLayout)
    }


    /**
     * GONE rather than INVISIBLE, so a hidden child takes no space and receives no touches.
     */
    fun showDataList(show: Boolean) {
        rvDataList.visibility = if (show) VISIBLE else GONE
    }

    fun showEmptyListLayout(show: Boolean) {
        emptyListLayout.visibility = if (show) VISIBLE else GONE
    }

    fun showProgressBar(show: Boolean) {
        progressBarLayout.visibility = if (show) VISIBLE else GONE
    }
}
