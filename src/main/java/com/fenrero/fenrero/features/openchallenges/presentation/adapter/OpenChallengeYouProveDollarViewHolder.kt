/*
 * Binds an open-challenge row that carries a dollar stake to its views, with the challenger taken
 * from the item's firstUser. bindView casts the item to DareModel and keeps it in mDare. It then
 * fills in the description and the challenger's avatar, VIP badge, action line and reward, and
 * sets the listener calls for avatar, row and info-button taps. Unlike the gold holder above, it
 * sets no name text view and reports its timer as not disposed.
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

class OpenChallengeYouProveDollarViewHolder(itemView: View,
                                            private val mListener: OpenChallengeRedesignedItemListener?)
    : OpenedChallengeRedesignedViewHolder(itemView, mListener) {

    /**
     * Replaced on each bindView and read later by the click lambdas.
     */
    private var mDare: DareModel? = null

    override fun bindView(dare: Challenge, position: Int) {
        // Throws ClassCastException when the Challenge is not a DareModel.
        mDare = dare as DareModel

        // HTML is used when present, with white links that can be tapped. An empty HTML string
        // falls back to the plain dareDescription.
        if (mDare!!.dareDescriptionHtml.isNotEmpty()) {
            (itemView.findViewById(R.id.tvChallengeDescription) as TextView).setLinkTextColor(Color.WHITE)
            (itemView.findViewById(R.id.tvChallengeDescription) as TextView).movementMethod = LinkMovementMethod.getInstance()
            (itemView.findViewById(R.id.tvChallengeDescription) as TextView).setTextFromHtml(mDare!!.dareDescriptionHtml)
        } else {
            (itemView.findViewById(R.id.tvChallengeDescription) as TextView).text = mDare!!.dareDescription
        }

        // A null avatar sets the default drawable directly. Otherwise Picasso uses that same
        // drawable as placeholder and error image and crops the result to a circle.
        if (mDare?.firstUser?.avatar != null) {
            Picasso.get()
                    .load(mDare?.firstUser?.avatar)
                    .placeholder(R.drawable.ic_profile_no_avatar)
                    .error(R.drawable.ic_profile_no_avatar)
                    .transform(CropCircleTransformation())
                    .into(itemView.findViewById(R.id.ivFirstUserAvatar) as ImageView)
        } else {
            (itemView.findViewById(R.id.ivFirstUserAvatar) as ImageView)
                    .setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_profile_no_avatar))
        }

        (itemView.findViewById(R.id.ivFirstUserVip) as ImageView).visibility = if (mDare?.firstUser?.hasVip == true) View.VISIBLE else View.GONE
        itemView.findViewById<View>(R.id.avatarFirstUserVipBackground).visibility =
                if (mDare?.firstUser?.hasVip == true) View.VISIBLE else View.GONE

        // A null challenger name is shown and bolded as "N/A".
        val descriptionWithBoldName = String.format(itemView.context.getString(R.string.open_challenges_opponent_challenges_you), mDare?.firstUser?.name ?: "N/A")
        (itemView.findViewById(R.id.tvFirstUserAction) as TextView).text =
                makeSectionOfTextBold(descriptionWithBoldName, mDare?.firstUser?.name ?: "N/A")

        // The listener gets the challenger's id, which may be null, and an empty string when the
        // name is missing.
        itemView.findViewById<ImageView>(R.id.ivFirstUserAvatar).setOnClickListener {
            mListener?.onUserClicked(mDare?.firstUser?.id, dare.firstUser?.name ?: "")
        }

        // toPlainString writes the BigDecimal without exponent notation, so a stake stored as 1E+2
        // shows as 100.
        itemView.findViewById<TextView>(R.id.tvReward).text = mDare?.dollarStake?.toPlainString()

        // A tap anywhere else on the row reports only the challenge id.
        itemView.setOnClickListener {
            mListener?.onItemClicked(dare.id)
        }

        itemView.findViewById<ImageView>(R.id.ivInfoButton).setOnClickListener {
            mListener?.onHowItWorksClicked()
        }
    }

    /**
     * Always false, the opposite of the gold opponent holder.
     */
    override fun isTimerDisposed(): Boolean {
        return false
    }

    override fun startTimer() {

    }

    override fun stopTimer() {

    }

}
