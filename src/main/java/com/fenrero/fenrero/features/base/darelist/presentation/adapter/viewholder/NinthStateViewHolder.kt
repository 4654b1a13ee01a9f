/*
 * Binds a state-9 dare card from a DareModel. It loads the proof thumbnail, calls the base class's
 * bindHeader, bindVoteResults and bindSocial, and shows the play icon only when there is a video
 * proof. Vote buttons never remain visible in this state. Clicks go to DareListItemListener with
 * the model id and the bind-time position.
 */
package com.fenrero.fenrero.features.base.darelist.presentation.adapter.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.base.darelist.domain.Challenge
import com.fenrero.fenrero.features.base.darelist.domain.DareModel
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.listeners.DareListItemListener
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.viewholder.base.BaseStartedStateViewHolder
import com.squareup.picasso.Picasso

/**
 * Dare list item state: 9
 */
class NinthStateViewHolder(
    private val isDetail: Boolean,
    itemView: View,
    val listener: DareListItemListener?
) : BaseStartedStateViewHolder(itemView) {


    override fun bindView(dare: Challenge, position: Int) {

        // The adapter must send only DareModel items here, since the cast throws for any other
        // Challenge.
        val model = dare as DareModel
        Picasso
            .get()
            .load(model.proofThumbnail)
            .placeholder(R.drawable.skeleton_gray_background)
            .error(R.drawable.skeleton_gray_background)
            .into(itemView.findViewById(R.id.ivThumbnail) as ImageView)

        bindHeader(model)
        bindVoteResults(model)
        // The listener must be non-null here. After the !!, the val is smart-cast, so the play
        // handler below calls it directly.
        bindSocial(model, position, listener!!)

        // Each branch sets a visibility, so a recycled view cannot keep a stale play icon.
        if (model.videoProof == null) {
            itemView.findViewById<AppCompatImageView>(R.id.ivPlayIcon).apply {
                visibility = View.GONE
            }
        } else {
            itemView.findViewById<AppCompatImageView>(R.id.ivPlayIcon).apply {
                visibility = View.VISIBLE
            }
        }
        itemView.findViewById<AppCompatImageView>(R.id.ivPlayIcon).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // This handler can only be reached while the icon is visible, which means
                // videoProof was non-null at bind.
                listener.onVideoPlayClicked(model.id, position, model.videoProof!!)
            }
        })

        //is voted
        val isVoted = model.votedAgainst or model.votedFor

        if (isVoted) {
            itemView.findViewById<LinearLayout>(R.id.rootVoteButtons).visibility = View.GONE
        }

        // This runs for every item, so the vote buttons end hidden whether or not a vote was cast.
        itemView.findViewById<LinearLayout>(R.id.rootVoteButtons).visibility = View.GONE

        // Tapping the card reports the dare id to the listener.
        itemView.setOnClickListener { listener!!.onItemClicked(model.id) }

    }

}
