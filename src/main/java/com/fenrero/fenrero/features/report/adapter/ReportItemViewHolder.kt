/*
 * Binds one report row, showing the report's text in the title and handling a click on the row
 * root.
 */
package com.fenrero.fenrero.features.report.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.fenrero.fenrero.features.report.domain.ReportModel

import kotlinx.android.synthetic.main.report_list_item_row.view.*

class ReportItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bind(report: ReportModel, pos: Int, listener: (ReportModel) -> Unit) = with(itemView) {
        // The listener receives the whole model, so the caller can read both its id and its text.
        root.setOnClickListener { listener(report) }
        tvTitle.text = report.value
    }
}
