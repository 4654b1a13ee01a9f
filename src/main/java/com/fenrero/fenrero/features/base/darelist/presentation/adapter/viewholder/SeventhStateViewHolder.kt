/*
 * Binds a challenge card for a failed state onto a recycled item view. It casts the item to
 * DareModel and hands the header and social rows to inherited helpers. It then fills the second
 * user's avatar, name, VIP badge and description. A missing second user gets "N/A" text and a
 * hidden user block, and a tap on the card sends the dare id to the listener.
 */
package com.fenrero.fenrero.features.base.darelist.presentation.adapter.viewholder

import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.base.darelist.domain.Challenge
import com.fenrero.fenrero.features.base.darelist.domain.DareModel
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.listeners.DareListItemListener
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.viewholder.base.BaseFailedStateViewHolder
import com.fenrero.fenrero.utils.setTextFromHtml
import com.squareup.picasso.Picasso
import jp.wasabeef.picasso.transformations.CropCircleTransformation

class SeventhStateViewHolder(
    private val isDetail: Boolean,
    itemView: View,
    val listener: DareListItemListener?
) :
    BaseFailedStateViewHolder(itemView) {


    override fun bindView(dare: Challenge, position: Int) {
        // The item must be a DareModel; any other Challenge makes this cast throw
        // ClassCastException.
        val dareModel = dare as DareModel

        bindHeader(dareModel)
        // The listener is forced non-null here, so the click handler at the end can call it
        // without a safe call.
        bindSocial(dareModel, position, listener!!)


        //  Second User Info
        Picasso.get().load(dareModel.secondUser?.avatar)
            .placeholder(R.drawable.ic_profile_no_avatar)
            .error(R.drawable.ic_profile_no_avatar)
            .transform(CropCircleTransformation())
            .into(itemView.findViewById<ImageView>(R.id.ivSecondUserAvatar))

        itemView.findViewById<TextView>(R.id.tvSecondUserName).text = dareModel.secondUser?.name ?: "N/A"


        // Non-empty HTML is shown with clickable links; otherwise the plain description text is
        // used.
        if (dareModel.dareDescriptionHtml.isNotEmpty()) {
            // The literal is too large for Int, so it is a Long; toInt() wraps it to -1, the ARGB
            // int for opaque white.
            itemView.findViewById<TextView>(R.id.tvChallengeDescription).setLinkTextColor(0xFFFFFFFF.toInt())
            itemView.findViewById<TextView>(R.id.tvChallengeDescription).movementMethod = LinkMovementMethod.getInstance()
            itemView.findViewById<TextView>(R.id.tvChallengeDescription).setTextFromHtml(dareModel.dareDescriptionHtml)
        } else {
            itemView.findViewById<TextView>(R.id.tvChallengeDescription).text = dareModel.dareDescription
        }

        // Both VIP views may be absent from the layout, so safe calls skip them; a null second
        // user or a null hasVip counts as not VIP.
        itemView.findViewById<ImageView>(R.id.ivSecondUserVip)?.visibility =
            if (dareModel.secondUser?.hasVip == true) View.VISIBLE else View.GONE
        itemView.findViewById<View>(R.id.avatarSecondUserVipBackground)?.visibility =
            if (dareModel.secondUser?.hasVip == true) View.VISIBLE else View.GONE

        setUserClickListener(itemView.findViewById<ImageView>(R.id.ivSecondUserAvatar), dareModel.secondUser?.id, dareModel.secondUser?.name?: "N/A")
        setUserClickListener(itemView.findViewById<TextView>(R.id.tvSecondUserName), dareModel.secondUser?.id, dareModel.secondUser?.name?: "N/A")


        // Hides the whole second-user block when there is no second user, so the "N/A" fallbacks
        // above are not seen.
        itemView.findViewById<LinearLayout>(R.id.rootSecondUser).visibility =
            if (dareModel.secondUser != null) View.VISIBLE else View.GONE

        // On Click Actions
        itemView.setOnClickListener {
            listener.onItemClicked(dareModel.id)
        }
    }
}
