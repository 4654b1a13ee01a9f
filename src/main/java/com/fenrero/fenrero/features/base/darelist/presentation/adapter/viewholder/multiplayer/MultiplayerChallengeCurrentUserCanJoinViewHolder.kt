/*
 * Binds a multiplayer challenge card that the current user can join. bindView casts the item and
 * runs the inherited social and header binders. It then styles the description and action button
 * by stake type, shows the button only outside detail screens, and writes the description and
 * challenge cost. Taps on the button, and outside detail also on the card, go to the optional
 * listener.
 */
package com.fenrero.fenrero.features.base.darelist.presentation.adapter.viewholder.multiplayer

import android.view.View
import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.base.darelist.domain.Challenge
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerChallengeModel
import com.fenrero.fenrero.features.base.darelist.domain.stakeType
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.listeners.DareListItemListener
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.viewholder.base.BaseMultiplayerListViewHolder
import com.fenrero.fenrero.features.challenge.domain.model.BetType
import com.fenrero.fenrero.ui.ChallengeCardActionButton
import com.fenrero.fenrero.ui.ChallengeCardDescriptionRewardView

class MultiplayerChallengeCurrentUserCanJoinViewHolder(
    private val isDetail: Boolean,
    itemView: View,
    private val listener: DareListItemListener?
) : BaseMultiplayerListViewHolder(itemView) {

    private lateinit var mChallenge: MultiplayerChallengeModel

    override fun bindView(challenge: Challenge, position: Int) {
        mChallenge = challenge as MultiplayerChallengeModel
        bindSocial(mChallenge, position, listener)
        bindHeader(mChallenge, position)
        // DOLLAR and GOLD set the reward type and amount on the description and the button type;
        // any other stake type leaves those views as they were before this bind.
        when (mChallenge.stakeType()) {
            BetType.DOLLAR -> {
                itemView.findViewById<ChallengeCardDescriptionRewardView>(R.id.description)
                    .setRewardType(ChallengeCardDescriptionRewardView.RewardType.DOLLAR)
                itemView.findViewById<ChallengeCardActionButton>(R.id.actionButton)
                    .setType(ChallengeCardActionButton.Type.DOLLAR)
                // toPlainString never uses exponent form, so a stake of 1E+2 shows as 100.
                itemView.findViewById<ChallengeCardDescriptionRewardView>(R.id.description)
                    .setRewardAmount(mChallenge.dollarStake.toPlainString())
            }

            BetType.GOLD -> {
                itemView.findViewById<ChallengeCardDescriptionRewardView>(R.id.description)
                    .setRewardType(ChallengeCardDescriptionRewardView.RewardType.GOLD)
                // The gold stake is turned into an Int before printing, so no decimal part is
                // shown.
                itemView.findViewById<ChallengeCardDescriptionRewardView>(R.id.description)
                    .setRewardAmount(mChallenge.goldStake.toInt().toString())
                itemView.findViewById<ChallengeCardActionButton>(R.id.actionButton)
                    .setType(ChallengeCardActionButton.Type.GOLD)
            }
            else -> {}
        }
        // isDetail is fixed for each holder, so a given holder either always shows and wires the
        // action button or always hides it.
        if (!isDetail) {
            itemView.findViewById<ChallengeCardActionButton>(R.id.actionButton).visibility =
                View.VISIBLE
            itemView.findViewById<ChallengeCardActionButton>(R.id.actionButton)
                .setOnClickListener {
                    // position is the value captured at this bind, while mChallenge is read at tap
                    // time; the cast only widens the type.
                    listener?.onFirstActionButtonClicked(mChallenge as Challenge, position)
                }
        } else {
            itemView.findViewById<ChallengeCardActionButton>(R.id.actionButton).visibility =
                View.GONE
        }
        itemView.findViewById<ChallengeCardDescriptionRewardView>(R.id.description)
            .setDescription(mChallenge.description)
        // The cost is written even when the button is GONE in detail mode.
        itemView.findViewById<ChallengeCardActionButton>(R.id.actionButton)
            .setReward(mChallenge.challengeCost.toPlainString())
        if (!isDetail) {
            itemView.setOnClickListener {
                listener?.onMultiplayerItemClicked(mChallenge.id)
            }
        }
    }
}
