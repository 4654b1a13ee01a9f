/*
 * Binds one failed-state challenge card. It loads both users' avatars as circles, writes the
 * description, toggles the VIP badges and wires the profile and row taps. The header and social
 * parts come from the bindHeader and bindSocial helpers in BaseFailedStateViewHolder. The item
 * must be a DareModel, and the row tap needs a non-null listener.
 */
package com.fenrero.fenrero.features.base.darelist.presentation.adapter.viewholder

import android.graphics.Color
import android.text.method.LinkMovementMethod
import android.view.View
import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.base.darelist.domain.Challenge
import com.fenrero.fenrero.features.base.darelist.domain.DareModel
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.listeners.DareListItemListener
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.viewholder.base.BaseFailedStateViewHolder
import com.fenrero.fenrero.utils.setTextFromHtml
import com.squareup.picasso.Picasso
import jp.wasabeef.picasso.transformations.CropCircleTransformation
import kotlinx.android.synthetic.main.dare_state_eighth_item_row.view.*

class EighthStateViewHolder (

    private val isDetail: Boolean,
    itemView: View,
    val listener: DareListItemListener?

): BaseFailedStateViewHolder(itemView) {

    override fun bindView(dare: Challenge, position: Int) {

        // The unchecked cast throws ClassCastException for any Challenge that is not a DareModel.
        // Once it succeeds, Kotlin smart-casts dare for the rest of the method, which is why later
        // lines read dare.secondUser directly. With a null avatar URL, Picasso makes no request
        // and shows the placeholder.
        Picasso.get()
            .load((dare as DareModel).secondUser?.avatar)
            .placeholder(R.drawable.ic_profile_no_avatar)
            .error(R.drawable.ic_profile_no_avatar)
            .transform(CropCircleTransformation())
            .into(itemView.ivSecondUserAvatar)

        bindHeader(dare)
        bindSocial(dare, position, listener)

        itemView.ivInfoButton.setOnClickListener {
            mListener?.onInfoButtonClicked()
        }

        Picasso.get()
            .load((dare as DareModel).firstUser?.avatar)
            .placeholder(R.drawable.ic_profile_no_avatar)
            .error(R.drawable.ic_profile_no_avatar)
            .transform(CropCircleTransformation())
            .into(itemView.ivFirstUserAvatar)

        Picasso.get()
            .load((dare as DareModel).secondUser?.avatar)
            .placeholder(R.drawable.ic_profile_no_avatar)
            .error(R.drawable.ic_profile_no_avatar)
            .transform(CropCircleTransformation())
            .into(itemView.ivSecondUserAvatar)

        itemView.tvSecondUserName.text = dare.secondUser?.name

        // An HTML description takes precedence over the plain one. The link colour and
        // LinkMovementMethod make anchors render white and respond to taps.
        if (dare.dareDescriptionHtml.isNotEmpty()) {
            itemView.tvChallengeDescription.setLinkTextColor(Color.WHITE)
            itemView.tvChallengeDescription.movementMethod = LinkMovementMethod.getInstance()
            itemView.tvChallengeDescription.setTextFromHtml(dare.dareDescriptionHtml)
        } else itemView.tvChallengeDescription.text = dare.dareDescription

        // The avatar and the name open the same profile. A missing second user passes a null id
        // and an empty name.
        setUserClickListener(
            itemView.ivSecondUserAvatar,
            dare.secondUser?.id,
            dare.secondUser?.name ?: ""
        )

        setUserClickListener(
            itemView.tvSecondUserName,
            dare.secondUser?.id,
            dare.secondUser?.name ?: ""
        )

        // A badge and its background share one condition, so they always show or hide together.
        // The check hasVip == true treats a null user or a null flag as not VIP.
        itemView.ivFirstUserVip?.visibility = if (dare.firstUser?.hasVip == true) View.VISIBLE else View.GONE
        itemView.avatarFirstUserVipBackground?.visibility = if (dare.firstUser?.hasVip == true) View.VISIBLE else View.GONE

        itemView.ivSecondUserVip?.visibility = if (dare.secondUser?.hasVip == true) View.VISIBLE else View.GONE
        itemView.avatarSecondUserVipBackground?.visibility = if (dare.secondUser?.hasVip == true) View.VISIBLE else View.GONE

        // The listener is force-unwrapped here, so a row built with a null listener throws
        // NullPointerException when tapped.
        itemView.setOnClickListener {
            listener!!.onItemClicked(dare.id)
        }

        // When there is no second user, the whole second-user block is hidden. The null-safe
        // bindings above then only fill invisible views.
        itemView.rootSecondUser.visibility = if (dare.secondUser == null) View.GONE else View.VISIBLE

    }

}
