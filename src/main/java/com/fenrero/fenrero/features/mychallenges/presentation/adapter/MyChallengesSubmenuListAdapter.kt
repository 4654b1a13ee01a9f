/*
 * Shows a list of submenu models in a RecyclerView, using one holder for the first row, another
 * for the second row and a third for all remaining rows. addMenu replaces the whole list and
 * redraws it. getItemViewType picks a type from the position, onCreateViewHolder inflates a layout
 * and wraps it in the holder for that type, and onBindViewHolder casts the holder back and binds
 * the model at that position. The top and regular rows also receive the click listener.
 */
package com.fenrero.fenrero.features.mychallenges.presentation.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import androidx.recyclerview.widget.RecyclerView
import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.mychallenges.presentation.MyChallengesSubmenuUiModel
import com.fenrero.fenrero.features.mychallenges.presentation.adapter.viewholder.MyChallengesSubmenuCountViewHolder
import com.fenrero.fenrero.features.mychallenges.presentation.adapter.viewholder.MyChallengesSubmenuTopViewHolder
import com.fenrero.fenrero.features.mychallenges.presentation.adapter.viewholder.MyChallengesSubmenuViewHolder

class MyChallengesSubmenuListAdapter(private val mContext: Context,
private val mOnClickListener:MyChallengesSubmenuClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The adapter owns this list, and addMenu copies items into it, so later adding or removing
     * items in the caller's list does not change it.
     */
    private var mMenuList:ArrayList<MyChallengesSubmenuUiModel> = ArrayList()

    override fun getItemCount(): Int {
        return mMenuList.size
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
       // Types 0 and 2 reuse the same item layout but wrap it in different holders, while type 1
       // uses the count layout.
       val viewHolder = when(viewType){
            0->{
                val view = LayoutInflater.from(mContext)
                    .inflate(R.layout.my_challenges_submenu_item_view, parent, false)
                MyChallengesSubmenuTopViewHolder(view)
            }
            1->{
                val view = LayoutInflater.from(mContext)
                    .inflate(R.layout.my_challenges_submenu_count_item_view, parent, false)
                MyChallengesSubmenuCountViewHolder(view)
            }
           else ->{
               val view = LayoutInflater.from(mContext)
                   .inflate(R.layout.my_challenges_submenu_item_view, parent, false)
               MyChallengesSubmenuViewHolder(view)
           }
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
       // The cases match the types from getItemViewType, so every position is bound, and only the
       // count row gets no click listener.
       when(holder.itemViewType){
           0->{
               val viewHolder = holder as MyChallengesSubmenuTopViewHolder
               viewHolder.bind(mMenuList[position],mOnClickListener)
           }
           1->{
               val viewHolder = holder as MyChallengesSubmenuCountViewHolder
               viewHolder.bind(mMenuList[position])
           }
           2->{
               val viewHolder = holder as MyChallengesSubmenuViewHolder
               viewHolder.bind(mMenuList[position],mOnClickListener)
           }
       }
    }

    fun addMenu(menu:ArrayList<MyChallengesSubmenuUiModel>){
        // Clearing before adding means each call replaces the rows rather than appending, so
        // passing an empty list empties the menu.
        mMenuList.clear()
        mMenuList.addAll(menu)
        // Redraws every row, because the adapter does not work out which items changed.
        notifyDataSetChanged()
    }

    private fun setFadeAnimation(view: View) {
        // Grows the view from zero to full size around its own center over 400 ms.
        val anim = ScaleAnimation(
            0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
        )
        anim.duration = 400
        view.startAnimation(anim)
    }

    override fun getItemViewType(position: Int): Int {
        // The type depends only on the position, so a list of 5 items yields types 0, 1, 2, 2, 2.
        return when (position) {
            0 ->0
            1->1
            else -> 2
        }
    }
}
