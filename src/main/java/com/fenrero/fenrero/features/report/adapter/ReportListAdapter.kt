/*
 * Shows a list of ReportModel rows in a RecyclerView and passes each tapped row to the click
 * listener given at construction. addReports replaces the backing list and redraws every row.
 * onBindViewHolder binds the item at each position through ReportItemViewHolder.
 */
package com.fenrero.fenrero.features.report.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.report.domain.ReportModel

class ReportListAdapter(
    private val mContext: Context,
    private val mClickListener: (ReportModel) -> Unit
) : RecyclerView.Adapter<ReportItemViewHolder>() {
    private var mReportList: List<ReportModel> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReportItemViewHolder {
        return ReportItemViewHolder(
            LayoutInflater.from(mContext).inflate(R.layout.report_list_item_row, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ReportItemViewHolder, position: Int) = holder.bind(
        mReportList[position],
        position,
        mClickListener
    )

    /**
     * Throws IndexOutOfBoundsException for a position outside the current list.
     */
    fun getReportItem(position: Int) = mReportList[position]

    fun getReportList(): List<ReportModel> = mReportList

    fun clearList() {
        mReportList = emptyList()
    }

    /**
     * This replaces the list rather than appending to it, so the old items are dropped.
     */
    fun addReports(reportList: List<ReportModel>) {
        mReportList = reportList
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = mReportList.size
}
