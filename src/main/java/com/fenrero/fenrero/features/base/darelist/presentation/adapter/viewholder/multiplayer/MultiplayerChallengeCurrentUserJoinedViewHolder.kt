/*
 * Binds a multiplayer challenge card that the current user has joined, in either list or detail
 * mode, and keeps two live parts of it current. bindView stores the challenge and subscribes to
 * proof-upload events on the app-wide RxBus. It hands the social and header rows to the base
 * class, then fills the reward view and action button by stake type. While this challenge's proof
 * uploads, the event handler swaps the action button for a progress panel. startTimer reads the
 * stored challenge, so it must follow a bindView; it ticks a countdown to the user's proof
 * deadline into the action button until stopTimer clears it.
 */
package com.fenrero.fenrero.features.base.darelist.presentation.adapter.viewholder.multiplayer

import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.base.darelist.domain.Challenge
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerChallengeModel
import com.fenrero.fenrero.features.base.darelist.domain.event.MultiplayerChallengeProofUploadingEvent
import com.fenrero.fenrero.features.base.darelist.domain.getCurrentUserProofDeadline
import com.fenrero.fenrero.features.base.darelist.domain.stakeType
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.listeners.DareListItemListener
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.viewholder.base.BaseMultiplayerListViewHolder
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.viewholder.base.BaseTimerViewHolder
import com.fenrero.fenrero.features.challenge.domain.model.BetType
import com.fenrero.fenrero.rx.RxBus
import com.fenrero.fenrero.service.UploadStatus
import com.fenrero.fenrero.ui.ChallengeCardActionButton
import com.fenrero.fenrero.ui.ChallengeCardDescriptionRewardView
import com.fenrero.fenrero.utils.getTimeDifference
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * When isDetail is true the action button is hidden and no click handlers are set; a null listener
 * makes the list-mode clicks do nothing.
 */
class MultiplayerChallengeCurrentUserJoinedViewHolder(
    private val isDetail: Boolean,
    itemView: View,
    private val listener: DareListItemListener?
) : BaseMultiplayerListViewHolder(itemView),
    BaseTimerViewHolder {

    /**
     * Set by each bindView; the event handler, the click handlers and startTimer all dereference
     * it with !!, so none may run before the first bind.
     */
    private var mChallenge: MultiplayerChallengeModel? = null
    /**
     * Holds only the upload-event subscription, kept apart from mTimer so stopping the countdown
     * leaves upload updates running.
     */
    private var mCompositeDisposable = CompositeDisposable()
    private var mTimer = CompositeDisposable()

    override fun bindView(challenge: Challenge, position: Int) {

        mChallenge = challenge as MultiplayerChallengeModel

        // The exact-class filter lets through only MultiplayerChallengeProofUploadingEvent itself,
        // not subclasses; the id checks below read mChallenge when each event arrives, so a
        // rebound holder matches its new item.
        val uploadingProgressEventDisposable = RxBus.instance.mBusSubject
            .observeOn(AndroidSchedulers.mainThread())
            .filter { it.javaClass == MultiplayerChallengeProofUploadingEvent::class.java }
            .map { it as MultiplayerChallengeProofUploadingEvent }.subscribe { event ->

                when (event.status) {
                    // An upload of this challenge shows the panel; an upload of any other
                    // challenge puts this card back to its button, with the panel hidden.
                    UploadStatus.UPLOADING -> {
                        if (event.challengeId == mChallenge!!.id) {
                            showUploadProgress(event, progress = true)
                        } else {
                            showUploadProgress()
                        }
                    }
                    // A finished upload restores the button only on the card whose id matches;
                    // other cards are left as they are.
                    UploadStatus.FINISHED -> {
                        if (event.challengeId == mChallenge!!.id) {
                            showUploadProgress()
                        }
                    }
                    else -> {
                        // Every other status is handled like FINISHED: only the matching card is
                        // reset.
                        if (event.challengeId == mChallenge!!.id) {
                            showUploadProgress()
                        }
                    }
                }
            }
        // Clearing first disposes the previous bind's subscription, so rebinding a recycled holder
        // replaces it instead of stacking a second handler.
        mCompositeDisposable.clear()
        mCompositeDisposable.add(uploadingProgressEventDisposable)


        bindSocial(
            mChallenge!!, position, listener
        )

        bindHeader(mChallenge!!, position)


        if (!isDetail) {

            when (mChallenge!!.stakeType()) {
                BetType.DOLLAR -> {
                    itemView.findViewById<ChallengeCardDescriptionRewardView>(R.id.description)
                        .setRewardType(
                            ChallengeCardDescriptionRewardView.RewardType.DOLLAR)

                    itemView.findViewById<ChallengeCardActionButton>(R.id.actionButton)
                        .setType(
                            ChallengeCardActionButton.Type.DOLLAR
                        )
                    // toPlainString never uses exponent notation, so a stake of 1E+2 is shown as
                    // "100".
                    itemView.findViewById<ChallengeCardDescriptionRewardView>(R.id.description)
                        .setRewardAmount(mChallenge!!.dollarStake.toPlainString())
                }
                BetType.GOLD -> {
                    itemView.findViewById<ChallengeCardDescriptionRewardView>(R.id.description)
                        .setRewardType(
                            ChallengeCardDescriptionRewardView.RewardType.GOLD)
                    // List mode drops the fraction of the gold stake, so 12.7 is shown as "12";
                    // detail mode below shows "12.7".
                    itemView.findViewById<ChallengeCardDescriptionRewardView>(R.id.description)
                        .setRewardAmount(mChallenge!!.goldStake.toInt().toString())
                    itemView.findViewById<ChallengeCardActionButton>(R.id.actionButton)
                        .setType(
                            ChallengeCardActionButton.Type.GOLD
                        )
                }
            }

            // The id is read when the click happens, so it always reports the challenge bound at
            // that time.
            itemView.setOnClickListener {
                listener?.onMultiplayerItemClicked(mChallenge!!.id)
            }

            // Unlike the id, position is captured from this bindView call.
            itemView.findViewById<ChallengeCardActionButton>(com.fenrero.fenrero.R.id.actionButton).setOnClickListener {
                listener?.onGalleryUploadClicked(mChallenge!!.status, position)
            }

            // Set to visible on every bind because an upload progress state may have hidden the
            // button on this recycled view.
            itemView.findViewById<ChallengeCardActionButton>(com.fenrero.fenrero.R.id.actionButton).visibility =
                View.VISIBLE

        } else {

            when (mChallenge!!.stakeType()) {
                BetType.DOLLAR -> {
                    itemView.findViewById<ChallengeCardDescriptionRewardView>(R.id.description)
                        .setRewardType(
                            ChallengeCardDescriptionRewardView.RewardType.DOLLAR)
                    itemView.findViewById<ChallengeCardDescriptionRewardView>(R.id.description)
                        .setRewardAmount(mChallenge!!.dollarStake.toPlainString())
                }
                BetType.GOLD -> {
                    itemView.findViewById<ChallengeCardDescriptionRewardView>(R.id.description)
                        .setRewardType(
                            ChallengeCardDescriptionRewardView.RewardType.GOLD)
                    itemView.findViewById<ChallengeCardDescriptionRewardView>(R.id.description)
                        .setRewardAmount(mChallenge!!.goldStake.toPlainString())
                }
            }
            itemView.findViewById<ChallengeCardActionButton>(com.fenrero.fenrero.R.id.actionButton).visibility =
                View.GONE
        }

        // Runs in both modes, after the stake-specific setup.
        itemView.findViewById<ChallengeCardDescriptionRewardView>(R.id.description)
            .setDescription(mChallenge!!.description)
    }

    /**
     * The defaults (null, false) mean "button shown, panel hidden". With progress true the panel
     * is shown, but the bar and label change only when event.progress is non-null.
     */
    private fun showUploadProgress(
        event: MultiplayerChallengeProofUploadingEvent? = null,
        progress: Boolean = false
    ) {
        itemView.findViewById<ChallengeCardActionButton>(com.fenrero.fenrero.R.id.actionButton).visibility =
            if (progress) View.GONE else View.VISIBLE
        itemView.findViewById<FrameLayout>(com.fenrero.fenrero.R.id.rootUploadingProgress).visibility =
            if (progress) View.VISIBLE else View.GONE
        if (progress) {

            // The bar gets the truncated value and the label the exact one: 42.7 sets the bar to
            // 42 and puts "42.7 %" into the format string.
            event?.progress?.let { progressFl ->

                itemView.findViewById<ProgressBar>(com.fenrero.fenrero.R.id.uploadingProgress).progress =
                    progressFl.toInt()
                itemView.findViewById<TextView>(com.fenrero.fenrero.R.id.tvUploadingProgress).text =
                    String.format(
                        itemView.context.getString(com.fenrero.fenrero.R.string.challenge_multiplayer_uploading),
                        "${progressFl} %"
                    )

            }
        }
    }

    /**
     * Clearing first means repeated calls never leave two intervals writing to the same button.
     */
    override fun startTimer() {
        mTimer.clear()
        if (mChallenge!!.getCurrentUserProofDeadline() != null) {
            // A positive difference means the deadline has passed: now 10:00:05 against a deadline
            // of 10:00:00 gives +5000 ms, so the zero time is shown and no interval starts.
            val difference: Long = Calendar.getInstance().timeInMillis - (mChallenge?.getCurrentUserProofDeadline()!!.time)
            if (difference > 0) {

                itemView.findViewById<ChallengeCardActionButton>(R.id.actionButton).setReward("00:00:00")

            } else {

                // The first tick comes one second after subscription. After the deadline passes,
                // ticks are filtered out, so the last shown value stays until the next clear.
                val rxTimerDisposable = Observable.interval(1, TimeUnit.SECONDS, Schedulers.io())
                    .filter { Calendar.getInstance().timeInMillis - (mChallenge?.getCurrentUserProofDeadline()!!.time) < 0 }
                    .map {
                        getTimeDifference(
                            mChallenge?.getCurrentUserProofDeadline()!!,
                            mChallenge?.id!!
                        )
                    }
                    .filter { it.dareId == mChallenge!!.id }
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        itemView.findViewById<ChallengeCardActionButton>(R.id.actionButton).setReward(it.timeDifference)
                    }
                mTimer.add(rxTimerDisposable)
            }
        } else {
            // A challenge with no proof deadline shows the zero time and starts no countdown.
            itemView.findViewById<ChallengeCardActionButton>(R.id.actionButton).setReward("00:00:00")
        }
    }

    override fun stopTimer() {
        // Cleared, not disposed, so the next startTimer can add a new interval.
        mTimer.clear()
    }

    override fun isTimerDisposed(): Boolean {
        // mTimer is only cleared, never disposed, so this stays false and each bind restarts the
        // countdown.
        return mTimer.isDisposed
    }

    private fun startTimer(challengeId: String, deadline: Date) {}
}
