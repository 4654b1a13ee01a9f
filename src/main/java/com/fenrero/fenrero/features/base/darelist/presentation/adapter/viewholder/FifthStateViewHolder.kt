/*
 * Binds a started-state challenge card, where the second user is shown as having completed the
 * dare. It loads the proof thumbnail and the second avatar inside try blocks, then calls the base
 * helpers bindHeader, bindVoteResults and bindSocial. After that it styles the second user in
 * green, shows the play button only for video proofs, and fills the view count and description.
 * Vote buttons end up hidden and the voting bar shown in every case. The item must be a DareModel,
 * and the listener must be non-null because bindSocial receives it force-unwrapped.
 */
package com.fenrero.fenrero.features.base.darelist.presentation.adapter.viewholder

import android.graphics.Color
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.core.content.ContextCompat
import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.base.darelist.domain.Challenge
import com.fenrero.fenrero.features.base.darelist.domain.DareModel
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.listeners.DareListItemListener
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.viewholder.base.BaseStartedStateViewHolder
import com.fenrero.fenrero.utils.setTextFromHtml
import com.squareup.picasso.Picasso
import jp.wasabeef.picasso.transformations.CropCircleTransformation
import kotlinx.android.synthetic.main.dare_state_started_item_row.view.*
import org.jetbrains.anko.textColor

class FifthStateViewHolder(

    private val isDetail: Boolean,
    itemView: View,
    val listener: DareListItemListener?

) : BaseStartedStateViewHolder(itemView) {

    override fun bindView(challenge: Challenge, position: Int) {

        // If building or starting the request throws, any pending request for this view is
        // cancelled. The skeleton image is then set directly, so a recycled row does not keep an
        // earlier thumbnail.
        try {

            Picasso.get()
                .load((challenge as DareModel).proofThumbnail)
                .placeholder(R.drawable.skeleton_gray_background)
                .error(R.drawable.skeleton_gray_background)
                .into(itemView.ivThumbnail)

        } catch (e: Exception) {

            e.printStackTrace()
            Picasso.get().cancelRequest(itemView.ivThumbnail)
            itemView.ivThumbnail.setImageResource(R.drawable.skeleton_gray_background)

        }

        // clipToOutline clips the image to the view's outline, which comes from its background
        // shape by default.
        itemView.ivThumbnail.clipToOutline = true

        // Avatar failures are only logged. The view keeps whatever it showed before.
        try {

            Picasso.get()
                .load((challenge as DareModel).secondUser?.avatar)
                .placeholder(R.drawable.ic_profile_no_avatar)
                .error(R.drawable.ic_profile_no_avatar)
                .transform(CropCircleTransformation())
                .into(itemView.ivSecondUserAvatar)

        } catch (e: Exception) {

            e.printStackTrace()

        }

        // This is the first cast outside a try block, so a non-DareModel item throws
        // ClassCastException here. After this line, challenge is smart-cast, which lets later
        // lines read its fields without a cast.
        bindHeader(challenge as DareModel)
        bindVoteResults(challenge as DareModel)
        // Passing listener!! throws NullPointerException if the holder was built without a
        // listener.
        bindSocial(challenge as DareModel, position, listener!!)

        // The label shows "N/A" when the user or name is missing, while the click listeners below
        // receive an empty name.
        itemView.tvSecondUserName.text = "${(challenge as DareModel).secondUser?.name ?: "N/A"}"

        itemView.ivSecondUserVip?.visibility = if ((challenge as DareModel).secondUser?.hasVip == true) View.VISIBLE else View.GONE

        // The green circle, the completed icon and the completed colour together mark the second
        // user as finished.
        itemView.avatarSecondUserWhiteBackground.background = ContextCompat.getDrawable(itemView.context, R.drawable.circle_green)
        itemView.tvSecondUserName.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(itemView.context, R.drawable.ic_completed_18dp), null, null, null)

        itemView.tvSecondUserName.textColor = ContextCompat.getColor(itemView.context, R.color.colorChallengeCardVotingCompleted)

        setUserClickListener(itemView.ivSecondUserAvatar, (challenge as DareModel).secondUser?.id, (challenge as DareModel).secondUser?.name ?: "")
        setUserClickListener(itemView.tvSecondUserName, (challenge as DareModel).secondUser?.id, (challenge as DareModel).secondUser?.name ?: "")

        itemView.ivThumbnail.clipToOutline = true

        // The play tap force-unwraps videoProof. That only holds because the icon is hidden
        // whenever videoProof is null.
        itemView.ivPlayIcon.visibility = if (challenge.videoProof == null) View.GONE else View.VISIBLE

        itemView.ivPlayIcon.setOnClickListener {

            listener!!.onVideoPlayClicked((challenge as DareModel).id, position, (challenge as DareModel).videoProof!!)

        }

        // seenCount is shown as a raw number with no formatting.
        itemView.tvViewsCount.text = "${challenge.seenCount}"

        if (challenge.dareDescriptionHtml.isNotEmpty()) {

            itemView.tvChallengeDescription.setLinkTextColor(Color.WHITE)
            itemView.tvChallengeDescription.movementMethod = LinkMovementMethod.getInstance()
            itemView.tvChallengeDescription.setTextFromHtml(challenge.dareDescriptionHtml)

        } else itemView.tvChallengeDescription.text = challenge.dareDescription

        if(challenge.votedAgainst or challenge.votedFor) {

            itemView.rootVoteButtons.visibility = View.GONE

        }

        // Whatever the user's voting flags are, the buttons are hidden here, so this card only
        // displays results.
        itemView.rootVoteButtons.visibility = View.GONE
        itemView.votingBar.visibility = View.VISIBLE

        // The safe call lets the row tap do nothing with a null listener, but bindSocial above has
        // already required a non-null one.
        itemView.setOnClickListener {

            listener?.onItemClicked((challenge as DareModel).id)

        }

    }

}
