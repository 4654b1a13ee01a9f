/*
 * Binds a started-state challenge card in which the second user is shown as failed. It casts to
 * DareModel, loads the proof thumbnail and avatar with Picasso, and hands the header, vote results
 * and social row to inherited helpers. It then styles the second user as failed, shows a play
 * button only when a video proof exists, and fills the view count and description. The vote
 * buttons are hidden in favour of the voting bar. Taps on the card and on the play button send the
 * dare id to the listener.
 */
package com.fenrero.fenrero.features.base.darelist.presentation.adapter.viewholder

import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.base.darelist.domain.Challenge
import com.fenrero.fenrero.features.base.darelist.domain.DareModel
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.listeners.DareListItemListener
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.viewholder.base.BaseStartedStateViewHolder
import com.fenrero.fenrero.ui.widgets.ChallengeCardVotingBar
import com.fenrero.fenrero.utils.setTextFromHtml
import com.squareup.picasso.Picasso
import jp.wasabeef.picasso.transformations.CropCircleTransformation
import org.jetbrains.anko.textColor

class SixthStateViewHolder(
    private val isDetail: Boolean,
    itemView: View,
    val listener: DareListItemListener?
) :
    BaseStartedStateViewHolder(itemView) {

    override fun bindView(dare: Challenge, position: Int) {
        // The bare cast smart-casts dare to DareModel for the rest of the method and throws
        // ClassCastException for any other Challenge.
        dare as DareModel

        Picasso.get().load(dare.proofThumbnail)
            .placeholder(R.drawable.skeleton_gray_background)
            .error(R.drawable.skeleton_gray_background)
            .into(itemView.findViewById<ImageView>(R.id.ivThumbnail))
        // Clips the thumbnail to its view's outline so the image follows the view's shape.
        itemView.findViewById<ImageView>(R.id.ivThumbnail).clipToOutline = true

        Picasso.get().load(dare.secondUser?.avatar)
            .placeholder(R.drawable.ic_profile_no_avatar)
            .error(R.drawable.ic_profile_no_avatar)
            .transform(CropCircleTransformation())
            .into(itemView.findViewById<ImageView>(R.id.ivSecondUserAvatar))
        bindHeader(dare)
        bindVoteResults(dare)

        // Forces a non-null listener; the click handlers below rely on this.
        bindSocial(dare, position, listener!!)


        //  Second User Info
        itemView.findViewById<TextView>(R.id.tvSecondUserName).text = dare.secondUser?.name ?: "N/A"

        itemView.findViewById<ImageView>(R.id.ivSecondUserVip)?.visibility =
            if (dare.secondUser?.hasVip == true) View.VISIBLE else View.GONE

        //            Set Failed Status
        itemView.findViewById<View>(R.id.avatarSecondUserWhiteBackground).background =
            ContextCompat.getDrawable(itemView.context, R.drawable.circle_red)
        itemView.findViewById<TextView>(R.id.tvSecondUserName).setCompoundDrawablesWithIntrinsicBounds(
            ContextCompat.getDrawable(itemView.context, R.drawable.ic_failed_18dp), null, null, null
        )
        itemView.findViewById<TextView>(R.id.tvSecondUserName).textColor =
            ContextCompat.getColor(itemView.context,R.color.colorChallengeCardVotingFailed)


        // A missing name falls back to an empty string here, while the name text shows "N/A".
        setUserClickListener(itemView.findViewById<ImageView>(R.id.ivSecondUserAvatar), dare.secondUser?.id, dare.secondUser?.name?:"")
        setUserClickListener(itemView.findViewById<TextView>(R.id.tvSecondUserName),dare.secondUser?.id, dare.secondUser?.name?:"")

        itemView.findViewById<ImageView>(R.id.ivThumbnail).clipToOutline = true

        // The icon is shown only when a video proof exists, and a GONE view gets no clicks, so the
        // handler below runs only when videoProof was non-null at bind time.
        itemView.findViewById<AppCompatImageView>(R.id.ivPlayIcon).visibility =
            if (dare.videoProof == null) View.GONE else View.VISIBLE

        itemView.findViewById<AppCompatImageView>(R.id.ivPlayIcon).setOnClickListener {
            listener.onVideoPlayClicked(dare.id, position, dare.videoProof!!)
        }

        // The count is shown as plain number text; for example, 42 becomes "42".
        itemView.findViewById<AppCompatTextView>(R.id.tvViewsCount).text = "${dare.seenCount}"

        // Uses the same HTML-or-plain choice as the failed-state holder: links are clickable and
        // drawn with 0xFFFFFFFF, which toInt() wraps to -1, opaque white.
        if (dare.dareDescriptionHtml.isNotEmpty()) {
            itemView.findViewById<TextView>(R.id.tvChallengeDescription).setLinkTextColor(0xFFFFFFFF.toInt())
            itemView.findViewById<TextView>(R.id.tvChallengeDescription).movementMethod = LinkMovementMethod.getInstance()
            itemView.findViewById<TextView>(R.id.tvChallengeDescription).setTextFromHtml(dare.dareDescriptionHtml)
        } else {
            itemView.findViewById<TextView>(R.id.tvChallengeDescription).text = dare.dareDescription
        }

        if (dare.votedAgainst or dare.votedFor) {
            itemView.findViewById<LinearLayout>(R.id.rootVoteButtons).visibility = View.GONE
        }

        // On every card in this state the vote buttons end up hidden and the voting bar is shown.
        itemView.findViewById<LinearLayout>(R.id.rootVoteButtons).visibility = View.GONE
        itemView.findViewById<ChallengeCardVotingBar>(R.id.votingBar).visibility = View.VISIBLE
        itemView.setOnClickListener {
            listener?.onItemClicked(dare.id)
        }
    }
}
