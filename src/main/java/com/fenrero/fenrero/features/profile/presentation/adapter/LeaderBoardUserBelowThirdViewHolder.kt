/*
 * Binds a standard leaderboard row with position, circular avatar, VIP badge, user name, formatted
 * score and charity amount, and reports taps with the row's position.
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

class LeaderBoardUserBelowThirdViewHolder(listener: LeaderBoardUserClickListener, itemView: View) : LeaderBoardUserViewHolder(listener, itemView) {
    override fun bind(leaderBoardUserModel: LeaderBoardUserModel) {
        itemView.findViewById<TextView>(R.id.positionTextView).text = leaderBoardUserModel.getPosition().toString()

        val userModel = leaderBoardUserModel.getUserModel()
        Picasso.get()
                .load(userModel.avatar)
                .placeholder(R.drawable.ic_profile_no_avatar)
                .error(R.drawable.ic_profile_no_avatar)
                .transform(CropCircleTransformation())
                .into(itemView.findViewById<ImageView>(R.id.avatarImageView))
        // INVISIBLE rather than GONE keeps the space reserved, so the name column lines up across
        // rows.
        itemView.findViewById<ImageView>(R.id.vipImageView).visibility = if (userModel.hasVip) View.VISIBLE else View.INVISIBLE
        itemView.findViewById<TextView>(R.id.userNameTextView).text = userModel.name
        itemView.findViewById<TextView>(R.id.scoreTextView).text = mNumberFormatter.format(userModel.overAllRating)

        // Two decimals in the default locale, e.g. 12.0 gives "12,00" or "12.00" before
        // replaceCommaToDot runs.
        itemView.findViewById<TextView>(R.id.tvCharityAmount).text = replaceCommaToDot(String.format("%.2f", userModel.charityAmount))
        // The charity block is shown only for amounts above zero.
        itemView.findViewById<FrameLayout>(R.id.rootCharityAmount).visibility = if (userModel.charityAmount > 0) View.VISIBLE else View.GONE
        // layoutPosition is read when the tap happens, not at bind time, so the reported index
        // follows later moves of this holder.
        itemView.setOnClickListener { mClickListener.onUserClicked(layoutPosition) }
    }
}
