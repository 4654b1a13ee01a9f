/*
 * Fills one open-state challenge card from a DareModel. Its single entry, bindView, does several
 * things: it chooses whose avatar and name fill the first user slot, builds the action, reward and
 * button captions from how the current user relates to both users, and shows or hides the waiting
 * text, action button and cancel link. Each visibility it changes is set on both branches, because
 * a recycled holder otherwise keeps the previous item's state. The isDetail flag switches between
 * list and detail layouts. Clicks go to either mListener or the constructor listener.
 */
package com.fenrero.fenrero.features.base.darelist.presentation.adapter.viewholder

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
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.viewholder.base.BaseOpenStateViewHolder
import com.fenrero.fenrero.features.challenge.domain.model.BetType
import com.fenrero.fenrero.utils.currentUserIsCreator
import com.fenrero.fenrero.utils.currentUserId
import com.fenrero.fenrero.utils.isForCurrentUser
import com.fenrero.fenrero.utils.setTextFromHtml
import com.squareup.picasso.Picasso
import jp.wasabeef.picasso.transformations.CropCircleTransformation

/**
 * In detail mode (isDetail true) the main action button is always hidden, the cancel link can
 * appear, and the waiting-for-opponent text never shows.
 */
class FirstStateViewHolder(
    private val isDetail: Boolean,
    itemView: View,
    val listener: DareListItemListener?
) : BaseOpenStateViewHolder(itemView) {

    /**
     * Reassigned at the start of every bindView, so it always refers to the item currently bound.
     */
    private var mDare: DareModel? = null

    override fun bindView(dare: Challenge, position: Int) {

        // Precondition: dare must be a DareModel, otherwise this cast throws ClassCastException.
        mDare = dare as DareModel

        // The social part is bound first with the same listener and position, before this card's
        // own views are filled.
        bindSocial(mDare!!, position, listener)

        itemView.findViewById<ImageView>(R.id.ivInfoButton).setOnClickListener {
            // This uses mListener, not the listener passed to the constructor, so the info click
            // depends on that field being set.
            mListener?.onInfoButtonClicked()
        }

        // Cancelling first stops a slow image load started for the item this view held earlier
        // from landing on it after the new avatar is set.
        Picasso.get().cancelRequest(itemView.findViewById<ImageView>(R.id.ivFirstUserAvatar))
        // The first slot shows secondUser when the prover is the creator, and firstUser otherwise.
        if (mDare!!.proverIsCreator) {
            if (null != mDare!!.secondUser?.avatar) {
                Picasso.get().load(mDare!!.secondUser?.avatar)
                        .placeholder(R.drawable.ic_profile_no_avatar)
                        .error(R.drawable.ic_profile_no_avatar)
                        .transform(CropCircleTransformation())
                        .into(itemView.findViewById<ImageView>(R.id.ivFirstUserAvatar))
            } else {
                // A null avatar skips Picasso and sets the placeholder straight away, so no image
                // from an earlier bind stays on the view.
                itemView.findViewById<ImageView>(R.id.ivFirstUserAvatar).setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_profile_no_avatar))
            }

            itemView.findViewById<TextView>(R.id.tvFirstUserName).text = mDare!!.secondUser?.name ?: "N/A"

            // The user id may be null and the name falls back to an empty string, while the label
            // above falls back to "N/A".
            setUserClickListener(itemView.findViewById(R.id.ivFirstUserAvatar), mDare!!.secondUser?.id, mDare!!.secondUser?.name ?: "")
            setUserClickListener(itemView.findViewById(R.id.tvFirstUserName), mDare!!.secondUser?.id, mDare!!.secondUser?.name ?: "")
        } else {
            if (null != mDare!!.firstUser?.avatar) {
                Picasso.get().load(mDare!!.firstUser?.avatar)
                        .placeholder(R.drawable.ic_profile_no_avatar)
                        .error(R.drawable.ic_profile_no_avatar)
                        .transform(CropCircleTransformation())
                        .into(itemView.findViewById<ImageView>(R.id.ivFirstUserAvatar))
            } else {
                itemView.findViewById<ImageView>(R.id.ivFirstUserAvatar).setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_profile_no_avatar))
            }

            itemView.findViewById<TextView>(R.id.tvFirstUserName).text = mDare!!.firstUser?.name ?: "N/A"

            setUserClickListener(itemView.findViewById(R.id.ivFirstUserAvatar), mDare!!.firstUser?.id, mDare!!.firstUser?.name ?: "")
            setUserClickListener(itemView.findViewById(R.id.tvFirstUserName), mDare!!.firstUser?.id, mDare!!.firstUser?.name ?: "")
        }

        // These start empty. Only the first two branches set buttonTitle, and if the card is for
        // the current user but their id matches neither checked user, no branch runs and all three
        // stay empty.
        var rewardTitle = ""
        var buttonTitle = ""
        var actionTitle = ""
        // The first match wins. For example, with isForCurrentUser true, proverIsCreator false and
        // the current user as secondUser, the card reads "take and make" with "you make" as the
        // reward title.
        when {
            mDare!!.isForCurrentUser && !mDare!!.proverIsCreator && mDare!!.secondUser?.id == currentUserId -> {
                buttonTitle = FenreroApp.getString(R.string.challenge_card_take_and_make)
                rewardTitle = FenreroApp.getString(R.string.challenge_card_you_make)
                actionTitle = FenreroApp.getString(R.string.challenge_card_challenges_you)
            }
            mDare!!.isForCurrentUser && mDare!!.proverIsCreator && mDare!!.firstUser?.id == currentUserId -> {
                buttonTitle = FenreroApp.getString(R.string.challenge_card_challenge_them)
                rewardTitle = FenreroApp.getString(R.string.challenge_card_they_make)
                actionTitle = FenreroApp.getString(R.string.challenge_card_will_prove_challenge)
            }
            mDare!!.isForCurrentUser && mDare!!.proverIsCreator && mDare!!.secondUser?.id == currentUserId -> {
                rewardTitle = FenreroApp.getString(R.string.challenge_card_you_make)
                actionTitle = FenreroApp.getString(R.string.challenge_card_will_prove_challenge)
            }
            mDare!!.isForCurrentUser && !mDare!!.proverIsCreator && mDare!!.firstUser?.id == currentUserId -> {
                rewardTitle = FenreroApp.getString(R.string.challenge_card_they_make)
                actionTitle = String.format(FenreroApp.getString(R.string.challenge_card_chalenges), mDare!!.secondUser?.name ?: "N/A")
            }
            // For cards not meant for the current user, only proverIsCreator decides between the
            // two caption sets.
            !mDare!!.isForCurrentUser && mDare!!.proverIsCreator -> {
                rewardTitle = FenreroApp.getString(R.string.challenge_card_they_make)
                actionTitle = FenreroApp.getString(R.string.challenge_card_will_prove_challenge)
            }
            !mDare!!.isForCurrentUser -> {
                rewardTitle = FenreroApp.getString(R.string.challenge_card_they_make)
                actionTitle = String.format(FenreroApp.getString(R.string.challenge_card_chalenges), mDare!!.secondUser?.name ?: "N/A")
            }
        }
        itemView.findViewById<TextView>(R.id.tvFirstUserAction).text = actionTitle

        // The description background follows proverIsCreator: blue when the prover is the creator,
        // red otherwise.
        itemView.findViewById<View>(R.id.rootContent).background =
            ContextCompat.getDrawable(itemView.context, if (mDare!!.proverIsCreator) R.drawable.challenge_card_description_blue_background else R.drawable.challenge_card_description_red_background)

        // A DOLLAR stake shows dollarStake and any other stake type shows goldStake. The chosen
        // field is force-unwrapped, so a null stake throws here. toPlainString avoids exponent
        // notation such as 1E+3.
        val reward = if (mDare!!.stakeType() == BetType.DOLLAR)
            mDare!!.dollarStake!!.toPlainString()
        else
            mDare!!.goldStake!!.toPlainString()

        // The icon checks for GOLD while the amount above checks for DOLLAR.
        itemView.findViewById<AppCompatImageView>(R.id.ivRewardType).setImageDrawable(
            ContextCompat.getDrawable(itemView.context,
                if (mDare!!.stakeType() == BetType.GOLD) R.drawable.ic_gold_circle_yellow
                else R.drawable.ic_dollar_circle_green))
        itemView.findViewById<TextView>(R.id.tvRewardTitle).text = rewardTitle
        itemView.findViewById<TextView>(R.id.tvReward).text = reward

        // HTML wins whenever it is non-empty. The link colour -1 is the ARGB int for opaque white,
        // and LinkMovementMethod makes links in the text respond to taps.
        if (mDare!!.dareDescriptionHtml.isNotEmpty()) {
            itemView.findViewById<TextView>(R.id.tvChallengeDescription).setLinkTextColor(-1)
            itemView.findViewById<TextView>(R.id.tvChallengeDescription).movementMethod = LinkMovementMethod.getInstance()
            itemView.findViewById<TextView>(R.id.tvChallengeDescription).setTextFromHtml(mDare!!.dareDescriptionHtml)
        } else {
            itemView.findViewById<TextView>(R.id.tvChallengeDescription).text = mDare!!.dareDescription
        }

        // This text shows only on list cards that are not for the current user and whose prover is
        // the creator, and it names firstUser.
        if (!mDare!!.isForCurrentUser && mDare!!.proverIsCreator && !isDetail) {
            itemView.findViewById<TextView>(R.id.tvWaitingForOpponent).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tvWaitingForOpponent).text = String.format(
                FenreroApp.getString(R.string.challenge_card_waiting_for_opponent),
                mDare!!.firstUser?.name ?: "N/A"
            )
        } else {
            itemView.findViewById<TextView>(R.id.tvWaitingForOpponent).visibility = View.GONE
        }

        // The action button appears only when the card is for the current user and that user is
        // not its creator. Its background follows the stake type, just as the reward icon does.
        if (mDare!!.isForCurrentUser && !mDare!!.currentUserIsCreator) {
            itemView.findViewById<LinearLayout>(R.id.rootActionButton).visibility = View.VISIBLE
            itemView.findViewById<LinearLayout>(R.id.rootActionButton).background =
                ContextCompat.getDrawable(
                    itemView.context,
                    if (mDare!!.stakeType() == BetType.GOLD) R.drawable.challenge_card_action_button_gold_background
                    else R.drawable.challenge_card_action_button_dollar_background
                )
            itemView.findViewById<TextView>(R.id.tvButtonTitle).text = buttonTitle

            // The reward amount and icon appear on the button only in the "take and make" case.
            // That is the only case among those reachable here where buttonTitle was given a
            // value.
            if (!mDare!!.proverIsCreator && mDare!!.secondUser?.id == currentUserId) {
                itemView.findViewById<TextView>(R.id.tvButtonReward).visibility = View.VISIBLE
                itemView.findViewById<AppCompatImageView>(R.id.ivButtonIcon).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tvButtonReward).text = reward
                itemView.findViewById<AppCompatImageView>(R.id.ivButtonIcon).setImageDrawable(
                    ContextCompat.getDrawable(
                        itemView.context,
                        if (mDare!!.stakeType() == BetType.DOLLAR) R.drawable.ic_reward_dollar else R.drawable.ic_reward_gold
                    )
                )
            } else {
                // The reward text is made INVISIBLE so it keeps its space, while the icon is made
                // GONE and frees its space.
                itemView.findViewById<TextView>(R.id.tvButtonReward).text = ""
                itemView.findViewById<TextView>(R.id.tvButtonReward).visibility = View.INVISIBLE
                itemView.findViewById<AppCompatImageView>(R.id.ivButtonIcon).visibility = View.GONE
            }

            // listener is force-unwrapped on click, so a holder created with a null listener
            // crashes when this button is tapped.
            itemView.findViewById<LinearLayout>(R.id.rootActionButton).setOnClickListener { listener!!.onFirstActionButtonClicked(dare, position)}
        } else {
            itemView.findViewById<LinearLayout>(R.id.rootActionButton).visibility = View.GONE
        }

        // The cancel link uses the same condition as the action button, limited to detail mode,
        // and it calls the listener only if one is present.
        if (mDare!!.isForCurrentUser && !mDare!!.currentUserIsCreator && isDetail) {
            itemView.findViewById<TextView>(R.id.tvCancelChallenge).visibility = View.VISIBLE

            itemView.findViewById<TextView>(R.id.tvCancelChallenge).setOnClickListener { listener?.onCancelChallengeClicked(dare,position) }
        } else {
            itemView.findViewById<TextView>(R.id.tvCancelChallenge).visibility = View.GONE
        }

        // This must stay after the action-button block, because in detail mode it overrides the
        // VISIBLE set there.
        if (isDetail) {
            itemView.findViewById<LinearLayout>(R.id.rootActionButton).visibility = View.GONE
        }

        itemView.setOnClickListener {
            // The whole card reports only the dare id, and it also force-unwraps listener.
            listener!!.onItemClicked(dare.id)
        }
    }
}
