package com.fenrero.fenrero.features.base.darelist.presentation.adapter.viewholder.base

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.fenrero.fenrero.features.base.darelist.domain.Challenge

/**
 * Represent base class for all State View Holders that displays different states of the challenges feed.
 * They depend on different buttons and etc depending on different states.
 * Normally variables and methods that are shared between more than one state holder should go to [BaseStateViewHolder]
 */
abstract class StateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Runs on every bind with the adapter position. A recycled holder may get another challenge,
     * so each bind sets all view state again.
     */
    abstract fun bindView(challenge: Challenge, position: Int)

}
