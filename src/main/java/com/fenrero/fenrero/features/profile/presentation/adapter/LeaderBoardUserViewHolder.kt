/*
 * Base holder for leaderboard rows. Subclasses fill their row in bind, report taps through the
 * shared click listener, and format numbers with a NumberFormatter that defaults to a new instance
 * per holder.
 */
package com.fenrero.fenrero.features.profile.presentation.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.fenrero.fenrero.features.profile.data.LeaderBoardUserModel

abstract class LeaderBoardUserViewHolder(
    protected val mClickListener: LeaderBoardUserClickListener,
    itemView: View,
    protected val mNumberFormatter: NumberFormatter = NumberFormatter()
) :
    RecyclerView.ViewHolder(itemView) {

    abstract fun bind(leaderBoardUserModel: LeaderBoardUserModel)
}
