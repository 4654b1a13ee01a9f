/*
 * Binds a list or detail row for a multiplayer proof whose voting has closed. bindView casts the
 * challenge to the detailed proof model, stores it in mProof, and fills the row from it: header,
 * net score badge, voting bar, view count, user identity, thumbnail and VIP markers. Social and
 * play-button wiring go to the base class helpers. Click handlers read mProof when clicked, so
 * they follow whichever proof was bound last.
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

/**
 * isDetail picks detail-screen mode, where the header is shown. The listener may be null, in which
 * case clicks do nothing.
 */
class ProofVotingClosedViewHolder(
    private val isDetail: Boolean,
    itemView: View,
    private val listener: DareListItemListener?
) : BaseProofViewHolder(itemView) {

    /**
     * Last bound proof. The click lambdas read it at click time, not at bind time.
     */
    private var mProof: MultiplayerProofDetailedModel? = null

    override fun bindView(challenge: Challenge, position : Int) {
        // bindView needs a MultiplayerProofDetailedModel; passing any other Challenge makes this
        // cast throw ClassCastException.
        mProof = challenge as MultiplayerProofDetailedModel

        if (isDetail) bindHeader(mProof!!,listener)
        else itemView.findViewById<LinearLayout>(R.id.rootTopHeader).visibility = View.GONE

        itemView.findViewById<ImageView>(R.id.ivThumbnail).apply {
            clipToOutline = true
        }

        val votedForCount = mProof!!.votedForCount
        val votedAgainstCount = mProof!!.votedAgainstCount

        // Net score: 5 for and 2 against gives 3, while 2 and 2 gives 0.
        val finalScore = votedForCount - votedAgainstCount;

        itemView.findViewById<LinearLayout>(R.id.rootUser).setOnClickListener {
            listener?.onUserClicked(
                mProof!!.user.id,
                mProof!!.user.name ?: "N/A"
            )
        }

        // Only positive scores get an explicit plus ("+3"). Zero and negative scores print as is
        // ("0", "-1").
        if (finalScore > 0) {
            itemView.findViewById<TextView>(R.id.tvScore).apply {
                text = "+$finalScore"
            }
        } else {
            itemView.findViewById<TextView>(R.id.tvScore).apply {
                text = "$finalScore"
            }
        }

        itemView.findViewById<LinearLayout>(R.id.rootScore).apply {
            background = ContextCompat.getDrawable(
                itemView.context, when {
                    // Zero counts as failed, so a tied vote gets the failed background.
                    finalScore <= 0 -> R.drawable.challenge_multiplayer_score_failed_background
                    else -> R.drawable.challenge_multiplayer_score_completed_background
                }
            )
            visibility = View.VISIBLE
        }


        itemView.findViewById<ChallengeCardVotingBar>(R.id.votingBar).apply {
            visibility = View.VISIBLE
            setVotingCompletedCount(mProof!!.votedForCount)
            setVotingFailedCount(mProof!!.votedAgainstCount)
            // votedAgainst is checked first, so if both flags were true the label would use the
            // failed color.
            if (mProof!!.votedAgainst) {
                setVotingResult(itemView.context.getString(R.string.challenge_card_you_voted))
                setVotingResultColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.colorChallengeCardVotingFailed
                    )
                )
            } else if (mProof!!.votedFor) {
                setVotingResult(itemView.context.getString(R.string.challenge_card_you_voted))
                setVotingResultColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.colorChallengeCardVotingCompleted
                    )
                )
            } else {
                // The viewer cast no vote, so the label is cleared.
                setVotingResult("")
            }
        }

        itemView.findViewById<AppCompatTextView>(R.id.tvViewsCount).apply {
            text = mProof!!.seenCount.toString()
        }

        itemView.findViewById<TextView>(R.id.tvUserName).text =
            mProof!!.user.name

        Picasso.get().load(mProof!!.user.avatar)
            .placeholder(R.drawable.ic_profile_no_avatar)
            .error(R.drawable.ic_profile_no_avatar)
            .transform(CropCircleTransformation())
            .into(itemView.findViewById<ImageView>(R.id.ivUserAvatar))

        // The nested proof must be non-null here, or the !! throws.
        Picasso.get().load(mProof!!.proof!!.thumbnailUrl)
            .placeholder(R.drawable.skeleton_gray_background)
            .error(R.drawable.skeleton_gray_background)
            .into(itemView.findViewById<ImageView>(R.id.ivThumbnail))

        // Safe call: layouts without these VIP views skip the visibility update.
        itemView.findViewById<ImageView>(R.id.ivUserVip)?.apply {
            visibility = if (mProof!!.user.hasVip) View.VISIBLE else View.GONE
        }

        itemView.findViewById<View>(R.id.avatarUserVipBackground)?.apply {
            visibility = if (mProof!!.user.hasVip) View.VISIBLE else View.GONE
        }

        bindSocial(mProof!!, position, listener)
        setPlayButtonClickListener(mProof!!, position, listener)

        itemView.apply {
            setOnClickListener {
                // Opens the proof only when both its id and multiplayerId are present.
                if (mProof?.id != null && mProof?.multiplayerId != null) {
                    listener?.onMultiplayetProofClicked(mProof!!.id, mProof!!.multiplayerId);
                }
            }
        }
    }

}
