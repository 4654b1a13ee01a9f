/*
 * Binds one open-challenge row in which the opponent is the one who will prove the challenge,
 * filling the row from the DareModel's secondUser. The timer hooks do nothing and isTimerDisposed
 * reports true, so this row has no countdown. bindView fills the description, the opponent's
 * avatar, name and VIP badge, the action line and the reward. It then sends clicks on the avatar,
 * the row and the info button to the listener.
 */
package com.fenrero.fenrero.features.openchallenges.presentation.adapter

import android.annotation.SuppressLint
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

class OpenChallengeOpponentProvesDollarViewHolder(itemView: View, private val mListener: OpenChallengeRedesignedItemListener?) : OpenedChallengeRedesignedViewHolder(itemView, mListener) {


    /**
     * Set on each bind. The avatar click listener reads it at click time, so it reflects the most
     * recently bound item.
     */
    private var mDare: DareModel? = null

    override fun isTimerDisposed(): Boolean {
        return true
    }

    override fun startTimer() {
        //no op
    }

    override fun stopTimer() {
        //no op
    }

    @SuppressLint("SetTextI18n")
    override fun bindView(dare: Challenge, position: Int) {
        // Throws ClassCastException if the item is not a DareModel, so only DareModel items may be
        // routed to this holder.
        val dare = dare as DareModel
        mDare = dare
        // HTML descriptions get white, tappable links through LinkMovementMethod. An empty HTML
        // string falls back to the plain dareDescription.
        if (dare.dareDescriptionHtml.isNotEmpty()) {
            itemView.findViewById<TextView>(R.id.tvChallengeDescription).setLinkTextColor(Color.WHITE)
            itemView.findViewById<TextView>(R.id.tvChallengeDescription).movementMethod = LinkMovementMethod.getInstance()
            itemView.findViewById<TextView>(R.id.tvChallengeDescription).setTextFromHtml(dare.dareDescriptionHtml)
        } else {
            itemView.findViewById<TextView>(R.id.tvChallengeDescription).text = dare.dareDescription
        }


        // The opponent is shown in the layout's "first user" views. A null avatar URL sets the
        // placeholder directly instead of going through Picasso.
        if (mDare?.secondUser?.avatar != null) {
            Picasso.get()
                .load(mDare?.secondUser?.avatar)
                .placeholder(R.drawable.ic_profile_no_avatar)
                .error(R.drawable.ic_profile_no_avatar)
                .transform(CropCircleTransformation())
                .into(itemView.findViewById<ImageView>(R.id.ivFirstUserAvatar))
        } else {
            itemView.findViewById<ImageView>(R.id.ivFirstUserAvatar).setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_profile_no_avatar))
        }
        // A missing opponent name shows "N/A" here and in the action line, but the avatar click
        // callback passes an empty string instead.
        itemView.findViewById<TextView>(R.id.tvFirstUserName).text = mDare?.secondUser?.name ?: "N/A"
        // The badge and its background are toggled together. A null secondUser or hasVip counts as
        // no VIP.
        itemView.findViewById<ImageView>(R.id.ivFirstUserVip).visibility = if (mDare?.secondUser?.hasVip == true) View.VISIBLE else View.GONE
        itemView.findViewById<View>(R.id.avatarFirstUserVipBackground).visibility = if (mDare?.secondUser?.hasVip == true) View.VISIBLE else View.GONE

        val actionFormat = itemView.context.getString(R.string.open_challenges_opponent_will_prove)
        // Example: if the format were "%s will prove" and the name were Sam, the text would become
        // "Sam will prove", with "Sam" made bold.
        val formattedActionString: String = String.format(actionFormat, mDare?.secondUser?.name ?: "N/A")
        itemView.findViewById<TextView>(R.id.tvFirstUserAction).text = makeSectionOfTextBold(formattedActionString, mDare?.secondUser?.name ?: "N/A")
        itemView.findViewById<ImageView>(R.id.ivFirstUserAvatar).setOnClickListener {
            mListener?.onUserClicked(mDare?.secondUser?.id, dare.secondUser?.name ?: "")
        }
        // toPlainString renders the stake without exponent notation. A null stake sets null text,
        // which leaves the field empty.
        itemView.findViewById<TextView>(R.id.tvReward).text = mDare?.dollarStake?.toPlainString()

        // Listeners are reassigned on every bind, which replaces those of the previously bound
        // item when the holder is recycled.
        itemView.setOnClickListener {
            mListener?.onItemClicked(dare.id)
        }
        itemView.findViewById<ImageView>(R.id.ivInfoButton).setOnClickListener {
            mListener?.onHowItWorksClicked()
        }

    }
}
