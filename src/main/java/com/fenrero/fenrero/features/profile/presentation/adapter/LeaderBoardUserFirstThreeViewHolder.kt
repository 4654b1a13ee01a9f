/*
 * Binds the single leaderboard item that shows the top three users. One model supplies all three
 * entries through getUserModel, getSecondModel and getThirdModel, and each entry fills its own
 * sub-layout with avatar, VIP badge, name, formatted rating and charity amount. Tapping a
 * sub-layout reports its slot index (0 first, 1 second, 2 third) through onChampionUserClicked,
 * and the adapter turns that slot back into a user. Tapping the points label in any slot goes to
 * onPointsInfoHintClicked.
 */
package com.fenrero.fenrero.features.profile.presentation.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.profile.data.LeaderBoardUserModel
import com.fenrero.fenrero.utils.replaceCommaToDot
import com.squareup.picasso.Picasso
import jp.wasabeef.picasso.transformations.CropCircleTransformation

class LeaderBoardUserFirstThreeViewHolder(
    listener: LeaderBoardUserClickListener,
    itemView: View
) : LeaderBoardUserViewHolder(listener, itemView) {
    /**
     * The second and third entries must be non-null, because the !! dereferences throw otherwise.
     * The three slots are bound independently, in the order second, first, third.
     */
    override fun bind(leaderBoardUserModel: LeaderBoardUserModel) {
        val secondModel = leaderBoardUserModel.getSecondModel()
        // Lookups inside apply run on this container view, not on itemView, which is how the
        // second and third containers can reuse the same child ids without clashing.
        itemView.findViewById<View>(R.id.championNumberTwo).apply {
            val positionTextView: TextView = findViewById(R.id.positionTextView)
            positionTextView.text = "2"
            val coverAvatarImageView: ImageView = findViewById(R.id.avatarImageView)
            // Picasso shows the no-avatar drawable while loading and again if loading fails, then
            // crops the result to a circle.
            Picasso.get().load(secondModel!!.avatar)
                .placeholder(R.drawable.ic_profile_no_avatar).error(R.drawable.ic_profile_no_avatar)
                .transform(CropCircleTransformation()).into(coverAvatarImageView)
            // INVISIBLE keeps the badge's space in the layout, so the second slot's layout does
            // not shift when a user has no VIP.
            findViewById<ImageView>(R.id.vipImageView).visibility =
                if (secondModel.hasVip) View.VISIBLE else View.INVISIBLE
            findViewById<TextView>(R.id.nameTextView).text = secondModel.name
            findViewById<TextView>(R.id.scoreTextView).text =
                mNumberFormatter.format(secondModel.overAllRating)
            findViewById<TextView>(R.id.pointsTextView).setOnClickListener {
                mClickListener.onPointsInfoHintClicked()
            }
            setOnClickListener {
                // The adapter passes slot 1 to getUserId(1) and getUserName(1) on the same list
                // element.
                mClickListener.onChampionUserClicked(1)
            }
            val charityTextView: TextView = findViewById(R.id.tvCharityAmountSecondary)
            // "%.2f" follows the default locale, so 12.5 becomes "12.50", or "12,50" under a comma
            // locale, before replaceCommaToDot is applied.
            charityTextView.text =
                String.format("%.2f", secondModel.charityAmount).replaceCommaToDot()
            // Only a positive amount is shown. Zero or negative hides the view but keeps its
            // space, unlike the first and third slots, which use GONE.
            charityTextView.visibility =
                if (secondModel.charityAmount > 0) View.VISIBLE else View.INVISIBLE
        }
        val userModel = leaderBoardUserModel.getUserModel()
        itemView.findViewById<View>(R.id.championNumberOne).apply {
            // The first slot has its own leader-prefixed ids rather than the shared ones the other
            // two slots use.
            val positionTextView: TextView = findViewById(R.id.leaderPositionTextView)
            positionTextView.text = "1"
            val coverAvatarImageView: ImageView = findViewById(R.id.leaderAvatarImageView)
            Picasso.get().load(userModel.avatar)
                .placeholder(R.drawable.ic_profile_no_avatar).error(R.drawable.ic_profile_no_avatar)
                .transform(CropCircleTransformation()).into(coverAvatarImageView)
            findViewById<ImageView>(R.id.leaderVipImageView).visibility =
                if (userModel.hasVip) View.VISIBLE else View.INVISIBLE
            findViewById<TextView>(R.id.leaderNameTextView).text = userModel.name
            findViewById<TextView>(R.id.leaderScoreTextView).text =
                mNumberFormatter.format(userModel.overAllRating)
            findViewById<TextView>(R.id.leaderPointsTextView).setOnClickListener {
                mClickListener.onPointsInfoHintClicked()
            }
            setOnClickListener {
                mClickListener.onChampionUserClicked(0)
            }
            val charityTextView: TextView = findViewById(R.id.tvCharityAmount)
            charityTextView.text =
                String.format("%.2f", userModel.charityAmount).replaceCommaToDot()
            charityTextView.visibility =
                if (userModel.charityAmount > 0) View.VISIBLE else View.GONE
        }
        val thirdModel = leaderBoardUserModel.getThirdModel()
        itemView.findViewById<View>(R.id.championNumberThree).apply {
            val positionTextView: TextView = findViewById(R.id.positionTextView)
            positionTextView.text = "3"
            val coverAvatarImageView: ImageView = findViewById(R.id.avatarImageView)
            Picasso.get().load(thirdModel!!.avatar)
                .placeholder(R.drawable.ic_profile_no_avatar).error(R.drawable.ic_profile_no_avatar)
                .transform(CropCircleTransformation()).into(coverAvatarImageView)
            findViewById<ImageView>(R.id.vipImageView).visibility =
                if (thirdModel.hasVip) View.VISIBLE else View.GONE
            findViewById<TextView>(R.id.nameTextView).text = thirdModel.name
            findViewById<TextView>(R.id.scoreTextView).text =
                mNumberFormatter.format(thirdModel.overAllRating)
            findViewById<TextView>(R.id.pointsTextView).setOnClickListener {
                mClickListener.onPointsInfoHintClicked()
            }
            setOnClickListener {
                mClickListener.onChampionUserClicked(2)
            }
            // This id is the same as in the second slot, but it resolves inside the third
            // container.
            val charityTextView: TextView = findViewById(R.id.tvCharityAmountSecondary)
            charityTextView.text =
                String.format("%.2f", thirdModel.charityAmount).replaceCommaToDot()
            charityTextView.visibility =
                if (thirdModel.charityAmount > 0) View.VISIBLE else View.GONE
        }
    }
}
