/*
 * Binds a top-menu entry that can be used. It shows the extra text only when present, fills it in
 * only for chat, and sets the icon and label. A tap plays a pop animation on the icon before the
 * listener hears of it.
 */
package com.fenrero.fenrero.features.feed.presentation.adapter

import android.view.View
import com.appolica.flubber.Flubber
import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.feed.data.FeedTopMenuItem
import com.fenrero.fenrero.features.feed.data.FeedTopMenuType
import kotlinx.android.synthetic.main.feed_top_menu_item.view.*
import org.jetbrains.anko.backgroundResource

class FeedTopMenuAvailableViewHolder(itemView: View, listener: FeedTopMenuItemClickListener) : FeedTopMenuViewHolder(itemView, listener) {

    override fun bind(item: FeedTopMenuItem) {
        // A null additionalInfo hides the view for any type. This branch runs on every bind, so a
        // recycled row cannot keep a stale visible badge.
        if (item.additionalInfo == null) {
            itemView.additionalInfoTextView.visibility = View.GONE
        } else {
            itemView.additionalInfoTextView.visibility = View.VISIBLE
            // Only chat items get their text and circular background set here; for other types the
            // view becomes visible but keeps the text and background it already had.
            if (item.type == FeedTopMenuType.CHAT) {
                itemView.additionalInfoTextView.text = item.additionalInfo
                itemView.additionalInfoTextView.backgroundResource = R.drawable.circle_gradient_white_stroke
            }
        }

        itemView.menuImageView.setImageResource(item.mainIconDrawableResId)
        itemView.labelTextView.setText(item.labelResId)

        // Replaced on every bind, so a reused row never reports for an item it showed earlier.
        itemView.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View) {
                // layoutPosition is read when the tap happens, not at bind time. The listener is
                // reached only after the 800 ms animation ends, through
                // FeedTopMenuAnimationListener.
                Flubber.with()
                        .animation(Flubber.AnimationPreset.POP)
                        .interpolator(Flubber.Curve.BZR_EASE_OUT_SINE)
                        .duration(800)
                        .autoStart(true)
                        .listener(
                                FeedTopMenuAnimationListener(mClickListener, layoutPosition)
                            )
                        .createFor(itemView.menuImageView)
            }
        })
    }
}
