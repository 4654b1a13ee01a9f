/*
 * Binds a state-4 dare card from a DareModel. It loads the proof thumbnail and the second user's
 * circular avatar with Picasso, and calls the base class's bindHeader, bindVoteResults and
 * bindSocial. It then fills in the second user's name and VIP marks, the description, the view
 * count and the play icon. Whether the vote buttons or the voting bar show depends on isDetail, on
 * whether the dare is for the current user, and on whether a vote was cast. Every click is
 * forwarded to DareListItemListener with the model id or with the adapter position given at bind
 * time.
 */
package com.fenrero.fenrero.features.base.darelist.presentation.adapter.viewholder

import android.graphics.Color
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.base.darelist.domain.Challenge
import com.fenrero.fenrero.features.base.darelist.domain.DareModel
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.listeners.DareListItemListener
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.viewholder.base.BaseStartedStateViewHolder
import com.fenrero.fenrero.ui.widgets.ChallengeCardVotingBar
import com.fenrero.fenrero.utils.isForCurrentUser
import com.fenrero.fenrero.utils.setTextFromHtml
import com.squareup.picasso.Picasso
import jp.wasabeef.picasso.transformations.CropCircleTransformation

/**
 * Dare list item state: 4
 */
class FourthStateViewHolder(
    private val isDetail: Boolean,
    itemView: View,
    val listener: DareListItemListener?
) : BaseStartedStateViewHolder(itemView) {

    override fun bindView(dare: Challenge, position: Int) {

        // The adapter must only route DareModel items to this holder, because any other Challenge
        // makes this cast throw.
        val model = dare as DareModel
        Picasso
            .get()
            .load(model.proofThumbnail)
            .placeholder(R.drawable.skeleton_gray_background)
            .error(R.drawable.skeleton_gray_background)
            .into(itemView.findViewById(R.id.ivThumbnail) as ImageView)

        bindHeader(model)
        bindVoteResults(model)
        // The listener must be non-null at this point. After the !! Kotlin smart-casts the val,
        // which is why the click handlers below call listener without a safe call.
        bindSocial(model, position, listener!!)

        //Second user
        val secondUser = model.secondUser
        Picasso
            .get()
            .load(secondUser?.avatar)
            .placeholder(R.drawable.ic_profile_no_avatar)
            .error(R.drawable.ic_profile_no_avatar)
            .transform(CropCircleTransformation())
            .into(itemView.findViewById(R.id.ivSecondUserAvatar) as ImageView)
        
        // When no second user is attached, the name reads "N/A" and the avatar falls back to the
        // no-avatar drawable.
        itemView.findViewById<TextView>(R.id.tvSecondUserName).text =
            secondUser?.name ?: "N/A"

        // The safe call lets layouts without the VIP views still bind, and both the badge and its
        // background follow the same hasVip test.
        itemView.findViewById<ImageView>(R.id.ivSecondUserVip)?.visibility =
            if (secondUser?.hasVip == true) {
                View.VISIBLE
            } else {
                View.GONE
            }
        itemView.findViewById<View>(R.id.avatarSecondUserVipBackground)?.visibility =
            if (secondUser?.hasVip == true) {
                View.VISIBLE
            } else {
                View.GONE
            }

        // The avatar and the name get the same click target. A missing second user passes a null
        // id and an empty name.
        setUserClickListener(itemView.findViewById<ImageView>(R.id.ivSecondUserAvatar),
            secondUser?.id, secondUser?.name ?: "")
        setUserClickListener(itemView.findViewById<TextView>(R.id.tvSecondUserName),
            secondUser?.id, secondUser?.name ?: "")

        itemView.findViewById<ImageView>(R.id.ivThumbnail).apply {
            // This clips the loaded image to the view's outline, so the picture takes the
            // background's shape.
            clipToOutline = true
        }

        itemView.findViewById<AppCompatImageView>(R.id.ivPlayIcon).apply {
            // Both visibilities are set on every bind, so a recycled view never keeps the icon
            // from an earlier item.
            visibility = if (model.videoProof == null) View.GONE else View.VISIBLE
        }

        itemView.findViewById<AppCompatImageView>(R.id.ivPlayIcon).setOnClickListener(object:
            View.OnClickListener {
            override fun onClick(v: View?) {
                // The icon is only visible when videoProof was non-null at bind, and the !! relies
                // on that.
                listener.onVideoPlayClicked(model.id, position, model.videoProof!!)
            }
        })

        //is voted
        val isVoted = model.votedAgainst or model.votedFor

        itemView.findViewById<AppCompatTextView>(R.id.tvViewsCount).text =
            model.seenCount.toString()

        // A non-empty HTML description wins. Links are drawn white and made tappable through
        // LinkMovementMethod. Otherwise the plain description text is shown.
        if (model.dareDescriptionHtml.isNotEmpty()) {
            itemView.findViewById<TextView>(R.id.tvChallengeDescription).setLinkTextColor(Color.WHITE)
            itemView.findViewById<TextView>(R.id.tvChallengeDescription).movementMethod = LinkMovementMethod.getInstance()
            itemView.findViewById<TextView>(R.id.tvChallengeDescription).setTextFromHtml(model.dareDescriptionHtml)
        } else {
            itemView.findViewById<TextView>(R.id.tvChallengeDescription).text = model.dareDescription
        }

        // Vote buttons are hidden on the detail screen, on the user's own dare, or after a vote.
        // For example, isDetail false, not own and not voted leaves them visible.
        itemView.findViewById<LinearLayout>(R.id.rootVoteButtons).visibility =
            if (isDetail || model.isForCurrentUser || isVoted) {
                View.GONE
            } else {
                View.VISIBLE
            }

        // The voting bar is the counterpart of the buttons and shows for own or voted dares. With
        // isDetail true, not own and not voted, both are GONE.
        itemView.findViewById<ChallengeCardVotingBar>(R.id.votingBar).visibility =
            if (model.isForCurrentUser or isVoted) {
                View.VISIBLE
            } else {
                View.GONE
            }

        itemView.findViewById<FrameLayout>(R.id.btnFirstAction).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // The action buttons pass the original Challenge rather than the cast model,
                // together with the position captured at bind time.
                listener.onFirstActionButtonClicked(dare, position)
            }
        })
        itemView.findViewById<FrameLayout>(R.id.btnSecondAction).setOnClickListener(object :
            View.OnClickListener{
            override fun onClick(v: View?) {
                listener.onSecondActionButtonClicked(dare, position)
            }
        })
        itemView.setOnClickListener { listener?.onItemClicked(model.id) }

    }
}
