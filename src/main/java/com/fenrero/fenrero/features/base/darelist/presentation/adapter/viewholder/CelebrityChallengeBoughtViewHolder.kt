/*
 * Binds a celebrity dare that has been bought. The description goes in as HTML with clickable
 * links when HTML is present, and as plain text otherwise. The thumbnail loads through Picasso,
 * and the Watch Now button plays the video proof through the listener.
 */
package com.fenrero.fenrero.features.base.darelist.presentation.adapter.viewholder

import android.graphics.Color
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.base.darelist.domain.Challenge
import com.fenrero.fenrero.features.base.darelist.domain.DareModel
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.listeners.DareListItemListener
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.viewholder.base.StateViewHolder
import com.fenrero.fenrero.utils.setTextFromHtml
import com.squareup.picasso.Picasso

class CelebrityChallengeBoughtViewHolder(itemView: View, val listener: DareListItemListener?) : StateViewHolder(itemView) {

    /**
     * Holds the dare from the latest bindView. The click lambda reads it at tap time, and each
     * rebind replaces both the dare and the lambda.
     */
    private var mChallenge: DareModel? = null

    override fun bindView(challenge: Challenge, position: Int) {
        // The adapter must route only DareModel items here, because any other Challenge makes this
        // cast throw ClassCastException.
        mChallenge = challenge as DareModel
        // Any non-empty HTML wins over the plain description. The link color and
        // LinkMovementMethod are needed so that links show on the row and respond to taps.
        if (mChallenge!!.dareDescriptionHtml.length > 0) {
            itemView.findViewById<TextView>(R.id.tvChallengeDescription).setLinkTextColor(Color.WHITE)
            itemView.findViewById<TextView>(R.id.tvChallengeDescription).movementMethod = LinkMovementMethod.getInstance()
            itemView.findViewById<TextView>(R.id.tvChallengeDescription).setTextFromHtml(mChallenge!!.dareDescriptionHtml)

        } else {
            itemView.findViewById<TextView>(R.id.tvChallengeDescription).text = mChallenge!!.dareDescription
        }

        // The same gray skeleton serves as both placeholder and error image, so a failed load
        // looks like a pending one.
        Picasso.get().load(mChallenge!!.proofThumbnail).placeholder(R.drawable.skeleton_gray_background).error(R.drawable.skeleton_gray_background).into(itemView.findViewById<ImageView>(R.id.ivThumbnail))

        itemView.findViewById<FrameLayout>(R.id.btnWatchNow).setOnClickListener {
            // If the dare has no video proof, the tap is ignored and the listener is not called.
            if (mChallenge!!.videoProof != null) {
                listener?.onVideoPlayClicked(mChallenge!!.id, position, mChallenge!!.videoProof!!)
            }
        }
    }

}
