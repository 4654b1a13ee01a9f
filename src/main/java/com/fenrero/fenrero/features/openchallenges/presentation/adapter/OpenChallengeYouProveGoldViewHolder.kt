/*
 * Fills one open-challenge card staked in gold from a DareModel, showing the description, the
 * first user's avatar and VIP badge, a sentence that names that user, and the gold reward.
 * bindView casts the given Challenge and keeps it in mDare, which the click lambdas read later.
 * Clicks on the avatar, the whole card and the info button go to the optional listener. The timer
 * hooks do nothing on this card.
 */
package com.fenrero.fenrero.features.openchallenges.presentation.adapter

import android.graphics.Color
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.base.darelist.domain.Challenge
import com.fenrero.fenrero.features.base.darelist.domain.DareModel
import com.fenrero.fenrero.features.openchallenges.OpenChallengeRedesignedItemListener
import com.fenrero.fenrero.utils.setTextFromHtml
import com.squareup.picasso.Picasso
import jp.wasabeef.picasso.transformations.CropCircleTransformation

class OpenChallengeYouProveGoldViewHolder(
    itemView: View,
    private val mListener: OpenChallengeRedesignedItemListener?
) : OpenedChallengeRedesignedViewHolder(itemView, mListener) {

    private var mDare: DareModel? = null

    override fun bindView(dare: Challenge, position: Int) {
        // Precondition: dare must be a DareModel, or this cast throws ClassCastException; every
        // later mDare!! relies on this assignment.
        mDare = dare as DareModel

        // A non-empty HTML description takes priority. Its links are made white and clickable
        // through LinkMovementMethod before the text is set. Otherwise the plain description is
        // shown.
        if (mDare!!.dareDescriptionHtml.isNotEmpty()) {
            itemView.findViewById<TextView>(R.id.tvChallengeDescription).setLinkTextColor(Color.WHITE)
            itemView.findViewById<TextView>(R.id.tvChallengeDescription).movementMethod = LinkMovementMethod.getInstance()
            itemView.findViewById<TextView>(R.id.tvChallengeDescription).setTextFromHtml(mDare!!.dareDescriptionHtml)
        } else {
            itemView.findViewById<TextView>(R.id.tvChallengeDescription).text = mDare!!.dareDescription
        }
        val imageUrl = mDare?.firstUser?.avatar
        // A null URL sets the placeholder drawable directly. A non-null URL loads through Picasso,
        // cropped to a circle, and shows the same drawable while loading or if loading fails.
        if (imageUrl != null) {
            Picasso.get()
                .load(imageUrl)
                .placeholder(R.drawable.ic_profile_no_avatar)
                .error(R.drawable.ic_profile_no_avatar)
                .transform(CropCircleTransformation())
                .into(itemView.findViewById<ImageView>(R.id.ivFirstUserAvatar))
        } else {
            itemView.findViewById<ImageView>(R.id.ivFirstUserAvatar).setImageDrawable(
                ContextCompat.getDrawable(
                    itemView.context,
                    R.drawable.ic_profile_no_avatar
                )
            )
        }

        // The badge and its background use the same test. They are visible only when hasVip is
        // true, and GONE when it is false or null, or when firstUser is null.
        itemView.findViewById<ImageView>(R.id.ivFirstUserVip).visibility = if (mDare?.firstUser?.hasVip == true) {
            View.VISIBLE
        } else {
            View.GONE
        }

        itemView.findViewById<View>(R.id.avatarFirstUserVipBackground).visibility = if (mDare?.firstUser?.hasVip == true) {
            View.VISIBLE
        } else {
            View.GONE
        }

        val firstUserAction =
            String.format(
                itemView.context.getString(R.string.open_challenges_opponent_challenges_you),
                mDare?.firstUser?.name ?: "N/A"
            )
        // The user's name is bolded inside the formatted sentence; a null name shows as "N/A".
        itemView.findViewById<TextView>(R.id.tvFirstUserAction).text = makeSectionOfTextBold(
            firstUserAction,
            mDare?.firstUser?.name ?: "N/A"
        )
        itemView.findViewById<ImageView>(R.id.ivFirstUserAvatar).setOnClickListener {
            // The id may be null when firstUser is null. The name here falls back to an empty
            // string, unlike the "N/A" used in the sentence above.
            mListener?.onUserClicked(mDare?.firstUser?.id, dare.firstUser?.name ?: "")
        }

        // The stake is converted with toInt. If mDare or goldStake is null, the safe call yields
        // null and toString() renders the text "null".
        itemView.findViewById<TextView>(R.id.tvReward).text = mDare?.goldStake?.toInt().toString()
        itemView.setOnClickListener {
            mListener?.onItemClicked(dare.id)
        }

        itemView.findViewById<ImageView>(R.id.ivInfoButton).setOnClickListener {
            mListener?.onHowItWorksClicked()
        }
    }

    /**
     * This card has no countdown, so both timer hooks are empty and isTimerDisposed always returns
     * false.
     */
    override fun startTimer() {
    }

    override fun stopTimer() {
    }

    override fun isTimerDisposed(): Boolean = false

}
