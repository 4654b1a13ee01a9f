/*
 * Binds one challenge row to its layout by casting the generic Challenge to DareModel and letting
 * the base class fill the header and social area. It then fills in the second user's avatar, name
 * and VIP badges, the description text and the click handlers. The avatar loads asynchronously
 * through Picasso. The info button reports through the base class's mListener, while whole-row
 * clicks go to the listener passed to the constructor.
 */
package com.fenrero.fenrero.features.base.darelist.presentation.adapter.viewholder

import android.graphics.Color
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.base.darelist.domain.Challenge
import com.fenrero.fenrero.features.base.darelist.domain.DareModel
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.listeners.DareListItemListener
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.viewholder.base.BaseFailedStateViewHolder
import com.fenrero.fenrero.utils.setTextFromHtml
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator
import jp.wasabeef.picasso.transformations.CropCircleTransformation

class ThirdStateViewHolder(
    private val isDetail: Boolean,
    itemView: View,
    val listener: DareListItemListener?
) : BaseFailedStateViewHolder(itemView) {

    override fun bindView(dare: Challenge, position: Int) {
        // The adapter must route only DareModel items here; any other Challenge subtype makes this
        // cast throw ClassCastException.
        val dareModel = dare as DareModel
        bindHeader(dareModel)

        bindSocial(dareModel, position, listener)

        // Placeholder and error use the same no-avatar drawable, so a loading image and a failed
        // image look identical; the result is cropped to a circle.
        val picasso: RequestCreator = Picasso.get()
            .load(dareModel.secondUser?.avatar)
            .placeholder(R.drawable.ic_profile_no_avatar)
            .error(R.drawable.ic_profile_no_avatar)
            .transform(CropCircleTransformation())

        picasso.into(itemView.findViewById<ImageView>(R.id.ivSecondUserAvatar))

        itemView.findViewById<ImageView>(R.id.ivInfoButton).setOnClickListener {
            mListener?.onInfoButtonClicked()
        }

        // Falls back to "N/A" when either secondUser or its name is null.
        itemView.findViewById<TextView>(R.id.tvSecondUserName).text = dareModel.secondUser?.name ?: "N/A"
        // The safe call skips layouts that lack the VIP views, and comparing with true treats a
        // null user or a null flag as not VIP.
        itemView.findViewById<ImageView>(R.id.ivSecondUserVip)?.visibility =
            if (dareModel.secondUser?.hasVip == true) View.VISIBLE else View.GONE
        itemView.findViewById<View>(R.id.avatarSecondUserVipBackground)?.visibility =
            if (dareModel.secondUser?.hasVip == true) View.VISIBLE else View.GONE

        // An empty HTML string uses the plain dareDescription; otherwise links are made white and
        // clickable through LinkMovementMethod before the HTML is set.
        if (dareModel.dareDescriptionHtml.isNotEmpty()) {
            itemView.findViewById<TextView>(R.id.tvChallengeDescription).setLinkTextColor(Color.WHITE)
            itemView.findViewById<TextView>(R.id.tvChallengeDescription).movementMethod = LinkMovementMethod.getInstance()
            itemView.findViewById<TextView>(R.id.tvChallengeDescription).setTextFromHtml(dareModel.dareDescriptionHtml)
        } else {
            itemView.findViewById<TextView>(R.id.tvChallengeDescription).text = dareModel.dareDescription
        }

        itemView.findViewById<ImageView>(R.id.ivFirstUserVip)?.visibility =
            if (dareModel.firstUser?.hasVip == true) View.VISIBLE else View.GONE
        itemView.findViewById<View>(R.id.avatarFirstUserVipBackground)?.visibility =
            if (dareModel.firstUser?.hasVip == true) View.VISIBLE else View.GONE

        itemView.findViewById<ImageView>(R.id.ivSecondUserVip)?.visibility =
            if (dareModel.secondUser?.hasVip == true) View.VISIBLE else View.GONE
        itemView.findViewById<View>(R.id.avatarSecondUserVipBackground)?.visibility =
            if (dareModel.secondUser?.hasVip == true) View.VISIBLE else View.GONE

        // The avatar and the name both open the same user; a missing name is passed as an empty
        // string.
        setUserClickListener(itemView.findViewById<ImageView>(R.id.ivSecondUserAvatar), dareModel.secondUser?.id, dareModel.secondUser?.name ?: "")
        setUserClickListener(itemView.findViewById<TextView>(R.id.tvSecondUserName), dareModel.secondUser?.id, dareModel.secondUser?.name ?: "")

        itemView.setOnClickListener {
            // A row click needs a non-null listener, since !! throws when it is null.
            listener!!.onItemClicked((dare as DareModel).id)
        }
    }
}
