/*
 * Binds one multiplayer proof to a feed row. It casts the incoming Challenge to
 * MultiplayerProofDetailedModel and keeps it in mProof, then fills the user row, voting bar, views
 * count, avatar, thumbnail, description and VIP markers from it. The social views and the play
 * button are bound by the inherited bindSocial and setPlayButtonClickListener. Each click lambda
 * reads mProof when tapped, so it acts on the proof bound most recently to this holder.
 */
package com.fenrero.fenrero.features.base.darelist.presentation.adapter.viewholder.multiplayer.proof

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.base.darelist.domain.Challenge
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerProofDetailedModel
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.listeners.DareListItemListener
import com.fenrero.fenrero.ui.widgets.ChallengeCardVotingBar
import com.squareup.picasso.Picasso

import jp.wasabeef.picasso.transformations.CropCircleTransformation

class ProofVotingForFeedWithoutBarViewHolder(
    private val isDetail: Boolean,
    itemView: View,
    private val listener: DareListItemListener?
) : BaseProofViewHolder(itemView) {

    /**
     * Set on each bindView; the click listeners read this field at tap time instead of capturing
     * the argument.
     */
    private var mProof: MultiplayerProofDetailedModel? = null

    override fun bindView(challenge: Challenge, position: Int) {
        // Any other Challenge subtype throws ClassCastException here, so the adapter must only
        // route multiplayer proofs to this holder.
        mProof = challenge as MultiplayerProofDetailedModel

        itemView.apply {
            // Clips the loaded image to the view's outline, so its drawable shape (for example,
            // rounded corners) also applies to the picture.
            findViewById<ImageView>(R.id.ivThumbnail).clipToOutline = true

            val votingPercentage = mProof!!.votedForCount
            val votingPercentageAgainst = mProof!!.votedAgainstCount

            findViewById<LinearLayout>(R.id.rootUser).setOnClickListener {
                // A null user name is passed as "N/A", so the listener always gets a non-null
                // name.
                listener?.onUserClicked(mProof!!.user.id, mProof!!.user.name?: "N/A")
            }

            findViewById<ChallengeCardVotingBar>(R.id.votingBar).apply {
                visibility = View.VISIBLE

                // The bar receives raw counts, not percentages; for example, 3 votes for and 1
                // against are passed as 3 and 1.
                setVotingCompletedCount(mProof!!.votedForCount)
                setVotingFailedCount(mProof!!.votedAgainstCount)
            }

            findViewById<AppCompatTextView>(R.id.tvViewsCount).text = mProof!!.seenCount.toString()

            findViewById<TextView>(R.id.tvUserName).text = mProof!!.user.name

            // Shows the no-avatar drawable while loading and on failure, and crops the result to a
            // circle.
            Picasso.get()
                .load(mProof!!.user.avatar)
                .placeholder(R.drawable.ic_profile_no_avatar)
                .error(R.drawable.ic_profile_no_avatar)
                .transform(CropCircleTransformation())
                .into(findViewById<ImageView>(R.id.ivUserAvatar))

            // If the model's proof field is null, the !! throws before any request starts.
            Picasso.get()
                .load(mProof!!.proof!!.thumbnailUrl)
                .placeholder(R.drawable.skeleton_gray_background)
                .error(R.drawable.skeleton_gray_background)
                .into(findViewById<ImageView>(R.id.ivThumbnail))

            // Uses a safe call, so a null description just clears the text.
            findViewById<TextView>(R.id.tvDescription).text = mProof?.description

            // VIP views are optional in some layouts
            findViewById<ImageView>(R.id.ivUserVip)?.visibility =
                if (mProof!!.user.hasVip) View.VISIBLE else View.GONE
            findViewById<View>(R.id.avatarUserVipBackground)?.visibility =
                if (mProof!!.user.hasVip) View.VISIBLE else View.GONE

            bindSocial(mProof!!, position, listener)
            setPlayButtonClickListener(mProof!!, position, listener)

            setOnClickListener {
                // Both ids are checked before the !! calls, so a tap on a proof with either id
                // missing is ignored instead of crashing.
                if (mProof?.id != null && mProof?.multiplayerId != null) {
                    listener?.onMultiplayetProofClicked(mProof!!.id, mProof!!.multiplayerId)
                }
            }
        }
    }

}
