/*
 * Binds a multiplayer challenge whose winner is known into a reusable card view. bindView casts
 * the generic challenge and keeps it in mChallenge. It then fills the participant avatars through
 * bindHeader, the stake, the description, and the winning proof's user and thumbnail. Up to three
 * playable proofs go into video slots through setProofButton. Click handlers read mChallenge when
 * they fire and forward to the optional listener, so a missing listener makes every tap a no-op.
 * Views are looked up with findViewById on each bind, and several branches clear what they do not
 * fill so a reused holder does not keep the previous item's content.
 */
package com.fenrero.fenrero.features.base.darelist.presentation.adapter.viewholder.multiplayer

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.base.darelist.domain.Challenge
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerChallengeModel
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerProofDetailedModel
import com.fenrero.fenrero.features.base.darelist.domain.stakeType
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.listeners.DareListItemListener
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.viewholder.base.BaseMultiplayerStartedListViewHolder
import com.fenrero.fenrero.features.challenge.domain.model.BetType
import com.fenrero.fenrero.ui.widgets.ChallengeCardRewardRating
import com.fenrero.fenrero.utils.currentUserId
import com.squareup.picasso.Picasso

import jp.wasabeef.picasso.transformations.CropCircleTransformation

/**
 * isDetail is fixed when the holder is built, so a given holder either always or never sets the
 * whole-item click handler.
 */
class MultiplayerChallengeWinnerAnnouncedViewHolder(
    private val isDetail: Boolean,
    itemView: View,
    val listener: DareListItemListener?
) : BaseMultiplayerStartedListViewHolder(itemView) {

    /**
     * Reassigned on every bind; click lambdas read this field at tap time, so they act on the most
     * recently bound challenge.
     */
    private lateinit var mChallenge: MultiplayerChallengeModel

    override fun bindView(challenge: Challenge, position: Int) {
        // Throws ClassCastException if the adapter hands over any other Challenge type.
        mChallenge = (challenge as MultiplayerChallengeModel)
        bindSocial(mChallenge, position, listener)
        bindHeader(mChallenge)

        // Stake types other than DOLLAR and GOLD leave the rewardRating widget as it is.
        when (mChallenge.stakeType()) {
            BetType.DOLLAR -> {
                itemView.findViewById<ChallengeCardRewardRating>(R.id.rewardRating).setRewardType(ChallengeCardRewardRating.RewardType.DOLLAR)
                // toPlainString writes the amount without exponent notation, so a value stored as
                // 1E+2 shows as "100".
                itemView.findViewById<ChallengeCardRewardRating>(R.id.rewardRating).setReward(mChallenge.dollarStake.toPlainString())
            }
            BetType.GOLD -> {
                itemView.findViewById<ChallengeCardRewardRating>(R.id.rewardRating).setRewardType(ChallengeCardRewardRating.RewardType.GOLD)
                // toInt drops any fraction, so a stake of 12.9 gold is shown as "12".
                itemView.findViewById<ChallengeCardRewardRating>(R.id.rewardRating).setReward(mChallenge.goldStake.toInt().toString())
            }
            else -> {
            }
        }
        itemView.findViewById<TextView>(R.id.tvChallengeDescription).text = mChallenge.description

        itemView.findViewById<ImageView>(R.id.ivThumbnail).clipToOutline = true
        // The name falls back to "N/A" when it is null, matching the label set below.
        itemView.findViewById<LinearLayout>(R.id.rootUser).setOnClickListener {
            listener?.onUserClicked(mChallenge.wonProof!!.user.id, mChallenge.wonProof!!.user.name ?: "N/A")
        }
        // Every wonProof!! here requires a winning proof at bind time; a null one throws
        // NullPointerException.
        itemView.findViewById<AppCompatTextView>(R.id.tvViewsCount).text = mChallenge.wonProof!!.seenCount.toString()
        itemView.findViewById<TextView>(R.id.tvUserName).text = mChallenge.wonProof!!.user.name ?: "N/A"
        Picasso.get()
            .load(mChallenge.wonProof!!.user.avatar)
            .placeholder(R.drawable.ic_profile_no_avatar)
            .error(R.drawable.ic_profile_no_avatar)
            .transform(CropCircleTransformation())
            .into(itemView.findViewById<ImageView>(R.id.ivUserAvatar))

        // Thumbnail
        Picasso.get()
            .load(mChallenge.wonProof!!.proof!!.thumbnailUrl)
            .placeholder(R.drawable.skeleton_gray_background)
            .error(R.drawable.skeleton_gray_background)
            .into(itemView.findViewById<ImageView>(R.id.ivThumbnail))

        // This index is into the full, unfiltered proofs list, which is the list passed along with
        // it. It is -1 if the winning proof is not in that list.
        val userProofIndex =
            mChallenge.proofs.indexOfFirst { it.id == mChallenge.wonProof!!.id }

        itemView.findViewById<AppCompatImageView>(R.id.ivPlayIcon).setOnClickListener {
            listener?.openVideoPlayer(
                userProofIndex,
                mChallenge.proofs
            )
        }

        // The safe call skips layouts without a VIP badge, and a null hasVip counts as not VIP.
        itemView.findViewById<ImageView>(R.id.ivUserVip)?.visibility =
            if (mChallenge.wonProof!!.user.hasVip == true) View.VISIBLE else View.GONE

        // Proofs
        mChallenge.proofs.asSequence()
            .filter { it.proof?.videoUrl.isNullOrEmpty().not() }
            .sortedBy { it.user.id != currentUserId }
            .toList().also { proofs ->
                if (proofs.isNotEmpty()) {
                    // getOrNull yields null past the end, so with two playable proofs the right
                    // slot gets the no-video placeholder.
                    val leftProof = proofs.getOrNull(0)
                    val centerProof = proofs.getOrNull(1)
                    val rightProof = proofs.getOrNull(2)

                    // The slot number doubles as the index into proofs, because the slots take
                    // list positions 0 to 2 in order.
                    setProofButton(
                        currentIndex = 0,

                        videoThumbnail = itemView.findViewById(R.id.ivFirstVideoThumbnail),
                        playButton = itemView.findViewById(R.id.ivFirstVideoPlayButton),
                        proof = leftProof,
                        proofList = proofs
                    )
                    setProofButton(
                        currentIndex = 1,

                        videoThumbnail = itemView.findViewById(R.id.ivSecondVideoThumbnail),
                        playButton = itemView.findViewById(R.id.ivSecondVideoPlayButton),
                        proof = centerProof,
                        proofList = proofs
                    )
                    setProofButton(
                        currentIndex = 2,

                        videoThumbnail = itemView.findViewById(R.id.ivThirdVideoThumbnail),
                        playButton = itemView.findViewById(R.id.ivThirdVideoPlayButton),
                        proof = rightProof,
                        proofList = proofs
                    )

                    // Show video thumbnails count in case there is more than 3 videos
                    if (proofs.filter { !it.videoProofUrl.isNullOrEmpty() }.size >= 4) {
                        itemView.findViewById<TextView>(R.id.tvProofsCount).visibility = View.VISIBLE
                        itemView.findViewById<TextView>(R.id.tvProofsCount).text = "+" + (proofs.size - 3)

                        itemView.findViewById<TextView>(R.id.tvProofsCount).setOnClickListener {
                            listener?.onMultiplayerProofsClicked(
                                challengeId = mChallenge.id,
                                challengeDescription = mChallenge.description!!
                            )
                        }

                        // While the count label is shown, the third slot's play button is hidden,
                        // and the label's click opens the full proofs list.
                        itemView.findViewById<ImageView>(R.id.ivThirdVideoPlayButton).visibility = View.GONE
                    } else {
                        itemView.findViewById<TextView>(R.id.tvProofsCount).visibility = View.GONE
                    }
                } else {
                    // No playable proofs: reset every slot so a recycled holder shows "no video".
                    setProofButton(0, itemView.findViewById(R.id.ivFirstVideoThumbnail), itemView.findViewById(R.id.ivFirstVideoPlayButton), null, proofs)
                    setProofButton(1, itemView.findViewById(R.id.ivSecondVideoThumbnail), itemView.findViewById(R.id.ivSecondVideoPlayButton), null, proofs)
                    setProofButton(2, itemView.findViewById(R.id.ivThirdVideoThumbnail), itemView.findViewById(R.id.ivThirdVideoPlayButton), null, proofs)
                    itemView.findViewById<TextView>(R.id.tvProofsCount).visibility = View.GONE
                }
            }

        // In detail mode no item click listener is set here.
        if (isDetail.not()) {
            itemView.setOnClickListener {
                listener?.onMultiplayerItemClicked(mChallenge.id)
            }
        }

        // The header opens the proofs list only if some proof carries a proof object. Otherwise
        // its listener is removed and it is made non-clickable, so a reused holder loses the
        // earlier handler.
        if (mChallenge.proofs.firstOrNull { it.proof != null } != null) {
            itemView.findViewById<LinearLayout>(R.id.rootTopHeader).setOnClickListener {
                // description!! is evaluated at tap time and throws if the description is null.
                listener?.onMultiplayerProofsClicked(
                    challengeId = mChallenge.id,
                    challengeDescription = mChallenge.description!!
                )
            }
        } else {
            itemView.findViewById<LinearLayout>(R.id.rootTopHeader).setOnClickListener(null)
            itemView.findViewById<LinearLayout>(R.id.rootTopHeader).isClickable = false
        }
    }

    /**
     * Fills exactly three avatar slots. Slots without a user get a placeholder specific to their
     * position. With no users, every slot shows its placeholder and the count shows zero.
     */
    private fun bindHeader(challenge: MultiplayerChallengeModel) {
        // Cancelling pending loads first stops a slow request from the previously bound item from
        // later overwriting the placeholder or avatar set below.
        Picasso.get().cancelRequest(itemView.findViewById<ImageView>(R.id.ivFirstUserAvatar))
        Picasso.get().cancelRequest(itemView.findViewById<ImageView>(R.id.ivSecondUserAvatar))
        Picasso.get().cancelRequest(itemView.findViewById<ImageView>(R.id.ivThirdUserAvatar))
        run {
            var currentUserIndex = 0
            val maxUsers = 3
            var currentAvatar: ImageView

            while (currentUserIndex < maxUsers) {
                // getOrNull keeps fewer than three users from throwing; users past index 2 get no
                // avatar but are still counted below.
                if (challenge.users.getOrNull(currentUserIndex) != null) {
                    val mMediaLoader = Picasso.get()
                        .load(challenge.users[currentUserIndex].avatar)
                        .placeholder(R.drawable.ic_profile_no_avatar)
                        .error(R.drawable.ic_profile_no_avatar)
                        .transform(CropCircleTransformation())

                    when (currentUserIndex) {
                        0 -> currentAvatar = itemView.findViewById(R.id.ivFirstUserAvatar)
                        1 -> currentAvatar = itemView.findViewById(R.id.ivSecondUserAvatar)
                        else -> currentAvatar = itemView.findViewById(R.id.ivThirdUserAvatar)
                    }
                    mMediaLoader.into(currentAvatar)
                } else {
                    when (currentUserIndex) {
                        0 -> itemView.findViewById<ImageView>(R.id.ivFirstUserAvatar).setImageDrawable(
                            ContextCompat.getDrawable(
                                itemView.context,
                                R.drawable.ic_multiplayer_no_avatar_first
                            )
                        )
                        1 -> itemView.findViewById<ImageView>(R.id.ivSecondUserAvatar).setImageDrawable(
                            ContextCompat.getDrawable(
                                itemView.context,
                                R.drawable.ic_multiplayer_no_avatar_second
                            )
                        )
                        else -> itemView.findViewById<ImageView>(R.id.ivThirdUserAvatar).setImageDrawable(
                            ContextCompat.getDrawable(
                                itemView.context,
                                R.drawable.ic_multiplayer_no_avatar_third
                            )
                        )
                    }
                }
                currentUserIndex ++
            }
            // Uses the full users.size, so five users show three avatars and a count of 5.
            itemView.findViewById<TextView>(R.id.tvParticipantsCount).text = itemView.context.getString(
                R.string.challenge_multiplayer_players_count,
                challenge.users.size.toString()
            )
        }
    }

    /**
     * Shows one proof's thumbnail and play button, or resets the slot when there is no proof.
     * currentIndex is passed to openVideoPlayer together with proofList, so it must be the proof's
     * position in that list.
     */
    private fun setProofButton(
        currentIndex: Int,
        videoThumbnail: ImageView,
        playButton: ImageView,
        proof: MultiplayerProofDetailedModel?,
        proofList: List<MultiplayerProofDetailedModel>
    ) {
        // Both URLs must be non-null; an empty string still passes this check.
        if (proof?.thumbnailUrl != null && proof.videoProofUrl != null) {
            // Enable "play" button
            Picasso.get()
                .load(proof.thumbnailUrl)
                .placeholder(R.drawable.ic_profile_no_avatar)
                .error(R.drawable.ic_profile_no_avatar)
                .into(videoThumbnail)

            playButton.visibility = View.VISIBLE
            // The lambda captures this bind's currentIndex and proofList, so a tap replays the
            // list shown at bind time.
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
            // Disable "play" button
            playButton.visibility = View.INVISIBLE
            // Dropping the listener stops a reused slot from opening the video of an earlier item.
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            playButton.setOnClickListener(null)
        }
        // Runs on both branches, so both the loaded thumbnail and the placeholder are clipped to
        // the view's outline.
        videoThumbnail.clipToOutline = true
    }
}
