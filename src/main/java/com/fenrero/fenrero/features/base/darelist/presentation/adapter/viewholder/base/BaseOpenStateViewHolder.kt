/*
 * Binds the header of a feed item for open states, where only the first user is known: it loads
 * that user's avatar cropped to a circle, shows their name or a waiting-for-opponent text, toggles
 * the VIP markers, and wires taps. Info and user taps go through mListener from
 * BaseStateViewHolder, which is read at tap time, so they only reach a listener once bindSocial
 * has stored one.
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

/**
 * View Holder for states that imply that the second user in the challenge has not accepted yet,
 * so it just shows avatar and name of the first user
 */
abstract class BaseOpenStateViewHolder(itemView: View) : BaseStateViewHolder(itemView) {

    protected fun bindHeader(dare: DareModel) {
        // Placeholder and error use the same no-avatar drawable, so an item still loading looks
        // the same as one whose avatar failed.
        Picasso.get()
                .load(dare.firstUser?.avatar)
                .placeholder(R.drawable.ic_profile_no_avatar)
                .error(R.drawable.ic_profile_no_avatar)
                .transform(CropCircleTransformation())
                .into(itemView.findViewById<ImageView>(R.id.ivFirstUserAvatar))

        // With no first user, the name slot shows the waiting text instead of a name.
        itemView.findViewById<TextView>(R.id.tvFirstUserName).text =
                dare.firstUser?.name ?: FenreroApp.getString(R.string.challenge_item_waiting_for_opponent)

        // The safe call lets layouts without VIP views skip this step; comparing with true treats
        // a missing user or flag as not VIP.
        itemView.findViewById<ImageView>(R.id.ivFirstUserVip)?.visibility =
                if (dare.firstUser?.hasVip == true) View.VISIBLE else View.GONE

        itemView.findViewById<View>(R.id.avatarFirstUserVipBackground)?.visibility =
                if (dare.firstUser?.hasVip == true) View.VISIBLE else View.GONE

        // mListener is looked up on each tap rather than captured here, so the current listener is
        // used even if bindSocial runs after this.
        itemView.findViewById<ImageView>(R.id.ivInfoButton).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                mListener?.onInfoButtonClicked()
            }
        })

        // Avatar and name open the same user; a missing user passes a null id and an empty name.
        setUserClickListener(itemView.findViewById(R.id.ivFirstUserAvatar),
                dare.firstUser?.id,
                dare.firstUser?.name ?: "")
        setUserClickListener(itemView.findViewById(R.id.tvFirstUserName),
                dare.firstUser?.id,
                dare.firstUser?.name ?: "")

    }
}
