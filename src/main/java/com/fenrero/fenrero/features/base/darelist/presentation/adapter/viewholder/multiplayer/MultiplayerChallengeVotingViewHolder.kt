/*
 * Fills a list card for a multiplayer challenge that is in voting. It shows the social and header
 * parts, the stake reward and description, three video-proof slots with a "+N" counter, and click
 * handlers that call the listener. bindView is the entry point: it stores the challenge in
 * mChallenge, derives the ordered proof list, and passes each slot to setProofButton. Views are
 * looked up by id on every bind, and the proof slots and counter are set in both their shown and
 * hidden states, because a recycled holder keeps whatever the last bind left.
 */
package com.fenrero.fenrero.features.base.darelist.presentation.adapter.viewholder.multiplayer

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.base.darelist.domain.Challenge
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerChallengeModel
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerProofDetailedModel
import com.fenrero.fenrero.features.base.darelist.domain.stakeType
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.listeners.DareListItemListener
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.viewholder.base.BaseMultiplayerStartedListViewHolder
import com.fenrero.fenrero.features.challenge.domain.model.BetType
import com.fenrero.fenrero.ui.ChallengeCardDescriptionRewardView
import com.fenrero.fenrero.utils.currentUserId
import com.squareup.picasso.Picasso

/**
 * When isDetail is true the card gets no item-click handler, so tapping the card does not call
 * onMultiplayerItemClicked.
 */
class MultiplayerChallengeVotingViewHolder(
    private val isDetail: Boolean,
    itemView: View,
    private val listener: DareListItemListener?
) :
    BaseMultiplayerStartedListViewHolder(itemView) {

    /**
     * The click lambdas read this field when a click happens, not when they are created, so after
     * a rebind they act on the newly bound challenge.
     */
    private var mChallenge: MultiplayerChallengeModel? = null

    override fun bindView(challenge: Challenge, position: Int) {
        // The cast throws if a Challenge of another type reaches this holder.
        mChallenge = challenge as MultiplayerChallengeModel

        bindSocial(mChallenge!!, position, listener)
        bindHeader(mChallenge!!, position)

        // Only DOLLAR and GOLD write a reward; any other stake type leaves the reward view as it
        // was. toPlainString prints a dollar stake of 1E+1 as "10", and toInt drops the fraction
        // of the gold stake.
        when (mChallenge!!.stakeType()) {
            BetType.DOLLAR -> {
                itemView.findViewById<ChallengeCardDescriptionRewardView>(R.id.description).setRewardType(ChallengeCardDescriptionRewardView.RewardType.DOLLAR)
                itemView.findViewById<ChallengeCardDescriptionRewardView>(R.id.description).setRewardAmount(mChallenge!!.dollarStake.toPlainString())
            }
            BetType.GOLD -> {
                itemView.findViewById<ChallengeCardDescriptionRewardView>(R.id.description).setRewardType(ChallengeCardDescriptionRewardView.RewardType.GOLD)
                itemView.findViewById<ChallengeCardDescriptionRewardView>(R.id.description).setRewardAmount(mChallenge!!.goldStake.toInt().toString())
            }
            else -> {}
        }
        itemView.findViewById<ChallengeCardDescriptionRewardView>(R.id.description).setDescription(mChallenge!!.description)

        // Proofs with a video, the current user's own proofs first
        val originProofs = mChallenge!!
            .proofs
            .filter { it.proof?.videoUrl.isNullOrEmpty().not() }.sortedBy { it.user.id != currentUserId }

        // sortedBy keeps the original order within each group and puts false before true. Proofs
        // whose user id matches the current user therefore come first.
        if (originProofs.isNotEmpty()) {
            val firstProof = originProofs.getOrNull(0)
            val secondProof = originProofs.getOrNull(1)
            val thirdProof = originProofs.getOrNull(2)

            // Each slot passes its index and the whole list, so the player opens at that proof and
            // can move through the rest.
            setProofButton(0, itemView.findViewById(R.id.ivFirstVideoThumbnail), itemView.findViewById(R.id.ivFirstVideoPlayButton), firstProof, originProofs)
            setProofButton(1, itemView.findViewById(R.id.ivSecondVideoThumbnail), itemView.findViewById(R.id.ivSecondVideoPlayButton), secondProof, originProofs)
            setProofButton(2, itemView.findViewById(R.id.ivThirdVideoThumbnail), itemView.findViewById(R.id.ivThirdVideoPlayButton), thirdProof, originProofs)

            // This count checks videoProofUrl, not the videoUrl used in the filter above. With 5
            // qualifying proofs the counter reads "+2", and the third play button is hidden to
            // make room for it.
            val videoProofsAvailable = originProofs.filter { it.videoProofUrl.isNullOrEmpty().not() }.size >= 4

            if(videoProofsAvailable) {
                itemView.findViewById<TextView>(R.id.tvProofsCount).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tvProofsCount).text = "+${originProofs.size - 3}"
                itemView.findViewById<TextView>(R.id.tvProofsCount).setOnClickListener { listener?.onMultiplayerProofsClicked(mChallenge!!.id, mChallenge!!.description!!) }
                itemView.findViewById<ImageView>(R.id.ivThirdVideoPlayButton).visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(R.id.tvProofsCount).visibility = View.GONE
            }
        } else {
            // With no video proofs, all three slots show the no-video placeholder and have no
            // click handler.
            setProofButton(0, itemView.findViewById(R.id.ivFirstVideoThumbnail), itemView.findViewById(R.id.ivFirstVideoPlayButton), null, originProofs)
            setProofButton(1, itemView.findViewById(R.id.ivSecondVideoThumbnail), itemView.findViewById(R.id.ivSecondVideoPlayButton), null, originProofs)
            setProofButton(2, itemView.findViewById(R.id.ivThirdVideoThumbnail), itemView.findViewById(R.id.ivThirdVideoPlayButton), null, originProofs)
            itemView.findViewById<TextView>(R.id.tvProofsCount).visibility = View.GONE
        }

        if(isDetail.not()) {
            itemView.setOnClickListener { listener?.onMultiplayerItemClicked(mChallenge!!.id) }
        }

        // The top-users row is clickable only if at least one proof has a non-null proof.
        // Otherwise its listener is cleared and clicking is switched off, which resets a recycled
        // row.
        mChallenge!!.proofs.firstOrNull { it.proof != null }?.let {
            itemView.findViewById<LinearLayout>(R.id.rootTopUsers).setOnClickListener { listener?.onMultiplayerProofsClicked(mChallenge!!.id, mChallenge!!.description!!) }
        } ?: run {
            itemView.findViewById<LinearLayout>(R.id.rootTopUsers).setOnClickListener(null)
            itemView.findViewById<LinearLayout>(R.id.rootTopUsers).isClickable = false
        }
    }

    /**
     * Shows one thumbnail slot. A proof needs both thumbnailUrl and videoProofUrl to count as
     * playable; a null proof or either URL missing gives the placeholder with a hidden,
     * unclickable play button.
     */
    private fun setProofButton(currentIndex: Int, videoThumbnail: ImageView, playButton: ImageView, proof: MultiplayerProofDetailedModel?, proofList: List<MultiplayerProofDetailedModel>) {
        if(proof?.thumbnailUrl != null && proof.videoProofUrl != null) {
            // Picasso shows the no-avatar drawable while the image loads and keeps it if the load
            // fails.
            Picasso.get().load(proof.thumbnailUrl)
                .placeholder(R.drawable.ic_profile_no_avatar)
                .error(R.drawable.ic_profile_no_avatar)
                .into(videoThumbnail)

            playButton.visibility = View.VISIBLE
            playButton.setOnClickListener { listener?.openVideoPlayer(currentIndex, proofList) }
        } else {
            videoThumbnail.setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_no_video_thumbnail))
            playButton.visibility = View.INVISIBLE
            playButton.setOnClickListener(null)
        }

        // clipToOutline makes the image draw inside the view's outline, for example a rounded
        // background shape.
        videoThumbnail.apply {
            clipToOutline = true
        }
    }
}
