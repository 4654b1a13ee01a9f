/*
 * Supplies a fixed list of top-menu items to a RecyclerView, giving every row the same
 * feed_top_menu_item layout but one of two holder classes. MISSIONS rows get the unavailable
 * holder and all other rows the available one. Each holder then fills its row from the item in
 * bind.
 */
package com.fenrero.fenrero.features.feed.presentation.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.feed.data.FeedTopMenuItem
import com.fenrero.fenrero.features.feed.data.FeedTopMenuType

class FeedTopMenuAdapter(private val mItems: List<FeedTopMenuItem>, private val mClickListener: FeedTopMenuItemClickListener)
        : RecyclerView.Adapter<FeedTopMenuViewHolder>() {

    // Missions are shown as unavailable (view type 0), everything else as available (view type 1)
    override fun getItemViewType(position: Int): Int {
        return if (mItems[position].type == FeedTopMenuType.MISSIONS) {
            0
        } else {
            1
        }
    }

    override fun onBindViewHolder(holder: FeedTopMenuViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): FeedTopMenuViewHolder {
        val inflater = LayoutInflater.from(viewGroup.context)
        val view = inflater.inflate(R.layout.feed_top_menu_item, viewGroup, false)
        return if (viewType == 0) {
            FeedTopMenuUnavailableViewHolder(view, mClickListener)
        } else {
            FeedTopMenuAvailableViewHolder(view, mClickListener)
        }
    }

    override fun getItemCount() = mItems.size

    fun getItem(position: Int) = mItems[position]

    /**
     * Writes to the first item whatever its type, so the chat entry must sit at index 0; on an
     * empty list this throws IndexOutOfBoundsException. notifyItemChanged makes the row rebind,
     * which reads the mutated additionalInfo.
     */
    fun updateChatDetails(text: String?) {
        mItems[0].additionalInfo = text
        notifyItemChanged(0)
    }
}
