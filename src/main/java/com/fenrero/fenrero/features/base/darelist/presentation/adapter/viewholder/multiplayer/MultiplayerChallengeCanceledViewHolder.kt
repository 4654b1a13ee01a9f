/*
 * Binds a canceled multiplayer challenge into a list card. bindView casts the item and runs the
 * inherited social and header binders. It then fills the failed-style description view. Outside
 * detail screens, a tap on the whole card sends the challenge id to the listener.
 */
package com.fenrero.fenrero.features.base.darelist.presentation.adapter.viewholder.multiplayer

import android.view.View
import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.base.darelist.domain.Challenge
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerChallengeModel
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.listeners.DareListItemListener
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.viewholder.base.BaseMultiplayerStartedListViewHolder
import com.fenrero.fenrero.ui.ChallengeCardDescriptionFailed

class MultiplayerChallengeCanceledViewHolder(
    private val isDetail: Boolean,
    itemView: View,
    private val listener: DareListItemListener?
) : BaseMultiplayerStartedListViewHolder(itemView) {

    private lateinit var mChallenge: MultiplayerChallengeModel

    override fun bindView(challenge: Challenge, position: Int) {
        // Any Challenge that is not a MultiplayerChallengeModel throws ClassCastException here, so
        // only multiplayer items may be routed to this holder.
        mChallenge = challenge as MultiplayerChallengeModel
        bindSocial(mChallenge, position, listener)
        bindHeader(mChallenge, position)
        itemView.findViewById<ChallengeCardDescriptionFailed>(R.id.description)
            .setDescription(mChallenge.description)
        if (!isDetail) {
            itemView.setOnClickListener {
                // mChallenge is read when the card is tapped, so after a rebind the newest item's
                // id is sent; with a null listener the tap does nothing.
                listener?.onMultiplayerItemClicked(mChallenge.id)
            }
        }
    }
}
