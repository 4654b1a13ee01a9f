/*
 * Binds a multiplayer challenge card whose deadline has ended for the current user, using the
 * failed-style description view. Its steps match the canceled card, except that it extends
 * BaseMultiplayerListViewHolder.
 */
package com.fenrero.fenrero.features.base.darelist.presentation.adapter.viewholder.multiplayer

import android.view.View
import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.base.darelist.domain.Challenge
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerChallengeModel
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.listeners.DareListItemListener
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.viewholder.base.BaseMultiplayerListViewHolder
import com.fenrero.fenrero.ui.ChallengeCardDescriptionFailed

class MultiplayerChallengeCurrentUserDeadlineEndedViewHolder(
    private val isDetail: Boolean,
    itemView: View,
    private val listener: DareListItemListener?
) : BaseMultiplayerListViewHolder(itemView) {

    private lateinit var mChallenge: MultiplayerChallengeModel

    override fun bindView(challenge: Challenge, position: Int) {
        // The cast throws ClassCastException for any non-multiplayer Challenge.
        mChallenge = challenge as MultiplayerChallengeModel
        bindSocial(mChallenge, position, listener)
        bindHeader(mChallenge, position)
        itemView.findViewById<ChallengeCardDescriptionFailed>(R.id.description)
            .setDescription(mChallenge.description)
        // In detail mode no card click handler is set. Otherwise a tap sends the id of whichever
        // challenge is bound at tap time, and nothing happens if the listener is null.
        if (!isDetail) {
            itemView.setOnClickListener {
                listener?.onMultiplayerItemClicked(mChallenge.id)
            }
        }
    }
}
