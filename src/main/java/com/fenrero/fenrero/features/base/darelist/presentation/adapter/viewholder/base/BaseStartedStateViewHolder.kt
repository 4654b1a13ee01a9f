/*
 * Fills the shared views of a card for a dare that has started: a header with the other
 * participant, the stake and the difficulty, and a voting bar whose text and colour depend on the
 * dare's status and on how the current user voted. Subclasses call the protected bindHeader and
 * bindVoteResults from their own binding code. Each view is looked up by id on every call, not
 * cached. bindHeader also subscribes to the app-wide RxBus for hide-hint events, and keeps one
 * such subscription per holder, which each rebind replaces.
 */
package com.fenrero.fenrero.features.base.darelist.presentation.adapter.viewholder.base

import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.appolica.flubber.Flubber
import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.events.MyChallengeHideHintEvent
import com.fenrero.fenrero.features.base.darelist.domain.DareModel
import com.fenrero.fenrero.features.base.darelist.domain.DareStatus
import com.fenrero.fenrero.features.base.darelist.domain.stakeType
import com.fenrero.fenrero.features.challenge.domain.model.BetType
import com.fenrero.fenrero.rx.RxBus
import com.fenrero.fenrero.ui.widgets.ChallengeCardRewardRating
import com.fenrero.fenrero.ui.widgets.ChallengeCardVotingBar
import com.fenrero.fenrero.utils.isCurrentUserVoted
import com.fenrero.fenrero.utils.isForCurrentUser
import com.squareup.picasso.Picasso
import io.reactivex.android.schedulers.AndroidSchedulers
import jp.wasabeef.picasso.transformations.CropCircleTransformation

/**
 * Abstract base for started-state card holders; setUserClickListener and mRxCompositeDisposable
 * are not declared here and come from BaseStateViewHolder.
 */
abstract class BaseStartedStateViewHolder constructor(itemView: View) : BaseStateViewHolder(itemView) {

    /**
     * Bind header info.
     *
     * @param dare Dare data class.
     */
    protected fun bindHeader(dare: DareModel){
        // The avatar load is wrapped in try/catch, so an exception thrown while setting up the
        // request only prints a stack trace and the rest of the header still binds; both the
        // placeholder and the error image are the no-avatar icon, cropped to a circle like the
        // loaded avatar.
        try {
            Picasso.get()
                    .load(dare.secondUser?.avatar)
                    .placeholder(R.drawable.ic_profile_no_avatar)
                    .error(R.drawable.ic_profile_no_avatar)
                    .transform(CropCircleTransformation())
                    .into(itemView.findViewById<ImageView>(R.id.ivFirstUserAvatar))
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The first-user slots show dare.secondUser; a missing user or name shows "N/A", and the
        // VIP badge and its background appear only when hasVip is exactly true, so a null flag or
        // missing user counts as not VIP.
        itemView.findViewById<TextView>(R.id.tvFirstUserName).text = dare.secondUser?.name ?: "N/A"
        // The safe calls here let layouts that lack the VIP views bind without a null-pointer
        // failure, while the name TextView above is assumed present.
        itemView.findViewById<ImageView>(R.id.ivFirstUserVip)?.visibility = if (dare.secondUser?.hasVip == true) View.VISIBLE else View.GONE
        itemView.findViewById<View>(R.id.avatarFirstUserVipBackground)?.visibility = if (dare.secondUser?.hasVip == true) View.VISIBLE else View.GONE
        // Avatar and name both open the same user, passing the id, which may be null, and the
        // name, which falls back to an empty string rather than "N/A".
        setUserClickListener(itemView.findViewById(R.id.ivFirstUserAvatar), dare.secondUser?.id, dare.secondUser?.name ?: "")
        setUserClickListener(itemView.findViewById(R.id.tvFirstUserName), dare.secondUser?.id, dare.secondUser?.name ?: "")
        setUserClickListener(itemView.findViewById(R.id.ivFirstUserAvatar), dare.secondUser?.id, dare.secondUser?.name ?: "")
        setUserClickListener(itemView.findViewById(R.id.tvFirstUserName), dare.secondUser?.id, dare.secondUser?.name ?: "")

        // In FIFTH and SIXTH the badge background is made visible even for a non-VIP user and
        // recoloured, green for FIFTH and red for SIXTH, with a completed or failed icon left of
        // the name and a matching text colour; for any other status these lines are skipped.
        if (dare.status == DareStatus.FIFTH) {
            itemView.findViewById<View>(R.id.avatarFirstUserVipBackground)?.visibility = View.VISIBLE
            itemView.findViewById<View>(R.id.avatarFirstUserVipBackground)?.background = ContextCompat.getDrawable(itemView.context, R.drawable.circle_green)
            itemView.findViewById<TextView>(R.id.tvFirstUserName).setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(itemView.context, R.drawable.ic_completed_18dp), null, null, null)
            itemView.findViewById<TextView>(R.id.tvFirstUserName).setTextColor(ContextCompat.getColor(itemView.context, R.color.colorDollar))
        } else if (dare.status == DareStatus.SIXTH) {
            itemView.findViewById<View>(R.id.avatarFirstUserVipBackground)?.visibility = View.VISIBLE
            itemView.findViewById<View>(R.id.avatarFirstUserVipBackground)?.background = ContextCompat.getDrawable(itemView.context, R.drawable.circle_red)
            itemView.findViewById<TextView>(R.id.tvFirstUserName).setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(itemView.context, R.drawable.ic_failed_18dp), null, null, null)
            itemView.findViewById<TextView>(R.id.tvFirstUserName).setTextColor(ContextCompat.getColor(itemView.context, R.color.colorPrimary))
        }

        // Reward type and amount both follow stakeType(): for DOLLAR the dollar stake is shown
        // with toPlainString, so 1.50 reads "1.50" with no exponent; for any other stake type the
        // gold stake is cut to a whole number, so 12.9 reads "12".
        itemView.findViewById<ChallengeCardRewardRating>(R.id.rewardRating).rewardType =
                if (dare.stakeType() == BetType.DOLLAR) ChallengeCardRewardRating.RewardType.DOLLAR else ChallengeCardRewardRating.RewardType.GOLD
        itemView.findViewById<ChallengeCardRewardRating>(R.id.rewardRating).reward =
                if (dare.stakeType() == BetType.DOLLAR) dare.dollarStake?.toPlainString() else dare.goldStake?.toInt().toString()
        // The difficulty level is passed to the rating widget unchanged.
        itemView.findViewById<ChallengeCardRewardRating>(R.id.rewardRating).setRating(dare.difficultLevel)

        // The previous bind's subscription is cleared first, so only this card's one stays. The
        // filter compares exact classes, so subclasses of MyChallengeHideHintEvent are not matched.
        mRxCompositeDisposable.clear()
        mRxCompositeDisposable.add(RxBus.getInstance().mBusSubject
                .observeOn(AndroidSchedulers.mainThread())
                .filter { it::class.java == MyChallengeHideHintEvent::class.java }
                .map { it as MyChallengeHideHintEvent }
                .subscribe {
                    // A matching event only clears showShareHint on the dare captured at bind
                    // time, and only when that dare is for the current user; no view is touched in
                    // this handler.
                    if (it.dareId == dare.id) {
                        if (dare.isForCurrentUser) {
                            dare.showShareHint = false
                        }
                    }
                })
    }

    /**
     * Bind voting results.
     *
     * @param dare Dare data class.
     */
    protected fun bindVoteResults(dare: DareModel){
        // All three handled statuses first set both vote counts, for example 7 for and 3 against;
        // for any other status the voting bar is left exactly as the previous bind set it.
        if (dare.status == DareStatus.FOURTH) {
            itemView.findViewById<ChallengeCardVotingBar>(R.id.votingBar)
                    .setVotingCompletedCount(dare.voteForAmount)
            itemView.findViewById<ChallengeCardVotingBar>(R.id.votingBar)
                    .setVotingFailedCount(dare.voteAgainstAmount)
            // If both flags are set, votedAgainst is checked first and gives the failed colour. If
            // neither is set, the result text is cleared.
            if (dare.votedAgainst) {
                itemView.findViewById<ChallengeCardVotingBar>(R.id.votingBar).setVotingResult(FenreroApp.getString(R.string.challenge_card_you_voted))
                itemView.findViewById<ChallengeCardVotingBar>(R.id.votingBar).setVotingResultColor(ContextCompat.getColor(itemView.context, R.color.colorChallengeCardVotingFailed))
            } else if (dare.votedFor) {
                itemView.findViewById<ChallengeCardVotingBar>(R.id.votingBar).setVotingResult(FenreroApp.getString(R.string.challenge_card_you_voted))
                itemView.findViewById<ChallengeCardVotingBar>(R.id.votingBar).setVotingResultColor(ContextCompat.getColor(itemView.context, R.color.colorChallengeCardVotingCompleted))
            } else {
                itemView.findViewById<ChallengeCardVotingBar>(R.id.votingBar).setVotingResult("")
            }
        } else if (dare.status == DareStatus.FIFTH) {
            itemView.findViewById<ChallengeCardVotingBar>(R.id.votingBar)
                    .setVotingCompletedCount(dare.voteForAmount)
            itemView.findViewById<ChallengeCardVotingBar>(R.id.votingBar)
                    .setVotingFailedCount(dare.voteAgainstAmount)
            // In FIFTH, a user who voted and is not the dare's target sees "you voted" in the
            // failed colour if they voted against and in the completed colour otherwise; the
            // target or a user who did not vote sees the completed-vote text instead.
            if (!dare.isForCurrentUser && dare.isCurrentUserVoted) {
                itemView.findViewById<ChallengeCardVotingBar>(R.id.votingBar).setVotingResult(FenreroApp.getString(R.string.challenge_card_you_voted))
                itemView.findViewById<ChallengeCardVotingBar>(R.id.votingBar).setVotingResultColor(ContextCompat.getColor(itemView.context,
                        if (dare.votedAgainst) R.color.colorChallengeCardVotingFailed else R.color.colorChallengeCardVotingCompleted))
            } else {
                itemView.findViewById<ChallengeCardVotingBar>(R.id.votingBar).setVotingResult(FenreroApp.getString(R.string.challenge_card_completed_vote))
                itemView.findViewById<ChallengeCardVotingBar>(R.id.votingBar).setVotingResultColor(ContextCompat.getColor(itemView.context, R.color.colorChallengeCardVotingCompleted))
            }
        } else if (dare.status == DareStatus.SIXTH) {
            itemView.findViewById<ChallengeCardVotingBar>(R.id.votingBar)
                    .setVotingCompletedCount(dare.voteForAmount)
            itemView.findViewById<ChallengeCardVotingBar>(R.id.votingBar)
                    .setVotingFailedCount(dare.voteAgainstAmount)

            // SIXTH uses the same test as FIFTH to pick who sees "you voted"; everyone else,
            // including the target, gets the failed-vote text in the failed colour.
            if (!dare.isForCurrentUser && dare.isCurrentUserVoted) {
                itemView.findViewById<ChallengeCardVotingBar>(R.id.votingBar).setVotingResult(FenreroApp.getString(R.string.challenge_card_you_voted))
                itemView.findViewById<ChallengeCardVotingBar>(R.id.votingBar).setVotingResultColor(ContextCompat.getColor(itemView.context,
                        if (dare.votedFor) R.color.colorChallengeCardVotingFailed else R.color.colorChallengeCardVotingCompleted))
            } else {
                itemView.findViewById<ChallengeCardVotingBar>(R.id.votingBar).setVotingResult(FenreroApp.getString(R.string.challenge_card_failed_vote))
                itemView.findViewById<ChallengeCardVotingBar>(R.id.votingBar).setVotingResultColor(ContextCompat.getColor(itemView.context, R.color.colorChallengeCardVotingFailed))
            }
        }
    }

    private fun showShareHint(show: Boolean) {
        if (show) {
            if (itemView.findViewById<ConstraintLayout>(R.id.rootShareFloatingButton).visibility == View.GONE) {
                itemView.findViewById<ConstraintLayout>(R.id.rootShareFloatingButton).visibility = View.VISIBLE
                itemView.findViewById<ConstraintLayout>(R.id.rootShareFloatingButton).startAnimation(AnimationUtils.loadAnimation(itemView.context, R.anim.floating_animation))
            }
        }

        if (!show) {
            if (itemView.findViewById<ConstraintLayout>(R.id.rootShareFloatingButton).visibility == View.VISIBLE) {
                Flubber.with()
                        .animation(Flubber.AnimationPreset.ZOOM_OUT)
                        .interpolator(Flubber.Curve.BZR_EASE_OUT_SINE)
                        .duration(500)
                        .autoStart(true)
                        .createFor(itemView.findViewById<ConstraintLayout>(R.id.rootShareFloatingButton))
                itemView.findViewById<ConstraintLayout>(R.id.rootShareFloatingButton).visibility = View.GONE
            }
        }
    }
}
