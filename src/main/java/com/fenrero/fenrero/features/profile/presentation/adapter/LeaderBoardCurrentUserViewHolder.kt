/*
 * Fills the leaderboard row for the signed-in user with their rank, a circular avatar, a VIP
 * badge, a formatted score and a charity amount, and reports a tap through onCurrentUserClicked.
 * No user name is set here.
 */
package com.fenrero.fenrero.features.profile.presentation.adapter

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.profile.data.LeaderBoardUserModel
import com.fenrero.fenrero.utils.replaceCommaToDot
import com.squareup.picasso.Picasso

import jp.wasabeef.picasso.transformations.CropCircleTransformation

class LeaderBoardCurrentUserViewHolder(listener: LeaderBoardUserClickListener, itemView: View) : LeaderBoardUserViewHolder(listener, itemView) {
    override fun bind(leaderBoardUserModel: LeaderBoardUserModel) {
        itemView.findViewById<TextView>(R.id.tvPlaceCount).text = leaderBoardUserModel.getPosition().toString()
        val userModel = leaderBoardUserModel.getUserModel()
        // The same fallback drawable serves as both the loading placeholder and the error image,
        // and the result is cropped to a circle.
        Picasso.get()
                .load(userModel.avatar)
                .placeholder(R.drawable.ic_profile_no_avatar)
                .error(R.drawable.ic_profile_no_avatar)
                .transform(CropCircleTransformation())
                .into(itemView.findViewById<ImageView>(R.id.avatarImageView))
        // INVISIBLE keeps the badge's space, so the row layout does not shift between VIP and
        // non-VIP users.
        itemView.findViewById<ImageView>(R.id.vipImageView).visibility = if (userModel.hasVip) View.VISIBLE else View.INVISIBLE
        itemView.findViewById<TextView>(R.id.scoreTextView).text = mNumberFormatter.format(userModel.overAllRating)

        // "%.2f" formats in the default locale, so 3.5 may become "3,50" before replaceCommaToDot
        // is applied.
        itemView.findViewById<TextView>(R.id.tvCharityAmount).text = replaceCommaToDot(String.format("%.2f", userModel.charityAmount))
        // A zero or negative amount collapses the whole charity block with GONE.
        itemView.findViewById<FrameLayout>(R.id.rootCharityAmount).visibility = if (userModel.charityAmount > 0) View.VISIBLE else View.GONE

        // No position is passed, because this row always stands for the current user.
        itemView.setOnClickListener { mClickListener.onCurrentUserClicked() }
    }
}
