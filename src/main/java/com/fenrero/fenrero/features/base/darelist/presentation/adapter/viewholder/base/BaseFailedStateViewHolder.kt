/*
 * Binds the shared header of a dare list item for subclasses: the first user's circular avatar,
 * name and VIP badge, a line naming the second user, and the info and user click handlers. Clicks
 * go to the listener and helper inherited from BaseStateViewHolder.
 */
package com.fenrero.fenrero.features.base.darelist.presentation.adapter.viewholder.base

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.base.darelist.domain.DareModel
import com.squareup.picasso.Picasso
import jp.wasabeef.picasso.transformations.CropCircleTransformation

abstract class BaseFailedStateViewHolder(
    itemView: View
) : BaseStateViewHolder(itemView) {

    protected fun bindHeader(dare: DareModel) {
        // Loading and failure both show the no-avatar icon, so a first user without an avatar ends
        // on that icon.
        Picasso.get()
            .load(dare.firstUser?.avatar)
            .placeholder(R.drawable.ic_profile_no_avatar)
            .error(R.drawable.ic_profile_no_avatar)
            .transform(CropCircleTransformation())
            .into(itemView.findViewById<ImageView>(R.id.ivFirstUserAvatar))

        // With no first user, the name slot shows the waiting-for-opponent text.
        itemView.findViewById<TextView>(R.id.tvFirstUserName).text = dare.firstUser?.name
            ?: FenreroApp.getString(R.string.challenge_item_waiting_for_opponent)
        // The action line names the second user, with "N/A" when there is none.
        itemView.findViewById<TextView>(R.id.tvFirstUserAction).text = String.format(
            FenreroApp.getString(R.string.challenge_card_chalenges), dare.secondUser?.name ?: "N/A"
        )

        // The safe call lets layouts without VIP views skip this step. The badge and its
        // background show only when hasVip is true, so a null user or null flag hides them.
        itemView.findViewById<ImageView>(R.id.ivFirstUserVip)?.visibility =
            if (dare.firstUser?.hasVip == true) View.VISIBLE else View.GONE
        itemView.findViewById<View>(R.id.avatarFirstUserVipBackground)?.visibility =
            if (dare.firstUser?.hasVip == true) View.VISIBLE else View.GONE

        // No safe call here, so every layout bound this way must contain the info button.
        itemView.findViewById<ImageView>(R.id.ivInfoButton)
            .setOnClickListener {
                mListener?.onInfoButtonClicked()
            }

        // The avatar and the name get the same inherited handler, with the same id and with "N/A"
        // for a missing name.
        setUserClickListener(
            itemView.findViewById(R.id.ivFirstUserAvatar),
            dare.firstUser?.id,
            dare.firstUser?.name ?: "N/A"
        )
        setUserClickListener(
            itemView.findViewById(R.id.tvFirstUserName),
            dare.firstUser?.id,
            dare.firstUser?.name ?: "N/A"
        )
    }
}
