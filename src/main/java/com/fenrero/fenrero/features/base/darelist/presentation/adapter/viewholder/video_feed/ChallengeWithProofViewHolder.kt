/*
 * Binds a feed item that carries a proof video to its row: approver avatar, like count and icon,
 * description, stake, comment count, and share buttons. The bind method casts the item to
 * ChallengeWithProof, then branches on whether it is a DareModel or a
 * MultiplayerProofDetailedModel, because the two keep stake, like and comment data in different
 * fields. Like taps go through a debounced RxView stream that first updates the model and views
 * locally through toggleLikeButton, then reports to the listener. Every click handler calls the
 * optional listener with a safe call, so with a null listener only the local like toggle still
 * happens.
 */
package com.fenrero.fenrero.features.base.darelist.presentation.adapter.viewholder.video_feed

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.base.darelist.domain.Challenge
import com.fenrero.fenrero.features.base.darelist.domain.ChallengeWithProof
import com.fenrero.fenrero.features.base.darelist.domain.DareModel
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerChallenge
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerProofDetailedModel
import com.fenrero.fenrero.features.base.darelist.domain.stakeType
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.listeners.DareListItemListener
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.viewholder.base.StateViewHolder
import com.fenrero.fenrero.features.challenge.domain.model.BetType
import com.fenrero.fenrero.utils.getCurrentUserId
import com.fenrero.fenrero.utils.isForCurrentUser
import com.jakewharton.rxbinding2.view.RxView
import com.squareup.picasso.Picasso

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

import jp.wasabeef.picasso.transformations.CropCircleTransformation

class ChallengeWithProofViewHolder(itemView: View, private val mListener: DareListItemListener?) : StateViewHolder(itemView) {

    override fun bindView(challenge: Challenge, position: Int) = with(itemView) {

        // The cast throws ClassCastException if the item is not a ChallengeWithProof, so callers
        // must only bind such items here.
        val challengeWithProof = challenge as ChallengeWithProof

        if (challengeWithProof.approver?.avatar != null) {
            // The `!!` holds because of the null check above; both the placeholder and the error
            // image fall back to the same no-avatar drawable.
            Picasso.get().load(challengeWithProof.approver!!.avatar)
                .placeholder(R.drawable.ic_profile_no_avatar)
                .error(R.drawable.ic_profile_no_avatar)
                .transform(CropCircleTransformation())
                .into(findViewById<ImageView>(R.id.ivAvatar))
        } else {
            // The default image is set explicitly so the view does not keep an avatar loaded by an
            // earlier bind.
            findViewById<ImageView>(R.id.ivAvatar).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_profile_no_avatar))
        }

        findViewById<TextView>(R.id.tvLikeCount).text = challengeWithProof.videoLikesCount.toString()

        findViewById<TextView>(R.id.tvChallengeDescription).text = challengeWithProof.challengeDescription

        setLikeIcon(challengeWithProof.isCurrentUserLiked)

        // The like state is toggled locally at once; the listener is told only after the clicks settle.
        RxView.clicks(findViewById<ImageView>(R.id.ivLike))
            .map {
                // Toggles first and then reads the new state, so the stream carries the state
                // after the tap: liked false becomes true on one tap and is false again after a
                // second tap.
                toggleLikeButton(challengeWithProof)
                challengeWithProof.isCurrentUserLiked
            }
            .debounce(1_000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .startWith(challengeWithProof.isCurrentUserLiked)
            .distinctUntilChanged()
            .skip(1)
            .subscribe {
                // Runs only after one second with no taps, and only if the settled state differs
                // from the last one reported (or from the state at bind). Rapid taps collapse into
                // one call, and the challenge passed here already holds the toggled state.
                mListener?.onLikeClicked(challenge, position)
            }

        findViewById<ImageView>(R.id.ivSocialSelect).setOnClickListener {
            // Only these two subtypes open the social action; any other ChallengeWithProof ignores
            // the tap. For multiplayer proofs, ownership is decided by comparing the author's id
            // with the current user id, and the `!!` throws when no current user id is available.
            when (challenge) {
                is DareModel -> mListener?.onSocialActionClicked(challenge.challengeId,
                    challenge.dareDescription ?: "",
                    challenge.isForCurrentUser,
                    challenge.downloadUrl)
                is MultiplayerProofDetailedModel -> mListener?.onSocialActionClicked(challenge.challengeId,
                    challenge.description ?: "",
                    challenge.user.id == getCurrentUserId()!!,
                    challengeWithProof.videoProofUrl)
            }
        }

        findViewById<ImageView>(R.id.ivWhatsapp).setOnClickListener {
            // The last argument is true only for multiplayer challenges.
            mListener?.onWhatsappClicked(challenge.challengeId,
                challengeWithProof.challengeDescription ?: "",
                challenge is MultiplayerChallenge)
        }

        when (challenge) {
            is DareModel -> {
                // A missing stake of the chosen type gives null text, so the label shows empty.
                // toPlainString keeps large values out of exponent form, for example 1000 instead
                // of 1E+3.
                findViewById<TextView>(R.id.tvChallengeStake).text = if (challenge.stakeType() == BetType.DOLLAR) {
                    challenge.dollarStake?.toPlainString()
                } else {
                    challenge.goldStake?.toPlainString()
                }

                findViewById<ImageView>(R.id.ivStakeIcon).setImageDrawable(ContextCompat.getDrawable(context, if (challenge.stakeType() == BetType.DOLLAR) {
                    R.drawable.ic_dollar_stake_circled_enabled
                } else {
                    R.drawable.ic_gold_stake_circled_enabled
                }))

                findViewById<TextView>(R.id.tvCommentCount).text = challenge.commentCount.toString()

                findViewById<ImageView>(R.id.ivComment).setOnClickListener {
                    mListener?.onCommentsClicked(challenge.id)
                }
            }
            is MultiplayerProofDetailedModel -> {
                findViewById<TextView>(R.id.tvCommentCount).text = challenge.commentCount.toString()

                findViewById<ImageView>(R.id.ivComment).setOnClickListener {
                    // Multiplayer comments are keyed by multiplayerId rather than id, and the `!!`
                    // throws on tap if it is null.
                    mListener?.onCommentsClicked(challenge.multiplayerId!!)
                }

                // Multiplayer proofs always show the dollar stake and dollar icon, with no gold
                // case.
                findViewById<TextView>(R.id.tvChallengeStake).text = challenge.dollarStake.toPlainString()
                findViewById<ImageView>(R.id.ivStakeIcon).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_dollar_stake_circled_enabled))
            }
        }
    }

    /**
     * Not called by this class's own code; it wires any given view to open that user's profile
     * through the listener.
     */
    protected fun setUserClickListener(user: View, userId: String?, userName: String) {
        user.setOnClickListener {
            mListener?.onUserClicked(userId, userName)
        }
    }

    /**
     * Moves the count one step away from the current state and then flips the flag. For example,
     * liked with 10 likes becomes not liked with 9. Other subtypes are left unchanged.
     */
    private fun toggleLikeButton(challenge: ChallengeWithProof) {
        when (challenge) {
            is DareModel -> {
                challenge.likeAmount = if (challenge.liked) challenge.likeAmount - 1 else challenge.likeAmount + 1
                challenge.likeAmount = challenge.likeAmount
                challenge.liked = !challenge.liked

                // The count label is refreshed here because bindView set it only once from
                // videoLikesCount.
                itemView.findViewById<TextView>(R.id.tvLikeCount).text = challenge.likeAmount.toString()
                setLikeIcon(challenge.liked)
            }
            is MultiplayerProofDetailedModel -> {
                challenge.likeCount = if (challenge.liked) challenge.likeCount - 1 else challenge.likeCount + 1
                challenge.likeCount = challenge.likeCount
                challenge.liked = !challenge.liked

                itemView.findViewById<TextView>(R.id.tvLikeCount).text = challenge.likeCount.toString()
                setLikeIcon(challenge.liked)
            }
        }
    }

    private fun setLikeIcon(dareLiked: Boolean) {
        itemView.findViewById<ImageView>(R.id.ivLike).setImageResource(if (dareLiked) R.drawable.ic_social_button_like_active else R.drawable.ic_social_button_like_inactive_white)
    }

}
