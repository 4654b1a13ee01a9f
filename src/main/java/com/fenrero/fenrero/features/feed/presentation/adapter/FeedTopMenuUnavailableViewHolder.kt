/*
 * Binds a MISSIONS entry as unavailable: icon and label as usual, with the extra text view always
 * shown, holding a fixed unavailable string on a gray background and ignoring additionalInfo. No
 * click listener is set, so taps do nothing. RecyclerView only reuses holders within one view
 * type, so no listener from an available row carries over.
 */
package com.fenrero.fenrero.features.feed.presentation.adapter

import android.view.View
import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.feed.data.FeedTopMenuItem
import kotlinx.android.synthetic.main.feed_top_menu_item.view.*
import org.jetbrains.anko.backgroundResource

class FeedTopMenuUnavailableViewHolder(itemView: View, listener: FeedTopMenuItemClickListener) : FeedTopMenuViewHolder(itemView, listener) {

    override fun bind(item: FeedTopMenuItem) {
        itemView.menuImageView.setImageResource(item.mainIconDrawableResId)
        itemView.additionalInfoTextView.visibility = View.VISIBLE
        itemView.additionalInfoTextView.text = itemView.context.getString(R.string.feed_menu_unavailable_label)
        itemView.additionalInfoTextView.backgroundResource = R.drawable.rounded_gray_rect_bg
        itemView.labelTextView.setText(item.labelResId)
    }
}
