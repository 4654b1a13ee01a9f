/*
 * Binds one multiplayer challenge card whose voting deadline passed. The base class fills the
 * social row and header, and a failed-style card shows the description. bindView then collects the
 * proofs that have a video, puts the current user's first, and hands the first three to
 * setProofButton. That method either loads a thumbnail and wires the play button to the listener,
 * or resets the slot. The slots, the overflow label and the top-users row are set or cleared in
 * every branch, so a recycled row keeps nothing from its previous challenge.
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
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.listeners.DareListItemListener
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.viewholder.base.BaseMultiplayerStartedListViewHolder
import com.fenrero.fenrero.ui.ChallengeCardDescriptionFailed
import com.fenrero.fenrero.utils.currentUserId
import com.squareup.picasso.Picasso

/**
 * When isDetail is true no whole-card click listener is set; listener may be null, in which case
 * every click handler here does nothing.
 */
class MultiplayerChallengeVotingDeadlineMissedViewHolder(
    private val isDetail: Boolean,
    itemView: View,
    private val listener: DareListItemListener?,
) : BaseMultiplayerStartedListViewHolder(itemView) {

    /**
     * Holds the last bound challenge; the click lambdas read it when tapped, so they act on
     * whatever was bound most recently.
     */
    private var mChallenge: MultiplayerChallengeModel? = null

    override fun bindView(challenge: Challenge, position: Int) {
        // The cast throws ClassCastException if a different Challenge subtype is bound to this
        // holder.
        mChallenge = challenge as MultiplayerChallengeModel

        bindSocial(mChallenge!!, position, listener)
        bindHeader(mChallenge!!, position)
        itemView.findViewById<ChallengeCardDescriptionFailed>(R.id.description).setDescription(mChallenge!!.description)

        val proofsWithVideo = mChallenge!!.proofs.filter { it.proof?.videoUrl != null }

        // Proofs of the current user come first
        val proofs =
            mChallenge!!.proofs
                .filter {
                    it.proof?.videoUrl?.isNotEmpty() ?: false
                }
                .sortedWith { o1, o2 ->
                    val v1 = o1.user.id != currentUserId
                    val v2 = o2.user.id != currentUserId
                    // false sorts before true, so the current user's proofs come first; sortedWith
                    // is stable, so [other, mine, other2] becomes [mine, other, other2].
                    v1.compareTo(v2)
                }
        if (proofs.isNotEmpty()) {
            // getOrNull yields null for missing slots, so with two proofs the third slot shows the
            // no-video image.
            val firstVideo = proofs.getOrNull(0)
            val secondVideo = proofs.getOrNull(1)
            val thirdVideo = proofs.getOrNull(2)

            val firstThumbnail = itemView.findViewById<ImageView>(R.id.ivFirstVideoThumbnail)
            val firstButton = itemView.findViewById<ImageView>(R.id.ivFirstVideoPlayButton)
            setProofButton(0, firstThumbnail, firstButton, firstVideo, proofs)

            val secondThumbnail = itemView.findViewById<ImageView>(R.id.ivSecondVideoThumbnail)
            val secondButton = itemView.findViewById<ImageView>(R.id.ivSecondVideoPlayButton)
            setProofButton(1, secondThumbnail, secondButton, secondVideo, proofs)

            val thirdThumbnail = itemView.findViewById<ImageView>(R.id.ivThirdVideoThumbnail)
            val thirdButton = itemView.findViewById<ImageView>(R.id.ivThirdVideoPlayButton)
            setProofButton(2, thirdThumbnail, thirdButton, thirdVideo, proofs)

            // The label appears when at least four proofs have a non-empty videoProofUrl. Its text
            // counts proofs beyond the three shown slots, so five proofs give "+2". The third play
            // button is hidden so the label takes its place.
            if (mChallenge!!.proofs.filter { !it.videoProofUrl.isNullOrEmpty() }.size >= 4) {
                itemView.findViewById<TextView>(R.id.tvProofsCount).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tvProofsCount).text = "+${proofs.size - 3}"
                itemView.findViewById<TextView>(R.id.tvProofsCount).setOnClickListener {
                    listener?.onMultiplayerProofsClicked(mChallenge!!.id, mChallenge!!.description!!)
                }
                itemView.findViewById<ImageView>(R.id.ivThirdVideoPlayButton).visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(R.id.tvProofsCount).visibility = View.GONE
            }
        } else {
            // With no video proofs all three slots are reset explicitly, clearing thumbnails and
            // listeners left from a previously bound challenge.
            setProofButton(
                0,
                itemView.findViewById<ImageView>(R.id.ivFirstVideoThumbnail),
                itemView.findViewById<ImageView>(R.id.ivFirstVideoPlayButton),
                null,
                proofs,
            )
            setProofButton(
                1,
                itemView.findViewById<ImageView>(R.id.ivSecondVideoThumbnail),
                itemView.findViewById<ImageView>(R.id.ivSecondVideoPlayButton),
                null,
                proofs,
            )
            setProofButton(
                2,
                itemView.findViewById<ImageView>(R.id.ivThirdVideoThumbnail),
                itemView.findViewById<ImageView>(R.id.ivThirdVideoPlayButton),
                null,
                proofs,
            )
            itemView.findViewById<TextView>(R.id.tvProofsCount).visibility = View.GONE
        }

        if (!isDetail) {
            itemView.setOnClickListener {
                listener?.onMultiplayerItemClicked(mChallenge!!.id)
            }
        }

        // The top-users row opens the proof list only if some proof carries proof data.
        val winner = mChallenge!!.proofs.firstOrNull { it.proof != null }
        if (winner != null) {
            itemView.findViewById<LinearLayout>(R.id.rootTopUsers).setOnClickListener {
                listener?.onMultiplayerProofsClicked(mChallenge!!.id, mChallenge!!.description!!)
            }
        } else {
            itemView.findViewById<LinearLayout>(R.id.rootTopUsers).setOnClickListener(null)
            // setOnClickListener makes a view clickable even when passed null, so the flag is
            // turned off afterwards.
            itemView.findViewById<LinearLayout>(R.id.rootTopUsers).isClickable = false
        }
    }

    private fun setProofButton(
        currentIndex: Int,
        videoThumbnail: ImageView,
        playButton: ImageView,
        proof: MultiplayerProofDetailedModel?,
        proofList: List<MultiplayerProofDetailedModel>,
    ) {
        // Both URLs must be present; otherwise the slot shows the no-video image and a hidden
        // button.
        if (proof?.thumbnailUrl != null && proof.videoProofUrl != null) {
            Picasso.get().load(proof.thumbnailUrl)
                .placeholder(R.drawable.ic_profile_no_avatar)
                .error(R.drawable.ic_profile_no_avatar)
                .into(videoThumbnail)
            playButton.visibility = View.VISIBLE
            playButton.setOnClickListener {
                // The slot index and the full sorted list are passed together, so the player can
                // start at this proof within the same order shown on the card.
                listener?.openVideoPlayer(currentIndex, proofList)
            }
        } else {
            videoThumbnail.setImageDrawable(
                ContextCompat.getDrawable(
                    itemView.context,
                    R.drawable.ic_no_video_thumbnail,
                ),
            )
            // INVISIBLE keeps the button's space in the layout, unlike GONE.
            playButton.visibility = View.INVISIBLE
            playButton.setOnClickListener(null)
        }
        // Applied in both branches, so either image is clipped to the view's outline shape.
        videoThumbnail.clipToOutline = true
    }
}
