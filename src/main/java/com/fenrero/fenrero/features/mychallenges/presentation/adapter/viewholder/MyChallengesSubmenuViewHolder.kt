/*
 * Binds a general submenu row with title, item count, icon and click forwarding, then tints the
 * icon and arrow by state. Rows whose screen title matches one of two pending labels get an active
 * colour when they hold items and an inactive one when empty; every other row has its tint
 * cleared.
 */
package com.fenrero.fenrero.features.mychallenges.presentation.adapter.viewholder

import android.graphics.PorterDuff
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.mychallenges.presentation.MyChallengesSubmenuUiModel
import com.fenrero.fenrero.features.mychallenges.presentation.adapter.MyChallengesSubmenuClickListener

/**
 * Compared by exact text against screen.title, so the screen's title must match these strings
 * character for character.
 */
const val PENDING_TO_BE_TAKEN = "Pending to be taken"
const val PENDING_YOU_VIDEO_PROOF = "Pending you video proof"

class MyChallengesSubmenuViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bind(item: MyChallengesSubmenuUiModel, listener: MyChallengesSubmenuClickListener){
        itemView.findViewById<TextView>(R.id.tvTitle).apply {
            text = item.title
        }
        // screen must be non-null: the !! throws otherwise, and it lets the later reads of
        // item.screen skip null checks.
        itemView.findViewById<TextView>(R.id.tvItemCount).text =
            String.format(itemView.context.getString(R.string.my_challenges_screen_item_count), item.screen!!.itemsCount.toString())
        itemView.findViewById<ImageView>(R.id.ivIcon).setImageDrawable(
            ContextCompat.getDrawable(itemView.context, item.icon!!)
        )
        itemView.setOnClickListener { listener.onSubMenuClicked(item) }
        if(item.screen.title == PENDING_TO_BE_TAKEN || item.screen.title == PENDING_YOU_VIDEO_PROOF){
            // For example, 3 pending items use the active colour; 0 falls to the inactive branch.
            if(item.screen.itemsCount > 0){
                // paint it
                itemView.apply {
                    // MULTIPLY tints the drawable's pixels by the colour rather than replacing
                    // them.
                    findViewById<ImageView>(R.id.ivArrow).setColorFilter(
                        (ContextCompat.getColor(context, R.color.colorMyChallengesIconActive)),
                        PorterDuff.Mode.MULTIPLY
                    )
                    findViewById<ImageView>(R.id.ivIcon).setColorFilter(
                        (ContextCompat.getColor(context, R.color.colorMyChallengesIconActive)),
                        PorterDuff.Mode.MULTIPLY
                    )
                }
            } else {
                itemView.apply {
                    findViewById<ImageView>(R.id.ivIcon).setColorFilter(
                        (ContextCompat.getColor(context, R.color.colorMyChallengesIconInactive)),
                        PorterDuff.Mode.MULTIPLY
                    )
                    findViewById<ImageView>(R.id.ivArrow).setColorFilter(
                        (ContextCompat.getColor(context, R.color.colorMyChallengesIconInactive)),
                        PorterDuff.Mode.MULTIPLY
                    )
                }

            }
        } else {
            // Clearing is needed because a recycled row may still carry a tint from an earlier
            // pending item.
            itemView.findViewById<ImageView>(R.id.ivIcon).clearColorFilter()
            itemView.findViewById<ImageView>(R.id.ivArrow).clearColorFilter()
        }
    }
}
