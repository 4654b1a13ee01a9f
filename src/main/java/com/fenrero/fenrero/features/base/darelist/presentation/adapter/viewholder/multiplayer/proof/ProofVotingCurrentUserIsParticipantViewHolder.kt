/*
 * Fills one multiplayer proof card for a participant's own proof: it shows a header only in detail
 * mode, a signed net vote score with a background chosen by its sign, and the voting bar fed with
 * the raw for and against counts. It also loads the avatar and thumbnail through Picasso and wires
 * the user row, social area, play button and whole card to the optional listener. bindView casts
 * the item and keeps it in mProof, which every click lambda reads when the click happens, not when
 * it is bound. Passing any other Challenge type makes the cast throw ClassCastException.
 */
package com.fenrero.fenrero.features.base.darelist.presentation.adapter.viewholder.multiplayer.proof

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.base.darelist.domain.Challenge
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerProofDetailedModel
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.listeners.DareListItemListener
import com.fenrero.fenrero.ui.widgets.ChallengeCardVotingBar
import com.squareup.picasso.Picasso

import jp.wasabeef.picasso.transformations.CropCircleTransformation

class ProofVotingCurrentUserIsParticipantViewHolder(
    private val isDetail: Boolean,
    itemView: View,
    private val listener: DareListItemListener?
) : BaseProofViewHolder(itemView) {

    /**
     * Because the lambdas read this field at click time, a recycled holder that has been rebound
     * sends clicks for the newly bound item.
     */
    private var mProof: MultiplayerProofDetailedModel? = null

    override fun bindView(challenge: Challenge, position: Int) {
        mProof = challenge as MultiplayerProofDetailedModel

        if (isDetail) {
            bindHeader(mProof!!, listener)
        } else {
            // In list mode the header row is set to GONE, so it takes no layout space.
            itemView.findViewById<LinearLayout>(R.id.rootTopHeader).visibility = View.GONE
        }

        itemView.findViewById<ImageView>(R.id.ivThumbnail).clipToOutline = true

        // Net score, not a total: 7 for and 3 against gives 4, shown as "+4" on the completed
        // background. 2 for and 5 against gives -3, shown as "-3" because the number already
        // carries its minus sign. A tie gives "0" on the failed background.
        val totalVotes = mProof!!.votedForCount - mProof!!.votedAgainstCount

        itemView.findViewById<LinearLayout>(R.id.rootUser).setOnClickListener {
            // A null user name is passed as "N/A", so the listener always gets a non-null name.
            listener?.onUserClicked(mProof!!.user.id, mProof!!.user.name ?: "N/A")
        }

        if (totalVotes > 0) {
            itemView.findViewById<TextView>(R.id.tvScore).text = "+$totalVotes"
        } else {
            itemView.findViewById<TextView>(R.id.tvScore).text = "$totalVotes"
        }
        itemView.findViewById<LinearLayout>(R.id.rootScore).background =
            ContextCompat.getDrawable(
                itemView.context,
                if (totalVotes > 0) {
                    R.drawable.challenge_multiplayer_score_completed_background
                } else {
                    R.drawable.challenge_multiplayer_score_failed_background
                }
            )
        itemView.findViewById<LinearLayout>(R.id.rootScore).visibility = View.VISIBLE

        // The bar gets the separate counts rather than the net score, so it can show both sides.
        with (itemView.findViewById<ChallengeCardVotingBar>(R.id.votingBar)) {
            this.visibility = View.VISIBLE
            this.setVotingCompletedCount(mProof!!.votedForCount)
            this.setVotingFailedCount(mProof!!.votedAgainstCount)
        }

        with(itemView) {
            findViewById<AppCompatTextView>(R.id.tvViewsCount).text = mProof!!.seenCount.toString()
            findViewById<TextView>(R.id.tvUserName).text = mProof!!.user.name
            Picasso.get()
                .load(mProof!!.user.avatar)
                .placeholder(R.drawable.ic_profile_no_avatar)
                .error(R.drawable.ic_profile_no_avatar)
                .transform(CropCircleTransformation())
                .into(findViewById<ImageView>(R.id.ivUserAvatar))
            Picasso.get()
                .load(mProof!!.proof!!.thumbnailUrl)
                .placeholder(R.drawable.skeleton_gray_background)
                .error(R.drawable.skeleton_gray_background)
                .into(findViewById<ImageView>(R.id.ivThumbnail))

            // The safe calls let layouts without the VIP views bind without failing. Both views
            // follow the same hasVip flag.
            findViewById<ImageView>(R.id.ivUserVip)?.visibility =
                if (mProof!!.user.hasVip) View.VISIBLE else View.GONE
            findViewById<View>(R.id.avatarUserVipBackground)?.visibility =
                if (mProof!!.user.hasVip) View.VISIBLE else View.GONE
    
        }

        bindSocial(mProof!!, position, listener)
        setPlayButtonClickListener(mProof!!, position, listener)

        itemView.setOnClickListener {
            // The card click fires only when both ids are non-null.
            if (mProof?.id != null && mProof?.multiplayerId != null) {
                listener?.onMultiplayetProofClicked(mProof!!.id, mProof!!.multiplayerId)
            }
        }
    }
}
