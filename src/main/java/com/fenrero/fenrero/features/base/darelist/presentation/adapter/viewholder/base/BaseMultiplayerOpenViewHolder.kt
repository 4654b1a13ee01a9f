/*
 * Binds an open multiplayer challenge into a list row. The row shows avatars for up to three
 * participants, a participant count against the maximum, and passes row and info-button taps to an
 * optional listener. bindView casts the incoming Challenge to MultiplayerChallengeModel and stores
 * it in mChallenge. The row click lambda reads mChallenge at tap time, so it reports the id of the
 * challenge bound most recently. Pending avatar loads are cancelled before new ones start, so a
 * recycled row never receives an image meant for an earlier challenge.
 */
package com.fenrero.fenrero.features.base.darelist.presentation.adapter.viewholder.base

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.base.darelist.domain.Challenge
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerChallengeModel
import com.fenrero.fenrero.features.openchallenges.OpenChallengeMultiplayerItemListener
import com.squareup.picasso.Picasso
import jp.wasabeef.picasso.transformations.CropCircleTransformation

/**
 * Open and protected so subclasses can extend the binding. When mClickListener is null, taps do
 * nothing because every call goes through ?.
 */
open class BaseMultiplayerOpenViewHolder(
    itemView: View,
    protected val mClickListener: OpenChallengeMultiplayerItemListener?
) : StateViewHolder(itemView) {

    /**
     * Null until the first bindView and replaced on each bind. The click lambdas dereference it
     * with !!, which holds because they are only attached after it is assigned.
     */
    protected var mChallenge: MultiplayerChallengeModel? = null

    override fun bindView(
        challenge: Challenge,
        position: Int
    ) {

        // Throws ClassCastException for any other Challenge subtype, so only multiplayer models
        // may be routed to this holder.
        mChallenge = challenge as MultiplayerChallengeModel

        // The holder is reused for other rows. Without these cancels, a slow load from the
        // previous bind could finish later and overwrite the new avatar or placeholder.
        Picasso.get().cancelRequest(itemView.findViewById<ImageView>(R.id.ivFirstUserAvatar))
        Picasso.get().cancelRequest(itemView.findViewById<ImageView>(R.id.ivSecondUserAvatar))
        Picasso.get().cancelRequest(itemView.findViewById<ImageView>(R.id.ivThirdUserAvatar))
        // With no users, all three slots get their numbered empty-seat drawables directly.
        if(mChallenge!!.users.isNotEmpty()) {
            // Indices 0, 1 and 2 map to the first, second and third slots. Users past index 2 are
            // not drawn but still count in tvParticipantsCount. For example, with 2 users, slots 0
            // and 1 load avatars and slot 2 gets ic_multiplayer_no_avatar_third.
            for (i in 0 until 3) {

                if (mChallenge!!.users.getOrNull(i) != null) {
                    val user = mChallenge!!.users[i]
                    // The generic profile drawable covers both loading and failed loads. The image
                    // is cropped to a circle.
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
                    // An unfilled seat shows its own numbered drawable, which differs from the
                    // loading placeholder.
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
        } else {
            itemView.findViewById<ImageView>(R.id.ivFirstUserAvatar)
                .apply {
                    setImageDrawable(
                        ContextCompat.getDrawable(
                            itemView.context,
                            R.drawable.ic_multiplayer_no_avatar_first
                        )
                    )
                }

            itemView.findViewById<ImageView>(R.id.ivSecondUserAvatar)
                .apply {
                    setImageDrawable(
                        ContextCompat.getDrawable(
                            itemView.context,
                            R.drawable.ic_multiplayer_no_avatar_second
                        )
                    )
                }

            itemView.findViewById<ImageView>(R.id.ivThirdUserAvatar)
                .apply {
                    setImageDrawable(
                        ContextCompat.getDrawable(
                            itemView.context,
                            R.drawable.ic_multiplayer_no_avatar_third
                        )
                    )
                }
        }

        // The format arguments are, in order, the current number of users and then maxUsers.
        itemView.findViewById<TextView>(R.id.tvParticipantsCount).text =
            String.format(
                itemView.context.getString(R.string.challenge_multiplayer_participants_count),
                mChallenge!!.users.size,
                mChallenge!!.maxUsers
            )

        // Setting the listener again on each bind replaces the previous one, so only one handler
        // is attached per row.
        itemView.setOnClickListener {
            mClickListener?.onItemClicked(mChallenge!!.id)
        }

        // The info tap carries no challenge data.
        itemView.findViewById<ImageView>(R.id.ivInfoButton).setOnClickListener {
            mClickListener?.onInfoButtonClicked()
        }
    }
}
