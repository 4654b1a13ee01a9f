/*
 * Binds one multiplayer proof to a list row that has two action buttons. It casts the incoming
 * Challenge to MultiplayerProofDetailedModel and stores it in mProof. In detail mode it fills a
 * header through bindHeader; otherwise it hides the header. Then it fills the user row, views
 * count, images and VIP markers, and wires the user, action, row, social and play clicks. All
 * listeners read mProof when tapped, so they follow the latest bind.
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

class ProofVotingViewHolder(
    private val isDetail: Boolean,
    itemView: View,
    private val listener: DareListItemListener?
) : BaseProofViewHolder(itemView) {

    /**
     * Replaced on every bindView; the click lambdas below dereference it lazily.
     */
    private var mProof: MultiplayerProofDetailedModel? = null

    override fun bindView(challenge: Challenge, position: Int) {
        // Throws ClassCastException for any other Challenge subtype.
        mProof = challenge as MultiplayerProofDetailedModel

        itemView.apply {
            // isDetail is fixed at construction, so one holder never switches between header and
            // no-header modes.
            if (isDetail) {
                bindHeader(mProof!!, listener)
            } else {
                // In list mode the header root is collapsed with GONE, so it takes no space.
                findViewById<LinearLayout>(R.id.rootTopHeader).visibility = View.GONE
            }

            findViewById<ImageView>(R.id.ivThumbnail).clipToOutline = true

            findViewById<LinearLayout>(R.id.rootUser).setOnClickListener {
                // A missing user name is sent as "N/A", never null.
                listener?.onUserClicked(mProof!!.user.id, mProof!!.user.name?: "N/A")
            }

            findViewById<AppCompatTextView>(R.id.tvViewsCount).text = mProof!!.seenCount.toString()

            findViewById<TextView>(R.id.tvUserName).text = mProof!!.user.name

            Picasso.get()
                .load(mProof!!.user.avatar)
                .placeholder(R.drawable.ic_profile_no_avatar)
                .error(R.drawable.ic_profile_no_avatar)
                .transform(CropCircleTransformation())
                .into(findViewById<ImageView>(R.id.ivUserAvatar))

            // A null proof payload makes the !! throw; the gray skeleton drawable covers both
            // loading and failed requests.
            Picasso.get()
                .load(mProof!!.proof!!.thumbnailUrl)
                .placeholder(R.drawable.skeleton_gray_background)
                .error(R.drawable.skeleton_gray_background)
                .into(findViewById<ImageView>(R.id.ivThumbnail))

            // Both action buttons pass the whole model and the adapter position, so the listener
            // can tell rows apart.
            findViewById<FrameLayout>(R.id.btnFirstAction).setOnClickListener {
                listener?.onFirstActionButtonClicked(mProof!!, position)
            }

            findViewById<FrameLayout>(R.id.btnSecondAction).setOnClickListener {
                listener?.onSecondActionButtonClicked(mProof!!, position)
            }

            // VIP views are optional in some layouts
            findViewById<ImageView>(R.id.ivUserVip)?.visibility = if (mProof!!.user.hasVip) View.VISIBLE else View.GONE
            findViewById<View>(R.id.avatarUserVipBackground)?.visibility = if (mProof!!.user.hasVip) View.VISIBLE else View.GONE

            bindSocial(mProof!!, position, listener)
            setPlayButtonClickListener(mProof!!, position, listener)

            setOnClickListener {
                // A tap does nothing unless both ids are present, which keeps the !! on the next
                // line from throwing.
                if (mProof?.id != null && mProof?.multiplayerId != null) {
                    listener?.onMultiplayetProofClicked(mProof!!.id, mProof!!.multiplayerId)
                }
            }
        }
    }

}
