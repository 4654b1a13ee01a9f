/*
 * Fills one menu row from a ProfileMenuModel with its title, an optional right-hand drawable, a
 * count badge and a click handler. Holders are recycled, so each bind sets the drawable and the
 * badge visibility again instead of relying on the inflated defaults.
 */
package com.fenrero.fenrero.features.base.menulist.presentation.adapter

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.data.model.ScreenType
import com.fenrero.fenrero.features.base.menulist.domain.ProfileMenuModel

class MyProfileMenuViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

    /**
     * Keeps the badge background from the inflated layout. Notification rows can then restore it
     * after another screen type set it to null on this same holder.
     */
    private val countBackground = itemView.findViewById<TextView>(R.id.tvMenuCount).background

    fun bind(menuItem: ProfileMenuModel, listener: (ProfileMenuModel) -> Unit) {
        itemView.findViewById<TextView>(R.id.tvMenuTitle).text = menuItem.screen?.title
        // Drawables are cleared when drawableRightResId is null; otherwise that drawable is set on
        // the right.
        if (menuItem.drawableRightResId == null) {
            itemView.findViewById<TextView>(R.id.tvMenuTitle).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        } else {
            itemView.findViewById<TextView>(R.id.tvMenuTitle).setCompoundDrawablesWithIntrinsicBounds(0, 0, menuItem.drawableRightResId ?: 0, 0)
        }
        // The badge shows only for a positive count. A null, zero or negative count hides it with
        // INVISIBLE, which still keeps its space in the layout.
        if (menuItem.screen?.itemsCount != null) {
            if (menuItem.screen?.itemsCount ?: 0 > 0) {
                val count = menuItem.screen?.itemsCount!!
                itemView.findViewById<TextView>(R.id.tvMenuCount).visibility = View.VISIBLE
                if (menuItem.screen!!.type == ScreenType.NOTIFICATION_LIST) {
                    itemView.findViewById<TextView>(R.id.tvMenuCount).background = countBackground
                    itemView.findViewById<TextView>(R.id.tvMenuCount).setTextColor(
                        ContextCompat.getColor(itemView.context, R.color.colorWhite))
                    // Notification counts above 100 show the menu_count_over_100 string instead.
                    // For example, 150 shows that string, while exactly 100 shows "100".
                    itemView.findViewById<TextView>(R.id.tvMenuCount).text =
                        if (count > 100) FenreroApp.getString(R.string.menu_count_over_100)
                        else count.toString()
                } else {
                    // Other screen types drop the badge background and show the raw count.
                    itemView.findViewById<TextView>(R.id.tvMenuCount).background = null
                    itemView.findViewById<TextView>(R.id.tvMenuCount).text = count.toString()
                }
            } else itemView.findViewById<TextView>(R.id.tvMenuCount).visibility = View.INVISIBLE
        } else itemView.findViewById<TextView>(R.id.tvMenuCount).visibility = View.INVISIBLE
        // Disabled entries get no listener here. For enabled entries, the entry's own
        // clickListener takes precedence over the adapter-wide callback.
        if (!menuItem.disabled) {
            if (menuItem.clickListener != null) {
                itemView.findViewById<RelativeLayout>(R.id.menuRoot).setOnClickListener(menuItem.clickListener)
            } else {
                itemView.findViewById<RelativeLayout>(R.id.menuRoot).setOnClickListener { listener(menuItem) }
            }
        }
    }
}
