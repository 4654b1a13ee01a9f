/*
 * Base for list rows that show a multiplayer challenge which has started. Subclasses call
 * bindHeader to fill three avatar slots and wire the info button, and bindSocial to show likes and
 * wire the like, share and WhatsApp actions while hiding download. mListener is assigned only in
 * bindSocial. The info button and setUserClickListener read it at tap time, so they reach a
 * listener only after bindSocial has run for this holder. A like tap changes the model and the
 * view at once and reports to the listener after a debounce.
 */
package com.fenrero.fenrero.features.base.darelist.presentation.adapter.viewholder.base

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerChallengeModel
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.listeners.DareListItemListener
import com.jakewharton.rxbinding2.view.RxView
import com.squareup.picasso.Picasso
import io.reactivex.android.schedulers.AndroidSchedulers
import jp.wasabeef.picasso.transformations.CropCircleTransformation
import java.util.concurrent.TimeUnit

abstract class BaseMultiplayerStartedListViewHolder(itemView: View) :
    StateViewHolder(itemView) {

    /**
     * Null until bindSocial assigns it, and kept across later binds of this holder.
     */
    protected var mListener: DareListItemListener? = null

    protected fun bindHeader(
        challenge: MultiplayerChallengeModel,
        position: Int
    ) {
        // Cancels pending loads so a recycled row does not show an avatar from its previous
        // challenge.
        Picasso.get().cancelRequest(itemView.findViewById<ImageView>(R.id.ivFirstUserAvatar))
        Picasso.get().cancelRequest(itemView.findViewById<ImageView>(R.id.ivSecondUserAvatar))
        Picasso.get().cancelRequest(itemView.findViewById<ImageView>(R.id.ivThirdUserAvatar))
        // For missing indices getOrNull returns null, so an empty user list gives all three
        // numbered empty-seat drawables. For example, 1 user fills slot 0 and leaves slots 1 and 2
        // empty.
        run {
            for (i in 0 until 3) {

                if (challenge.users.getOrNull(i) != null) {
                    val user = challenge.users[i]
                    // Only the first three users are drawn. Loading and failed loads both show the
                    // profile placeholder.
                    Picasso.get()
                        .load(user.avatar)
                        .placeholder(R.drawable.ic_profile_no_avatar)
                        .error(R.drawable.ic_profile_no_avatar)
                        .transform(CropCircleTransformation())
                        .into(
                            when (i) {
                                0 -> itemView.findViewById<ImageView>(R.id.ivFirstUserAvatar)
                                1 -> itemView.findViewById<ImageView>(R.id.ivSecondUserAvatar)
                                else -> itemView.findViewById<ImageView>(R.id.ivThirdUserAvatar)
                            }
                        )
                } else {
                    when (i) {
                        0 -> {
                            val iv = itemView.findViewById<ImageView>(R.id.ivFirstUserAvatar)
                            iv.setImageDrawable(
                                ContextCompat.getDrawable(
                                    itemView.context,
                                    R.drawable.ic_multiplayer_no_avatar_first
                                )
                            )
                        }
                        1 -> {
                            val iv = itemView.findViewById<ImageView>(R.id.ivSecondUserAvatar)
                            iv.setImageDrawable(
                                ContextCompat.getDrawable(
                                    itemView.context,
                                    R.drawable.ic_multiplayer_no_avatar_second
                                )
                            )
                        }
                        else -> {
                            val iv = itemView.findViewById<ImageView>(R.id.ivThirdUserAvatar)
                            iv.setImageDrawable(
                                ContextCompat.getDrawable(
                                    itemView.context,
                                    R.drawable.ic_multiplayer_no_avatar_third
                                )
                            )
                        }
                    }
                }
            }
        }

        // mListener is read at tap time. A tap before bindSocial has set it does nothing.
        itemView.findViewById<ImageView>(R.id.ivInfoButton).setOnClickListener {
            mListener?.onMultiplayerInfoButtonClicked()
        }
    }

    protected fun bindSocial(
        challenge: MultiplayerChallengeModel,
        position: Int,
        listener: DareListItemListener?
    ) {
        // Stored so the info button and the user click handlers reach the same listener that this
        // method receives.
        mListener = listener

        itemView.findViewById<TextView>(R.id.tvLikes).text = challenge.likeAmount.toString()
        setLikeIcon(challenge.liked)

        // The whole rootLikes container is the tap target, not only the icon.
        val likeButton: LinearLayout = itemView.findViewById(R.id.rootLikes)

        // Each tap updates the count and icon at once. Debounce forwards only the state left after
        // 1000 ms without taps. distinctUntilChanged then drops it if it equals the last state
        // forwarded, or the state at bind before any. For example, after a forwarded like (true),
        // a quick unlike then like ends on true again, so no callback is sent.
        RxView.clicks(likeButton)
            .map {
                // Changes the challenge object itself, so the model handed to
                // onMultiplayerLikeClicked already holds the toggled liked flag and count.
                toggleLikeButton(challenge)
                challenge.liked
            }
            .debounce(1000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .startWith(challenge.liked)
            .distinctUntilChanged()
            .skip(1)
            .subscribe {
                // The callback receives the challenge object and the position given to this bind.
                listener?.onMultiplayerLikeClicked(challenge, position)
            }

        itemView.findViewById<AppCompatImageView>(R.id.ivSocialSelect)
            .setOnClickListener {
                // A null description is sent as an empty string. Multiplayer rows pass
                // isDareForCurrentUser = false and no download URL.
                listener?.onSocialActionClicked(
                    challenge.id, challenge.description ?: "",
                    isDareForCurrentUser = false, downloadUrl = null
                )
            }

        itemView.findViewById<AppCompatImageView>(R.id.ivWhatsapp)
            .setOnClickListener {
                // isMultiplayer = true lets the listener tell this share apart from other rows.
                listener?.onWhatsappClicked(
                    challenge.id, challenge.description ?: "",
                    isMultiplayer = true
                )
            }

        // Download is hidden on every row bound through this method.
        itemView.findViewById<AppCompatImageView>(R.id.ivDownload)
            .visibility = View.GONE
    }

    /**
     * userId may be null and is forwarded as is. The callback is sent only once mListener has been
     * set by bindSocial.
     */
    protected fun setUserClickListener(user: View, userId: String?, userName: String) {
        user.setOnClickListener {
            mListener?.onUserClicked(userId, userName)
        }
    }

    /**
     * The count is adjusted from the old liked flag before the flag flips. For example, liked =
     * true with 5 likes becomes 4 likes and liked = false, while liked = false with 5 likes
     * becomes 6 likes and liked = true.
     */
    private fun toggleLikeButton(mChallenge: MultiplayerChallengeModel) {
        mChallenge.likeAmount = if (mChallenge.liked) {
            mChallenge.likeAmount - 1
        } else {
            mChallenge.likeAmount + 1
        }

        mChallenge.likeAmount = mChallenge.likeAmount

        mChallenge.liked = !mChallenge.liked

        // Refreshes the count and icon right away, ahead of the debounced callback.
        itemView.findViewById<TextView>(R.id.tvLikes).text = mChallenge.likeAmount.toString()
        setLikeIcon(mChallenge.liked)
    }

    /**
     * true shows the active like drawable and false shows the inactive one.
     */
    private fun setLikeIcon(dareLiked: Boolean) {
        itemView.findViewById<AppCompatImageView>(R.id.ivLikes).setImageResource(
            if (dareLiked) {
                R.drawable.ic_social_button_like_active
            } else {
                R.drawable.ic_social_button_like_inactive
            }
        )
    }

}
