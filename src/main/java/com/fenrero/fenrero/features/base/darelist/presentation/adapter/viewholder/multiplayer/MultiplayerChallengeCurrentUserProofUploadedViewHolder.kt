/*
 * Binds a multiplayer challenge card where the current user's proof is uploaded, showing the stake
 * reward, the description, up to three video proof thumbnails, a "+N" overflow counter and click
 * targets. bindView casts the item, hands the social and header parts to the base class, then
 * fills each thumbnail slot through setProofButton, which either loads a thumbnail or resets the
 * slot. All taps go to the optional listener, so a null listener makes them do nothing.
 */
package com.fenrero.fenrero.features.base.darelist.presentation.adapter.viewholder.multiplayer

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.base.darelist.domain.Challenge
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerChallengeModel
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerProofDetailedModel
import com.fenrero.fenrero.features.base.darelist.domain.stakeType
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.listeners.DareListItemListener
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.viewholder.base.BaseMultiplayerListViewHolder
import com.fenrero.fenrero.features.challenge.domain.model.BetType
import com.fenrero.fenrero.ui.ChallengeCardDescriptionRewardView
import com.fenrero.fenrero.ui.ChallengeCardDescriptionRewardView.RewardType
import com.fenrero.fenrero.utils.currentUserId
import com.squareup.picasso.Picasso

class MultiplayerChallengeCurrentUserProofUploadedViewHolder(
    private val isDetail: Boolean,
    itemView: View,
    private val listener: DareListItemListener?,
) : BaseMultiplayerListViewHolder(itemView) {


    /**
     * Kept in a field so click lambdas read the challenge at tap time. Any Challenge that is not a
     * MultiplayerChallengeModel makes the cast in bindView throw ClassCastException.
     */
    private var mChallenge: MultiplayerChallengeModel? = null


    override fun bindView(challenge: Challenge, position: Int) {
        mChallenge = challenge as MultiplayerChallengeModel
        bindSocial(mChallenge!!, position, listener)
        bindHeader(mChallenge!!, position)

        // Only DOLLAR and GOLD set the reward. Any other stake type leaves the reward view as it
        // was.
        when (mChallenge!!.stakeType()) {
            BetType.DOLLAR -> {
                itemView.findViewById<ChallengeCardDescriptionRewardView>(R.id.description).setRewardType(RewardType.DOLLAR)
                // toPlainString prints the amount without an exponent, so a stake stored as 1E+2
                // shows as "100".
                itemView.findViewById<ChallengeCardDescriptionRewardView>(R.id.description).setRewardAmount(mChallenge!!.dollarStake.toPlainString())
            }
            BetType.GOLD -> {
                itemView.findViewById<ChallengeCardDescriptionRewardView>(R.id.description).setRewardType(RewardType.GOLD)
                // toInt drops any fractional part of the gold stake, so 12.7 shows as "12".
                itemView.findViewById<ChallengeCardDescriptionRewardView>(R.id.description).setRewardAmount(mChallenge!!.goldStake.toInt().toString())
            }
            else -> {}
        }

        itemView.findViewById<ChallengeCardDescriptionRewardView>(R.id.description).setDescription(mChallenge!!.description)

        // Show top 3 proofs
        val sortedProofsList = mChallenge!!.proofs
            .filter { !it.proof?.videoUrl.isNullOrEmpty() }
            .sortedBy { it.user.id != currentUserId }

        // The list is sorted on a boolean where false comes first, so the current user's proofs
        // lead and the rest keep their order. Every slot is reset, even when the list is empty.
        run {
            // getOrNull gives null past the end of the list, and setProofButton then resets that
            // slot to the empty state.
            val firstProof = sortedProofsList.getOrNull(0)
            val secondProof = sortedProofsList.getOrNull(1)
            val thirdProof = sortedProofsList.getOrNull(2)

            // The slot index is also the proof's position in the full sorted list, so
            // openVideoPlayer starts at that proof.
            setProofButton(
                0,
                itemView.findViewById(R.id.ivFirstVideoThumbnail),
                itemView.findViewById(R.id.ivFirstVideoPlayButton),
                firstProof,
                sortedProofsList
            )

            setProofButton(
                1,
                itemView.findViewById(R.id.ivSecondVideoThumbnail),
                itemView.findViewById(R.id.ivSecondVideoPlayButton),
                secondProof,
                sortedProofsList
            )

            setProofButton(
                2,
                itemView.findViewById(R.id.ivThirdVideoThumbnail),
                itemView.findViewById(R.id.ivThirdVideoPlayButton),
                thirdProof,
                sortedProofsList
            )

            // The counter appears only when four or more proofs have a videoProofUrl. Its text is
            // the full list size minus the three shown, so five proofs give "+2".
            if (sortedProofsList.filter { !it.videoProofUrl.isNullOrEmpty() }.size >= 4) {
                itemView.findViewById<TextView>(R.id.tvProofsCount).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tvProofsCount).text = "+${sortedProofsList.size - 3}"

                itemView.findViewById<TextView>(R.id.tvProofsCount).setOnClickListener {
                    listener?.onMultiplayerProofsClicked(mChallenge!!.id, mChallenge!!.description!!)
                }

                // This must run after setProofButton for the third slot, which sets the play
                // button VISIBLE and would otherwise show it under the counter.
                itemView.findViewById<ImageView>(R.id.ivThirdVideoPlayButton).visibility = View.GONE
            } else {
                // Only the counter is hidden here, and the third play button keeps the state
                // setProofButton gave it.
                itemView.findViewById<TextView>(R.id.tvProofsCount).visibility = View.GONE
            }
        }

        if (!isDetail) {
            itemView.setOnClickListener {
                listener?.onMultiplayerItemClicked(mChallenge!!.id)
            }
        }

        // A single proof record is enough to make the top-users area open the proofs screen, even
        // without a video.
        if (mChallenge!!
                .proofs
                .firstOrNull { it.proof != null } != null
        ) {
            itemView.findViewById<FrameLayout>(R.id.rootTopUsers).setOnClickListener {
                listener?.onMultiplayerProofsClicked(mChallenge!!.id, mChallenge!!.description!!)
            }
        } else {
            itemView.findViewById<FrameLayout>(R.id.rootTopUsers).setOnClickListener(null)
            // Passing null to setOnClickListener removes the callback but does not undo
            // clickability, so it is turned off separately.
            itemView.findViewById<FrameLayout>(R.id.rootTopUsers).isClickable = false
        }
    }

    /**
     * A slot counts as filled only when the proof has both a thumbnailUrl and a videoProofUrl,
     * otherwise it shows the no-video drawable.
     */
    private fun setProofButton(
        currentIndex: Int,
        videoThumbnail: ImageView,
        playButton: ImageView,
        proof: MultiplayerProofDetailedModel?,
        proofList: List<MultiplayerProofDetailedModel>
    ) {
        if (proof != null && proof.thumbnailUrl != null && proof.videoProofUrl != null) {
            // The no-avatar drawable is shown while the image loads and also if loading fails.
            Picasso.get()
                .load(proof.thumbnailUrl)
                .placeholder(R.drawable.ic_profile_no_avatar)
                .error(R.drawable.ic_profile_no_avatar)
                .into(videoThumbnail)

            playButton.visibility = View.VISIBLE

            playButton.setOnClickListener {
                listener?.openVideoPlayer(currentIndex, proofList)
            }
        } else {
            videoThumbnail.setImageDrawable(
                ContextCompat.getDrawable(
                    itemView.context,
                    R.drawable.ic_no_video_thumbnail
                )
            )
            // INVISIBLE keeps the button's layout space, so the slots don't shift when a proof is
            // missing.
            playButton.visibility = View.INVISIBLE
            // Clearing the listener keeps a recycled holder from opening a proof from an earlier
            // bind.
            playButton.setOnClickListener(null)
        }
        // Clips the thumbnail to its view outline, and is applied in both the filled and empty
        // cases.
        videoThumbnail.clipToOutline = true
    }
}
