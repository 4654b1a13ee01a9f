/*
 * Binds a multiplayer challenge card that the current user cannot join. It uses the same
 * stake-based reward display as the joinable card but has no action button to style or wire. After
 * the inherited social and header binders run, only the description view is filled. Outside detail
 * screens, a card tap reports the challenge id.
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
import com.fenrero.fenrero.ui.ChallengeCardDescriptionRewardView

class MultiplayerChallengeCurrentUserCannotJoinViewHolder(
    private val isDetail: Boolean,
    itemView: View,
    private val listener: DareListItemListener?
) : BaseMultiplayerListViewHolder(itemView) {

    private lateinit var mChallenge: MultiplayerChallengeModel

    override fun bindView(challenge: Challenge, position: Int) {
        // A Challenge of any other type throws ClassCastException, so the adapter must hand this
        // holder only multiplayer items.
        mChallenge = challenge as MultiplayerChallengeModel
        bindSocial(mChallenge, position, listener)
        bindHeader(mChallenge, position)
        // Only DOLLAR and GOLD set a reward; other stake types leave the description's reward type
        // and amount unchanged.
        when (mChallenge.stakeType()) {
            BetType.DOLLAR -> {
                itemView.findViewById<ChallengeCardDescriptionRewardView>(R.id.description)
                    .setRewardType(ChallengeCardDescriptionRewardView.RewardType.DOLLAR)
                itemView.findViewById<ChallengeCardDescriptionRewardView>(R.id.description)
                    .setRewardAmount(mChallenge.dollarStake.toPlainString())
            }

            BetType.GOLD -> {
                itemView.findViewById<ChallengeCardDescriptionRewardView>(R.id.description)
                    .setRewardType(ChallengeCardDescriptionRewardView.RewardType.GOLD)
                // Gold is shown as a whole number after toInt. Dollars go through toPlainString,
                // which keeps their scale, so 5.50 stays "5.50".
                itemView.findViewById<ChallengeCardDescriptionRewardView>(R.id.description)
                    .setRewardAmount(mChallenge.goldStake.toInt().toString())
            }
            else -> {}
        }
        itemView.findViewById<ChallengeCardDescriptionRewardView>(R.id.description)
            .setDescription(mChallenge.description)

        if (!isDetail) {
            itemView.setOnClickListener {
                listener?.onMultiplayerItemClicked(mChallenge.id)
            }
        }
    }
}
