/*
 * Fills the top 'all challenges' submenu row: a fixed title from resources, the screen's item
 * count, the model's icon, and a click that hands the whole model to the submenu listener.
 */
package com.fenrero.fenrero.features.mychallenges.presentation.adapter.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.mychallenges.presentation.MyChallengesSubmenuUiModel
import com.fenrero.fenrero.features.mychallenges.presentation.adapter.MyChallengesSubmenuClickListener

class MyChallengesSubmenuTopViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bind(item: MyChallengesSubmenuUiModel, listener: MyChallengesSubmenuClickListener){
        itemView.findViewById<TextView>(R.id.tvTitle).text = itemView.context.getString(R.string.my_challenges_screen_all_chalenges)
        // A null screen turns into the text "null" here rather than failing.
        itemView.findViewById<TextView>(R.id.tvItemCount).text =
            String.format(itemView.context.getString(R.string.my_challenges_screen_item_count), item.screen?.itemsCount.toString())
        // icon must be set; a null icon throws on the !! before the listener is attached.
        itemView.findViewById<ImageView>(R.id.ivIcon).setImageDrawable(
            ContextCompat.getDrawable(itemView.context, item.icon!!)
        )
        itemView.setOnClickListener { listener.onSubMenuClicked(item) }
    }
}
