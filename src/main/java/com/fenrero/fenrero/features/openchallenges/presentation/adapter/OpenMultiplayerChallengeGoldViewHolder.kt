/*
 * Binds a multiplayer open-challenge card like the dollar variant, but the reward text shows the
 * gold stake as a whole number.
 */
package com.fenrero.fenrero.features.openchallenges.presentation.adapter

import android.view.View
import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.base.darelist.domain.Challenge
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.viewholder.base.BaseMultiplayerOpenViewHolder
import com.fenrero.fenrero.features.openchallenges.OpenChallengeMultiplayerItemListener
import com.fenrero.fenrero.ui.ChallengeCardDescriptionRewardView

class OpenMultiplayerChallengeGoldViewHolder(itemView: View, mClickListener: OpenChallengeMultiplayerItemListener?) :
    BaseMultiplayerOpenViewHolder(itemView, mClickListener) {

    override fun bindView(challenge: Challenge, position: Int) {
        super.bindView(challenge, position)
        itemView.findViewById<ChallengeCardDescriptionRewardView>(R.id.description).apply {
            setDescription(mChallenge!!.description)
            // toInt drops any fraction, so a gold stake of 12.9 is shown as 12.
            setRewardAmount(mChallenge!!.goldStake.toInt().toString())
        }
    }
}
