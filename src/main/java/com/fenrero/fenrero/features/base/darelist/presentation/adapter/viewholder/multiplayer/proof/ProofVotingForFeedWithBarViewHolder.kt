/*
 * Fills one multiplayer proof card in the feed. It shows the uploader's name, avatar, VIP marks,
 * view count, description and thumbnail. It wires the user row, two action buttons, social area,
 * play button and whole card to the optional listener. This card binds no header or score. The
 * item is cast and kept in mProof, and the click lambdas read it when a click happens. Any other
 * Challenge type makes the cast throw.
 */
package com.fenrero.fenrero.features.base.darelist.presentation.adapter.viewholder.multiplayer.proof

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.base.darelist.domain.Challenge
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerProofDetailedModel
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.listeners.DareListItemListener
import com.squareup.picasso.Picasso

import jp.wasabeef.picasso.transformations.CropCircleTransformation

class ProofVotingForFeedWithBarViewHolder(
    private val isDetail: Boolean,
    itemView: View,
    private val listener: DareListItemListener?
) : BaseProofViewHolder(itemView) {
    /**
     * This field holds the last bound item and is replaced on each bindView call.
     */
    private var mProof: MultiplayerProofDetailedModel? = null

    override fun bindView(challenge: Challenge, position: Int) {
        mProof = challenge as MultiplayerProofDetailedModel

        itemView.findViewById<ImageView>(R.id.ivThumbnail).clipToOutline = true


        val votedForCount = mProof!!.votedForCount
        val votedAgainstCount = mProof!!.votedAgainstCount

        itemView.findViewById<LinearLayout>(R.id.rootUser).setOnClickListener {
            // A null user name reaches the listener as "N/A".
            listener?.onUserClicked(mProof!!.user.id, mProof!!.user.name ?: "N/A")
        }

        // Both action buttons pass the whole proof with the position given to this bind, and the
        // lambda captures that position.
        itemView.findViewById<FrameLayout>(R.id.btnFirstAction).setOnClickListener {
            listener?.onFirstActionButtonClicked(mProof!!, position)
        }

        itemView.findViewById<FrameLayout>(R.id.btnSecondAction).setOnClickListener {
            listener?.onSecondActionButtonClicked(mProof!!, position)
        }

        with(itemView) {
            findViewById<AppCompatTextView>(R.id.tvViewsCount).text = mProof!!.seenCount.toString()
            findViewById<TextView>(R.id.tvUserName).text = mProof!!.user.name
            Picasso.get()
                .load(mProof!!.user.avatar)
                .placeholder(R.drawable.ic_profile_no_avatar)
                .error(R.drawable.ic_profile_no_avatar)
                .transform(CropCircleTransformation())
                .into(findViewById<ImageView>(R.id.ivUserAvatar))
            Picasso.get()
                .load(mProof!!.proof!!.thumbnailUrl)
                .placeholder(R.drawable.skeleton_gray_background)
                .error(R.drawable.skeleton_gray_background)
                .into(findViewById<ImageView>(R.id.ivThumbnail))

            // A null description leaves the text view empty rather than keeping the text from an
            // earlier bind.
            findViewById<TextView>(R.id.tvDescription).text = mProof?.description

            // The safe calls let layouts without the VIP views bind without failing.
            findViewById<ImageView>(R.id.ivUserVip)?.visibility =
                if (mProof!!.user.hasVip) View.VISIBLE else View.GONE
            findViewById<View>(R.id.avatarUserVipBackground)?.visibility =
                if (mProof!!.user.hasVip) View.VISIBLE else View.GONE

        }

        bindSocial(mProof!!, position, listener)
        setPlayButtonClickListener(mProof!!, position, listener)

        itemView.setOnClickListener {
            // Card clicks are forwarded only when both id and multiplayerId are present.
            if (mProof?.id != null && mProof?.multiplayerId != null) {
                listener?.onMultiplayetProofClicked(mProof!!.id, mProof!!.multiplayerId)
            }
        }
    }

}
