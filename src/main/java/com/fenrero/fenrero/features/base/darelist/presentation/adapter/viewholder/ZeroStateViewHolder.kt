/*
 * Fills a challenge card in its initial state from a DareModel. It sets which user's avatar and
 * name appear, the action caption, the card and button backgrounds, the stake amount and icon, the
 * description and the main action button. bindView does everything in one pass, looking up each
 * view by id on every call. Most views are set in both branches of their condition, so a recycled
 * card does not keep values from its previous dare. The choices turn on proverIsCreator, the stake
 * type, and whether the current user is the creator or the approver.
 */
package com.fenrero.fenrero.features.base.darelist.presentation.adapter.viewholder

import android.graphics.Color
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.base.darelist.domain.Challenge
import com.fenrero.fenrero.features.base.darelist.domain.DareModel
import com.fenrero.fenrero.features.base.darelist.domain.stakeType
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.listeners.DareListItemListener
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.viewholder.base.BaseStateViewHolder
import com.fenrero.fenrero.features.challenge.domain.model.BetType
import com.fenrero.fenrero.utils.currentUserIsCreator
import com.fenrero.fenrero.utils.isCurrentUserAprover
import com.fenrero.fenrero.utils.isForCurrentUser
import com.fenrero.fenrero.utils.setTextFromHtml
import com.squareup.picasso.Picasso

import jp.wasabeef.picasso.transformations.CropCircleTransformation

/**
 * isDetail hides the action button. listener may be null, but both click handlers dereference it
 * with !!, so a null listener crashes on the first tap.
 */
class ZeroStateViewHolder(private val isDetail: Boolean, itemView: View,
                          private val listener: DareListItemListener?) :
    BaseStateViewHolder(itemView) {

    /**
     * Written at the start of each bindView with the dare being shown.
     */
    private var mDare: DareModel? = null

    override fun bindView(dare: Challenge, position: Int) {
        // The cast requires every Challenge bound here to be a DareModel; any other subtype throws
        // ClassCastException.
        mDare = dare as DareModel

        bindSocial(dare, position, listener)

        itemView.findViewById<ImageView>(R.id.ivInfoButton).setOnClickListener {
            mListener?.onInfoButtonClicked()
        }

        // When the prover is the creator, the first-user slot shows secondUser instead of
        // firstUser, so the card features the other party rather than the creator.
        if (dare.proverIsCreator) {
            // A null avatar sets the default drawable directly; Picasso's placeholder and error
            // only cover loading and failed loads of a non-null URL.
            if (dare.secondUser?.avatar != null) {
                Picasso.get().load(dare.secondUser!!.avatar)
                    .placeholder(R.drawable.ic_profile_no_avatar)
                    .error(R.drawable.ic_profile_no_avatar)
                    .transform(CropCircleTransformation())
                    .into(itemView.findViewById<ImageView>(R.id.ivFirstUserAvatar))
            } else {
                itemView.findViewById<ImageView>(R.id.ivFirstUserAvatar).setImageDrawable(
                    ContextCompat.getDrawable(itemView.context, R.drawable.ic_profile_no_avatar)
                )
            }

            itemView.findViewById<TextView>(R.id.tvFirstUserName).text = dare.secondUser?.name ?: "N/A"

            // Avatar and name open the same user, passing a possibly null id and an empty name
            // where the label shows "N/A".
            setUserClickListener(itemView.findViewById(R.id.ivFirstUserAvatar),
                dare.secondUser?.id, dare.secondUser?.name ?: "")
            setUserClickListener(itemView.findViewById(R.id.tvFirstUserName),
                dare.secondUser?.id, dare.secondUser?.name ?: "")
        } else {
            if (dare.firstUser?.avatar != null) {
                Picasso.get().load(dare.firstUser!!.avatar)
                    .placeholder(R.drawable.ic_profile_no_avatar)
                    .error(R.drawable.ic_profile_no_avatar)
                    .transform(CropCircleTransformation())
                    .into(itemView.findViewById<ImageView>(R.id.ivFirstUserAvatar))
            } else {
                itemView.findViewById<ImageView>(R.id.ivFirstUserAvatar).setImageDrawable(
                    ContextCompat.getDrawable(itemView.context, R.drawable.ic_profile_no_avatar)
                )
            }

            itemView.findViewById<TextView>(R.id.tvFirstUserName).text = dare.firstUser?.name ?: "N/A"

            setUserClickListener(itemView.findViewById(R.id.ivFirstUserAvatar),
                dare.firstUser?.id, dare.firstUser?.name ?: "")
            setUserClickListener(itemView.findViewById(R.id.tvFirstUserName),
                dare.firstUser?.id, dare.firstUser?.name ?: "")
        }

        // Branch order matters: a dare for the current user who is not the approver gets the first
        // caption even if proverIsCreator is true.
        itemView.findViewById<TextView>(R.id.tvFirstUserAction).text =
            when {
                dare.isForCurrentUser && !dare.isCurrentUserAprover -> FenreroApp.getString(R.string.challenge_card_challenges_anyone)
                dare.proverIsCreator -> FenreroApp.getString(R.string.challenge_card_will_prove_challenge)
                else -> FenreroApp.getString(R.string.challenge_card_challenges_you)
            }

        // A blue description background marks creator-proved dares, and red marks all others.
        itemView.findViewById<View>(R.id.rootContent).background = ContextCompat.getDrawable(itemView.context,
            if (dare.proverIsCreator)
                R.drawable.challenge_card_description_blue_background
            else
                R.drawable.challenge_card_description_red_background)

        // The stake matching the type is force-unwrapped, so a dare missing that stake throws
        // here. toPlainString avoids exponent notation, for example 1E+2 shows as 100.
        val reward = if (dare.stakeType() == BetType.DOLLAR) dare.dollarStake!! else dare.goldStake!!
        val rewardText = reward.toPlainString()
        // With no second user, a non-creator sees "you make" and the creator sees "they make".
        // Once a second user exists, only the approver sees "you make".
        val rewardTitle = when {
            dare.secondUser == null && !dare.currentUserIsCreator -> FenreroApp.getString(R.string.challenge_card_you_make)
            dare.secondUser == null && dare.currentUserIsCreator -> FenreroApp.getString(R.string.challenge_card_they_make)
            else -> if (dare.isCurrentUserAprover) FenreroApp.getString(R.string.challenge_card_you_make) else FenreroApp.getString(R.string.challenge_card_they_make)
        }

        itemView.findViewById<AppCompatImageView>(R.id.ivRewardType).setImageDrawable(ContextCompat.getDrawable(itemView.context,
            if (dare.stakeType() == BetType.GOLD)
                R.drawable.ic_gold_circle_yellow
            else
                R.drawable.ic_dollar_circle_green))

        itemView.findViewById<TextView>(R.id.tvRewardTitle).text = rewardTitle
        itemView.findViewById<TextView>(R.id.tvReward).text = rewardText

        // An HTML description gets white, clickable links through LinkMovementMethod. Otherwise
        // the plain dareDescription is shown.
        if (dare.dareDescriptionHtml.isNotEmpty()) {
            itemView.findViewById<TextView>(R.id.tvChallengeDescription).setLinkTextColor(Color.WHITE)
            itemView.findViewById<TextView>(R.id.tvChallengeDescription).movementMethod = LinkMovementMethod.getInstance()
            itemView.findViewById<TextView>(R.id.tvChallengeDescription).setTextFromHtml(dare.dareDescriptionHtml)
        } else {
            itemView.findViewById<TextView>(R.id.tvChallengeDescription).text = dare.dareDescription
        }


        // The creator and the approver never see the action button. Its gold or dollar background
        // is still set on every bind.
        itemView.findViewById<LinearLayout>(R.id.rootActionButton).also {
            if (dare.currentUserIsCreator || dare.isCurrentUserAprover)
                it.visibility = View.GONE
            else
                it.visibility = View.VISIBLE
        }.background = ContextCompat.getDrawable(itemView.context,
            if (dare.stakeType() == BetType.GOLD)
                R.drawable.challenge_card_action_button_gold_background
            else
                R.drawable.challenge_card_action_button_dollar_background)

        // Only when the creator is not the prover does the button show the reward amount and its
        // dollar or gold icon.
        if (!dare.proverIsCreator) {
            itemView.findViewById<TextView>(R.id.tvButtonReward).also {
                it.visibility = View.VISIBLE
                itemView.findViewById<AppCompatImageView>(R.id.ivButtonIcon).visibility = View.VISIBLE
                it.text = rewardText
                itemView.findViewById<AppCompatImageView>(R.id.ivButtonIcon).setImageDrawable(ContextCompat.getDrawable(itemView.context,
                    if (dare.stakeType() == BetType.DOLLAR)
                        R.drawable.ic_reward_dollar
                    else
                        R.drawable.ic_reward_gold))
            }
        } else {
            // INVISIBLE keeps the text's space in the layout while the icon is removed with GONE.
            itemView.findViewById<TextView>(R.id.tvButtonReward).also {
                it.text = ""
                it.visibility = View.INVISIBLE
                itemView.findViewById<AppCompatImageView>(R.id.ivButtonIcon).visibility = View.GONE
            }
        }

        // The caption mirrors the branch above: "challenge them" for creator-proved dares, "take
        // and make" for others.
        itemView.findViewById<TextView>(R.id.tvButtonTitle).text =  FenreroApp.getString(
            if (dare.proverIsCreator) R.string.challenge_card_challenge_them else R.string.challenge_card_take_and_make)

        itemView.findViewById<LinearLayout>(R.id.rootActionButton).setOnClickListener {
            listener!!.onFirstActionButtonClicked(dare, position)
        }

        // This runs after the visibility set above, so in detail view the button stays hidden
        // regardless of the user's role.
        if (isDetail) {
            itemView.findViewById<LinearLayout>(R.id.rootActionButton).visibility = View.GONE
        }

        // A tap anywhere on the card passes only the dare id, unlike the button, which passes the
        // dare and its position.
        itemView.setOnClickListener {
            listener!!.onItemClicked(dare.id)
        }

    }
}
