/*
 * Fills a multiplayer challenge card with participant avatars and count, the stake reward, the
 * description, up to three proof video thumbnails and an overflow counter. bindView drives the
 * whole pass. It stores the model for later taps, calls bindHeader for the avatars and orders the
 * proofs so the current user's come first. It then hands each of the first three proofs to
 * setProofButton. Taps are sent to the optional DareListItemListener. Holders are recycled, so
 * most branches both set and clear a view's state, which keeps an earlier challenge's thumbnails,
 * listeners or visibility from carrying over.
 */
package com.fenrero.fenrero.features.base.darelist.presentation.adapter.viewholder.multiplayer

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.base.darelist.domain.Challenge
import com.fenrero.fenrero.features.base.darelist.domain.DareStatus
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerChallengeModel
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerProofDetailedModel
import com.fenrero.fenrero.features.base.darelist.domain.stakeType
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.listeners.DareListItemListener
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.viewholder.base.BaseMultiplayerStartedListViewHolder
import com.fenrero.fenrero.features.challenge.domain.model.BetType
import com.fenrero.fenrero.ui.ChallengeCardDescriptionFailed
import com.fenrero.fenrero.ui.widgets.ChallengeCardRewardRating
import com.fenrero.fenrero.utils.getCurrentUserId
import com.squareup.picasso.Picasso

import jp.wasabeef.picasso.transformations.CropCircleTransformation

/**
 * isDetail is fixed per holder and only decides whether tapping the whole row opens the challenge.
 * A null listener makes every tap a no-op.
 */
class MultiplayerChallengeVotingClosedFailedViewHolder(
    private val isDetail: Boolean,
    itemView: View,
    private val listener: DareListItemListener?
) : BaseMultiplayerStartedListViewHolder(itemView) {
    /**
     * Click lambdas read this field when tapped rather than capturing the model, so they always
     * act on the challenge bound most recently.
     */
    private var mChallenge: MultiplayerChallengeModel? = null

    override fun bindView(challenge: Challenge, position: Int) {
        // Throws ClassCastException if any other Challenge subtype is routed to this holder.
        val model = challenge as MultiplayerChallengeModel
        mChallenge = model

        bindSocial(mChallenge!!, position, listener)

        bindHeader(mChallenge!!)

        // For stake types other than GOLD and DOLLAR nothing is written, so the reward widget
        // keeps whatever a previous bind left in it.
        when (mChallenge!!.stakeType()) {
            BetType.GOLD -> {
                itemView.findViewById<ChallengeCardRewardRating>(R.id.rewardRating)
                    .setRewardType(ChallengeCardRewardRating.RewardType.GOLD)
                // toInt drops any fractional part, so a gold stake of 12.9 shows as "12".
                itemView.findViewById<ChallengeCardRewardRating>(R.id.rewardRating)
                    .setReward(mChallenge!!.goldStake.toInt().toString())
            }

            BetType.DOLLAR -> {
                itemView.findViewById<ChallengeCardRewardRating>(R.id.rewardRating)
                    .setRewardType(ChallengeCardRewardRating.RewardType.DOLLAR)
                itemView.findViewById<ChallengeCardRewardRating>(R.id.rewardRating)
                    .setReward(mChallenge!!.dollarStake.toPlainString())
            }

            else -> {}
        }

        itemView.findViewById<ChallengeCardDescriptionFailed>(R.id.description)
            .setDescription(mChallenge!!.description)

        // Keeps only proofs with a non-empty video URL. Then it sorts on a Boolean, and false
        // sorts first. sortedBy is stable, so [B, me, C] becomes [me, B, C], and the others keep
        // their order.
        val proofs = mChallenge!!.proofs
            .filter {
                !it.proof?.videoUrl.isNullOrEmpty()
            }
            .sortedBy {
                it.user.id != getCurrentUserId()
            } // Move current user's proofs to the top

        run {
            // getOrNull returns null past the end of the list, and plain let passes that null
            // through, so setProofButton draws an empty slot when there are fewer than three
            // proofs.
            proofs.getOrNull(0).let {
                setProofButton(
                    0,
                    itemView.findViewById<ImageView>(R.id.ivFirstVideoThumbnail),
                    itemView.findViewById<ImageView>(R.id.ivFirstVideoPlayButton),
                    it,
                    proofs
                )
            }
            proofs.getOrNull(1).let {
                setProofButton(
                    1,
                    itemView.findViewById<ImageView>(R.id.ivSecondVideoThumbnail),
                    itemView.findViewById<ImageView>(R.id.ivSecondVideoPlayButton),
                    it,
                    proofs
                )
            }
            proofs.getOrNull(2).let {
                setProofButton(
                    2,
                    itemView.findViewById<ImageView>(R.id.ivThirdVideoThumbnail),
                    itemView.findViewById<ImageView>(R.id.ivThirdVideoPlayButton),
                    it,
                    proofs
                )
            }
            // This threshold counts proofs with a non-empty videoProofUrl. The label itself uses
            // the size of the whole filtered list.
            if (
                proofs.filter {
                    !it.videoProofUrl.isNullOrEmpty()
                }.size >= 4
            ) {
                itemView.findViewById<TextView>(R.id.tvProofsCount).isVisible = true
                // With five proofs, three are shown as thumbnails and the label reads "+2".
                itemView.findViewById<TextView>(R.id.tvProofsCount).text =
                    "+${proofs.size - 3}"
                itemView.findViewById<TextView>(R.id.tvProofsCount).setOnClickListener {
                    listener?.onMultiplayerProofsClicked(
                        mChallenge!!.id,
                        mChallenge!!.description!!
                    )
                }
                // The third play button is hidden, so when the counter shows, the list screen
                // opened from the label replaces playing the third video directly.
                itemView.findViewById<ImageView>(R.id.ivThirdVideoPlayButton).isVisible = false
            } else {
                itemView.findViewById<TextView>(R.id.tvProofsCount).isVisible = false
            }
        }

        // In detail mode no row listener is set here, so the row itself does not open the
        // challenge.
        if (!isDetail) {
            itemView.setOnClickListener {
                listener?.onMultiplayerItemClicked(mChallenge!!.id)
            }
        }

        // The header opens the proof list only when at least one entry has a proof object. This
        // checks the unfiltered proofs, not the video-filtered list used above.
        if (mChallenge!!.proofs.firstOrNull { it.proof != null } != null) {
            itemView.findViewById<LinearLayout>(R.id.rootTopHeader).setOnClickListener {
                listener?.onMultiplayerProofsClicked(
                    mChallenge!!.id,
                    mChallenge!!.description!!
                )
            }
        } else {
            itemView.findViewById<LinearLayout>(R.id.rootTopHeader).setOnClickListener(null)
            // On Android, setOnClickListener, even with null, makes the view clickable, so
            // isClickable must be reset after it.
            itemView.findViewById<LinearLayout>(R.id.rootTopHeader).isClickable = false
        }

        // A canceled challenge hides the whole proofs bar; every other status shows it again,
        // which undoes a hide left over from a recycled row.
        if (model.status == DareStatus.MULTIPLAYER_FINISHED_CANCELED) {
            itemView.findViewById<LinearLayout>(R.id.rootProofsBar).isVisible = false
        } else {
            itemView.findViewById<LinearLayout>(R.id.rootProofsBar).isVisible = true
        }
    }

    private fun bindHeader(challenge: MultiplayerChallengeModel) {
        // With no users, every slot shows its empty image and the count shows zero.
        val users = challenge.users.orEmpty()
        // Cancelling first stops a slow avatar load started for a previous row from landing in
        // these recycled views after the new images are set.
        Picasso.get().cancelRequest(itemView.findViewById<ImageView>(R.id.ivFirstUserAvatar))
        Picasso.get().cancelRequest(itemView.findViewById<ImageView>(R.id.ivSecondUserAvatar))
        Picasso.get().cancelRequest(itemView.findViewById<ImageView>(R.id.ivThirdUserAvatar))
        // Slots past the end of the user list get their own per-position placeholder drawable
        // instead of a network load.
        repeat(3) { index ->
            if (users.getOrNull(index) != null) {
                Picasso.get().load(users[index].avatar)
                    .placeholder(R.drawable.ic_profile_no_avatar)
                    .error(R.drawable.ic_profile_no_avatar)
                    .transform(CropCircleTransformation()).into(
                        when (index) {
                            0 -> itemView.findViewById<ImageView>(R.id.ivFirstUserAvatar)
                            1 -> itemView.findViewById<ImageView>(R.id.ivSecondUserAvatar)
                            else -> itemView.findViewById<ImageView>(R.id.ivThirdUserAvatar)
                        }
                    )
            } else {
                when (index) {
                    0 -> itemView.findViewById<ImageView>(R.id.ivFirstUserAvatar).setImageDrawable(
                        ContextCompat.getDrawable(
                            itemView.context,
                            R.drawable.ic_multiplayer_no_avatar_first
                        )
                    )

                    1 -> itemView.findViewById<ImageView>(R.id.ivSecondUserAvatar)
                        .setImageDrawable(
                            ContextCompat.getDrawable(
                                itemView.context,
                                R.drawable.ic_multiplayer_no_avatar_second
                            )
                        )

                    else -> itemView.findViewById<ImageView>(R.id.ivThirdUserAvatar)
                        .setImageDrawable(
                            ContextCompat.getDrawable(
                                itemView.context,
                                R.drawable.ic_multiplayer_no_avatar_third
                            )
                        )
                }
            }
        }

        // The count shows the total number of users, so five users fill three avatar slots and the
        // label still reports 5.
        itemView.findViewById<TextView>(R.id.tvParticipantsCount).text =
            itemView.context.getString(
                R.string.challenge_multiplayer_players_count,
                users.size.toString()
            )
    }

    /**
     * A slot counts as playable only when both thumbnailUrl and videoProofUrl are non-null.
     * Otherwise it shows the no-video image and a click-free, invisible play button.
     */
    private fun setProofButton(
        currentIndex: Int,
        videoThumbnail: ImageView,
        playButton: ImageView,
        proof: MultiplayerProofDetailedModel?,
        proofList: List<MultiplayerProofDetailedModel>
    ) {
        if (proof?.thumbnailUrl != null && proof.videoProofUrl != null) {
            Picasso.get().load(proof.thumbnailUrl)
                .placeholder(R.drawable.ic_profile_no_avatar)
                .error(R.drawable.ic_profile_no_avatar).into(
                    videoThumbnail
                )
            playButton.visibility = View.VISIBLE
            // The player gets the slot index together with the whole sorted list, so it can start
            // at this proof and still reach the rest.
            playButton.setOnClickListener {
                listener?.openVideoPlayer(
                    currentIndex,
                    proofList
                )
            }
        } else {
            videoThumbnail.setImageDrawable(
                ContextCompat.getDrawable(
                    itemView.context,
                    R.drawable.ic_no_video_thumbnail
                )
            )
            // INVISIBLE rather than GONE keeps the play button's space, so the slot layout does
            // not shift when a proof is missing.
            playButton.visibility = View.INVISIBLE
            playButton.setOnClickListener(null)
        }
        // Clipping is applied in both branches, so a loaded thumbnail and the placeholder are both
        // cut to the view's outline shape.
        videoThumbnail.clipToOutline = true
    }
}
