/*
 * Binds a submenu model into a count header row, showing its itemsCount through a localized format
 * string.
 */
package com.fenrero.fenrero.features.mychallenges.presentation.adapter.viewholder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.mychallenges.presentation.MyChallengesSubmenuUiModel

class MyChallengesSubmenuCountViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bind(item: MyChallengesSubmenuUiModel){
        // Resource acts as the format pattern; it needs a placeholder fitting itemsCount.
        itemView.findViewById<TextView>(R.id.tvTopCount).text =
            String.format(itemView.context.getString(R.string.my_challenges_screen_accepted_item_count), item.itemsCount)
    }
}
