/*
 * Binds a multiplayer proof that the current user joined into a list item, using the base helpers.
 * The incoming challenge is cast to MultiplayerProofDetailedModel and kept in mProof, which the
 * item click reads later. In detail mode the participant header is filled, and otherwise the
 * header container is hidden. The author name, view count, avatar, thumbnail and VIP marks are set
 * here, followed by the shared social and play wiring.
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
import com.squareup.picasso.Picasso

import jp.wasabeef.picasso.transformations.CropCircleTransformation

class ProofCurrentUserJoinedViewHolder(
    private val isDetail: Boolean,
    itemView: View,
    private val listener: DareListItemListener?
) : BaseProofViewHolder(itemView) {

    private var mProof: MultiplayerProofDetailedModel? = null

    override fun bindView(challenge: Challenge, position: Int) {

        // The cast throws if bindView receives any other Challenge type.
        mProof = challenge as MultiplayerProofDetailedModel

        if (isDetail)
            bindHeader(mProof!!, listener)
        else
            itemView.findViewById<LinearLayout>(R.id.rootTopHeader).visibility = View.GONE

        // Clips the thumbnail to its view outline, so the image follows the shape of the
        // background.
        itemView.findViewById<ImageView>(R.id.ivThumbnail).clipToOutline = true
        itemView.findViewById<AppCompatTextView>(R.id.tvViewsCount).text = mProof!!.seenCount.toString()
        itemView.findViewById<TextView>(R.id.tvUserName).text = mProof!!.user.name

        Picasso.get()
            .load(mProof!!.user.avatar)
            .placeholder(R.drawable.ic_profile_no_avatar)
            .error(R.drawable.ic_profile_no_avatar)
            .transform(CropCircleTransformation())
            .into(itemView.findViewById<ImageView>(R.id.ivUserAvatar))

        Picasso.get()
            .load(mProof?.proof!!.thumbnailUrl)
            .placeholder(R.drawable.skeleton_gray_background)
            .error(R.drawable.skeleton_gray_background)
            .into(itemView.findViewById<ImageView>(R.id.ivThumbnail))

        // These two views are looked up as nullable, so a layout without them is skipped instead
        // of failing.
        itemView.findViewById<ImageView?>(R.id.ivUserVip)?.visibility = if (mProof!!.user.hasVip) View.VISIBLE else View.GONE
        itemView.findViewById<View?>(R.id.avatarUserVipBackground)?.visibility = if (mProof!!.user.hasVip) View.VISIBLE else View.GONE

        bindSocial(mProof!!, position, listener)
        setPlayButtonClickListener(mProof!!, position, listener)

        itemView.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // Reads mProof when tapped, so it uses the most recent bind. The tap is dropped
                // unless both ids are present.
                if (mProof?.id != null && mProof?.multiplayerId != null)
                    listener?.onMultiplayetProofClicked(mProof!!.id, mProof!!.multiplayerId)
            }
        })

    }
}
