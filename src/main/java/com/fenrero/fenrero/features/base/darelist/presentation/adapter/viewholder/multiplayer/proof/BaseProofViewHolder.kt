/*
 * Shared binding for multiplayer proof list items. Subclasses call these protected helpers from
 * their own bind step to fill the participant header, the play button, the like/share/download row
 * and user taps. Each helper looks its views up through itemView on every call and routes actions
 * to a DareListItemListener. bindSocial stores that listener in mListener, which
 * setUserClickListener reads when a tap happens, so bindSocial has to run before user taps reach
 * anyone. Like taps change the bound model directly, so its liked flag and likeCount hold the
 * local state.
 */
package com.fenrero.fenrero.features.base.darelist.presentation.adapter.viewholder.multiplayer.proof

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerProofDetailedModel
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.listeners.DareListItemListener
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.viewholder.base.StateViewHolder
import com.jakewharton.rxbinding2.view.RxView
import com.squareup.picasso.Picasso
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

import jp.wasabeef.picasso.transformations.CropCircleTransformation

/**
 * Subclasses supply bindView. These helpers assume the layout has every view id they look up,
 * because the findViewById results are used without null checks.
 */
abstract class BaseProofViewHolder(itemView: View) : StateViewHolder(itemView) {

    /**
     * Null until bindSocial runs and replaced on each bind, so a recycled holder reports to the
     * latest listener.
     */
    protected var mListener: DareListItemListener? = null

    protected fun bindHeader(challenge: MultiplayerProofDetailedModel, listener: DareListItemListener?) {
        itemView.findViewById<FrameLayout>(R.id.rootTopUsers).visibility = View.VISIBLE
        itemView.findViewById<TextView>(R.id.tvParticipantsCount).text =
            String.format(itemView.context.getString(R.string.challenge_multiplayer_players_count), challenge.participantsCount.toString())

        // Pending avatar loads from an earlier bind of this recycled view are cancelled first, so
        // a slow earlier request cannot land over the images set below.
        Picasso.get().cancelRequest(itemView.findViewById<ImageView>(R.id.ivFirstUserAvatar))
        Picasso.get().cancelRequest(itemView.findViewById<ImageView>(R.id.ivSecondUserAvatar))
        Picasso.get().cancelRequest(itemView.findViewById<ImageView>(R.id.ivThirdUserAvatar))
        val users = challenge.participants
        if (users != null && users.isNotEmpty()) {
            // Fills exactly three slots. getOrNull covers lists shorter than three as well as null
            // entries. With two participants, slots 0 and 1 load avatars and slot 2 gets the third
            // placeholder drawable. Entries past index 2 are not shown.
            for (pos in 0..2) {
                if (users.getOrNull(pos) != null) {
                    Picasso.get()
                        .load(users[pos].avatar)
                        .placeholder(R.drawable.ic_profile_no_avatar)
                        .error(R.drawable.ic_profile_no_avatar)
                        .transform(CropCircleTransformation())
                        .into(
                            when (pos) {
                                0 -> itemView.findViewById<ImageView>(R.id.ivFirstUserAvatar)
                                1 -> itemView.findViewById<ImageView>(R.id.ivSecondUserAvatar)
                                else -> itemView.findViewById<ImageView>(R.id.ivThirdUserAvatar)
                            }
                        )
                } else {
                    // Each slot has its own placeholder image, which differs from the no-avatar
                    // image shown while a load runs or after it fails.
                    when (pos) {
                        0 -> itemView.findViewById<ImageView>(R.id.ivFirstUserAvatar).setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_multiplayer_no_avatar_first))
                        1 -> itemView.findViewById<ImageView>(R.id.ivSecondUserAvatar).setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_multiplayer_no_avatar_second))
                        else -> itemView.findViewById<ImageView>(R.id.ivThirdUserAvatar).setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_multiplayer_no_avatar_third))
                    }
                }
            }
        } else {
            // A null or empty participant list shows the placeholders in all three slots.
            itemView.findViewById<ImageView>(R.id.ivFirstUserAvatar).setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_multiplayer_no_avatar_first))
            itemView.findViewById<ImageView>(R.id.ivSecondUserAvatar).setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_multiplayer_no_avatar_second))
            itemView.findViewById<ImageView>(R.id.ivThirdUserAvatar).setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_multiplayer_no_avatar_third))
        }
    }

    protected fun setPlayButtonClickListener(challenge: MultiplayerProofDetailedModel, position: Int, listener: DareListItemListener?) {
        itemView.findViewById<ImageView>(R.id.ivPlay).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // The position passed at bind time is captured, so it stays the same until the
                // holder is bound again.
                listener?.onVideoPlayClicked(challenge.id, position, challenge.videoProofUrl!!)
            }
        })
    }

    protected fun bindSocial(challenge: MultiplayerProofDetailedModel, position: Int, listener: DareListItemListener?) {
        mListener = listener
        itemView.findViewById<TextView>(R.id.tvLikes).text = challenge.likeCount.toString()
        setLikeIcon(challenge.liked)
        // The like state is toggled locally on every click; only the settled state is reported
        RxView.clicks(itemView.findViewById<LinearLayout>(R.id.rootLikes))
            .map {
                // Each click flips the count and icon at once. Debounce then waits one second
                // after the last click. Only a state that differs from the last one reported, or
                // from the state at bind before any, is reported. The listener receives the
                // mutated challenge itself.
                toggleLikeButton(challenge)
                return@map challenge.liked
            }
            .debounce(1000L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .startWith(challenge.liked)
            .distinctUntilChanged()
            .skip(1)
            .subscribe { listener?.onMultiplayerProofLikeClicked(challenge, position) }

        // Share and WhatsApp both pass an empty string when description is null. The share call
        // passes false and null as its last two arguments, while WhatsApp passes true.
        itemView.findViewById<AppCompatImageView>(R.id.ivSocialSelect).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                listener?.onSocialActionClicked(challenge.id, challenge.description ?: "", false, null)
            }
        })

        itemView.findViewById<AppCompatImageView>(R.id.ivWhatsapp).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                listener?.onWhatsappClicked(challenge.id, challenge.description ?: "", true)
            }
        })

        // Comments are hidden for proofs, and this holder sets no listener on that icon.
        itemView.findViewById<AppCompatImageView>(R.id.ivComments).visibility = View.GONE

        itemView.findViewById<AppCompatImageView>(R.id.ivDownload).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                listener?.onDownloadVideoClicked(challenge.id, challenge.videoProofUrl!!)
            }
        })
    }

    /**
     * userId may be null and is passed on unchanged. Nothing is sent until bindSocial has set
     * mListener.
     */
    protected fun setUserClickListener(user: View, userId: String?, userName: String) {
        user.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                mListener?.onUserClicked(userId, userName)
            }
        })
    }

    /**
     * Flips the like state on the model itself and redraws the count and icon. Example: liked with
     * 5 likes becomes unliked with 4, and tapping again gives liked with 5.
     */
    private fun toggleLikeButton(challenge: MultiplayerProofDetailedModel) {
        challenge.likeCount =
            if (challenge.liked) challenge.likeCount - 1
            else challenge.likeCount + 1
        challenge.likeCount = challenge.likeCount
        challenge.liked = !challenge.liked

        itemView.findViewById<TextView>(R.id.tvLikes).text = challenge.likeCount.toString()
        setLikeIcon(challenge.liked)
    }

    /**
     * Used by the first bind and by every toggle, so the icon always follows the boolean passed
     * in.
     */
    private fun setLikeIcon(dareLiked: Boolean) {
        itemView.findViewById<AppCompatImageView>(R.id.ivLikes).setImageResource(if (dareLiked) R.drawable.ic_social_button_like_active else R.drawable.ic_social_button_like_inactive)
    }
}
