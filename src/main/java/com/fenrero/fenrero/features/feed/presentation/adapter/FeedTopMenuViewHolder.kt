/*
 * Base holder for both top-menu row types; subclasses fill the shared layout in bind and may use
 * the stored click listener.
 */
package com.fenrero.fenrero.features.feed.presentation.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.fenrero.fenrero.features.feed.data.FeedTopMenuItem

abstract class FeedTopMenuViewHolder(itemView: View, mClickListener: FeedTopMenuItemClickListener) : RecyclerView.ViewHolder(itemView) {
    protected val mClickListener = mClickListener

    abstract fun bind(item: FeedTopMenuItem)
}
