/*
 * Binds an open-challenge row to its views when the opponent must prove the dare for a gold stake.
 * bindView casts the item to DareModel and keeps it in mDare. It then fills in the description and
 * the opponent's avatar, name, VIP badge, action line and reward, and sets the listener calls for
 * taps on the avatar, the row and the info button. The opponent comes from secondUser but is shown
 * in the views whose ids say first user. The timer hooks hold no work, and isTimerDisposed reports
 * true.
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

class OpenChallengeOpponentProvesGoldViewHolder(itemView: View,
                                               private val mListener: OpenChallengeRedesignedItemListener?)
    : OpenedChallengeRedesignedViewHolder(itemView, mListener) {

    /**
     * Set again on each bindView. The click lambdas read it only when tapped, so they see the item
     * that was bound last.
     */
    private var mDare: DareModel? = null

    override fun bindView(dare: Challenge, position: Int) {
        // Any Challenge that is not a DareModel makes this cast throw ClassCastException.
        mDare = dare as DareModel

        // Non-empty HTML text is used first, with white links and LinkMovementMethod so the links
        // can be tapped. Otherwise the plain description is shown.
        if (mDare!!.dareDescriptionHtml.isNotEmpty()) {
            (itemView.findViewById(R.id.tvChallengeDescription) as TextView).setLinkTextColor(Color.WHITE)
            (itemView.findViewById(R.id.tvChallengeDescription) as TextView).movementMethod = LinkMovementMethod.getInstance()
            (itemView.findViewById(R.id.tvChallengeDescription) as TextView).setTextFromHtml(mDare!!.dareDescriptionHtml)
        } else {
            (itemView.findViewById(R.id.tvChallengeDescription) as TextView).text = mDare!!.dareDescription
        }

        // With no avatar URL, the default profile drawable is set directly. With one, Picasso
        // shows that same drawable while loading or on error, and crops the image to a circle.
        if (mDare?.secondUser?.avatar != null) {
            Picasso.get()
                    .load(mDare?.secondUser?.avatar)
                    .placeholder(R.drawable.ic_profile_no_avatar)
                    .error(R.drawable.ic_profile_no_avatar)
                    .transform(CropCircleTransformation())
                    .into(itemView.findViewById(R.id.ivFirstUserAvatar) as ImageView)
        } else {
            (itemView.findViewById(R.id.ivFirstUserAvatar) as ImageView)
                    .setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_profile_no_avatar))
        }
        (itemView.findViewById(R.id.tvFirstUserName) as TextView).text = mDare?.secondUser?.name ?: "N/A"

        (itemView.findViewById(R.id.ivFirstUserVip) as ImageView).visibility = if (mDare?.secondUser?.hasVip == true) View.VISIBLE else View.GONE
        // The badge background follows the same VIP flag as the badge, so the two are shown or
        // hidden together.
        itemView.findViewById<View>(R.id.avatarFirstUserVipBackground).visibility =
                if (mDare?.secondUser?.hasVip == true) View.VISIBLE else View.GONE

        // A missing name is shown and bolded as "N/A".
        val descriptionWithBoldName = String.format(itemView.context.getString(R.string.open_challenges_opponent_will_prove), mDare?.secondUser?.name ?: "N/A")
        (itemView.findViewById(R.id.tvFirstUserAction) as TextView).text =
                makeSectionOfTextBold(descriptionWithBoldName, mDare?.secondUser?.name ?: "N/A")

        // A missing name reaches the listener as an empty string, not the "N/A" shown on screen.
        itemView.findViewById<ImageView>(R.id.ivFirstUserAvatar).setOnClickListener {
            mListener?.onUserClicked(mDare?.secondUser?.id, dare.secondUser?.name ?: "")
        }

        // The gold stake is shown as a whole number through toInt.
        itemView.findViewById<TextView>(R.id.tvReward).text = mDare?.goldStake?.toInt().toString()

        itemView.setOnClickListener {
            mListener?.onItemClicked(dare.id)
        }

        itemView.findViewById<ImageView>(R.id.ivInfoButton).setOnClickListener {
            mListener?.onHowItWorksClicked()
        }
    }

    /**
     * Always true here, so this row reports its timer as already disposed.
     */
    override fun isTimerDisposed(): Boolean {
        return true
    }

    override fun startTimer() {

    }

    override fun stopTimer() {

    }

}
