/*
 * Binds an inspiration card from a DareModel. From the base class it only calls bindSocial, so it
 * has no header, votes or second user. It loads the proof thumbnail, chooses the description
 * source, and wires the play icon and item taps to the optional DareListItemListener.
 */
package com.fenrero.fenrero.features.base.darelist.presentation.adapter.viewholder

import android.graphics.Color
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.base.darelist.domain.Challenge
import com.fenrero.fenrero.features.base.darelist.domain.DareModel
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.listeners.DareListItemListener
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.viewholder.base.BaseStateViewHolder
import com.fenrero.fenrero.utils.setTextFromHtml
import com.squareup.picasso.Picasso

class InspirationStateViewHolder(
    itemView: View,
    private val listener: DareListItemListener?
) : BaseStateViewHolder(itemView) {
    override fun bindView(dare: Challenge, position: Int) {

        // Only DareModel instances may reach this holder, or the cast throws.
        val model = dare as DareModel
        // The listener is passed on as it is, possibly null, to the base class.
        bindSocial(model, position, listener)

        Picasso
            .get()
            .load(model.proofThumbnail)
            .placeholder(R.drawable.skeleton_gray_background)
            .error(R.drawable.skeleton_gray_background)
            .into(itemView.findViewById(R.id.ivThumbnail) as ImageView)

        itemView.findViewById<ImageView>(R.id.ivThumbnail).apply {
            clipToOutline = true
        }

        // The view is made visible first because the last branch below may have hidden it while
        // binding an earlier item into this recycled view.
        itemView.findViewById<TextView>(R.id.tvDescription).visibility = View.VISIBLE
        // There are three cases: non-empty HTML with white, tappable links; otherwise plain text
        // when present; otherwise no description at all.
        if (model.dareDescriptionHtml.isNotEmpty()) {
            itemView.findViewById<TextView>(R.id.tvDescription).setLinkTextColor(Color.WHITE)
            itemView.findViewById<TextView>(R.id.tvDescription).movementMethod = LinkMovementMethod.getInstance()
            itemView.findViewById<TextView>(R.id.tvDescription).setTextFromHtml(model.dareDescriptionHtml)
        } else if (model.dareDescription != null) {
            itemView.findViewById<TextView>(R.id.tvDescription).text = model.dareDescription
        } else {
            itemView.findViewById<TextView>(R.id.tvDescription).visibility = View.GONE
        }

        itemView.findViewById<AppCompatImageView>(R.id.ivPlayIcon).apply {
            // Both branches assign a value, so recycled views are reset on each bind.
            visibility = if (model.videoProof == null) View.GONE else View.VISIBLE
        }

        itemView.findViewById<AppCompatImageView>(R.id.ivPlayIcon).setOnClickListener(object:
            View.OnClickListener {
            override fun onClick(v: View?) {
                // With no listener, tapping play does nothing. The !! depends on the icon only
                // being visible when videoProof exists.
                listener?.onVideoPlayClicked(model.id, position, model.videoProof!!)
            }
        })

        // Tapping the item reports only the dare id.
        itemView.setOnClickListener { listener!!.onItemClicked(model.id) }

    }
}
