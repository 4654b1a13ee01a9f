/*
 * Binds a dare card in its second state and keeps it in step with proof-upload events published on
 * the app's RxBus. Each bind drops the previous bus subscription and starts a new one. It then
 * fills the header, social, description, reward and avatar views from the dare. Last, it decides
 * whether the current user sees the opponent block or the upload action button. An UPLOADING event
 * for this dare swaps the card's normal sections for an upload progress panel. An UPLOADING event
 * for another dare, or any other status for this dare, restores the sections through the same
 * showUploadProgress method.
 */
package com.fenrero.fenrero.features.base.darelist.presentation.adapter.viewholder

import android.graphics.Color
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import com.appolica.flubber.Flubber
import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.base.darelist.domain.Challenge
import com.fenrero.fenrero.features.base.darelist.domain.DareModel
import com.fenrero.fenrero.features.base.darelist.domain.DareStatus
import com.fenrero.fenrero.features.base.darelist.domain.event.ProofUploadingEvent
import com.fenrero.fenrero.features.base.darelist.domain.stakeType
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.listeners.DareListItemListener
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.viewholder.base.BaseOpenStateViewHolder
import com.fenrero.fenrero.features.challenge.domain.model.BetType
import com.fenrero.fenrero.rx.RxBus
import com.fenrero.fenrero.service.UploadStatus
import com.fenrero.fenrero.ui.widgets.ChallengeCardRewardRating
import com.fenrero.fenrero.utils.getCurrentUserId
import com.fenrero.fenrero.utils.isCurrentUserAprover
import com.fenrero.fenrero.utils.setTextFromHtml
import com.squareup.picasso.Picasso
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import jp.wasabeef.picasso.transformations.CropCircleTransformation

/**
 * isDetail keeps the upload action button hidden. listener may be null, and every callback made
 * through it is then skipped.
 */
class SecondStateViewHolder(private val isDetail: Boolean, itemView: View, private val listener: DareListItemListener?) : BaseOpenStateViewHolder(itemView) {

    private lateinit var mDare: DareModel
    /**
     * Holds the bus subscription for the dare currently bound, so a recycled holder stops reacting
     * to events for the dare it showed before.
     */
    private var mCompositeDisposable: CompositeDisposable = CompositeDisposable()

    override fun bindView(dare: Challenge, position: Int) {
        // The cast throws ClassCastException for any Challenge that is not a DareModel, so only
        // DareModel items may be routed to this holder.
        mDare = dare as DareModel
        // clear() disposes the old subscription but leaves the container usable, unlike dispose(),
        // so the add below still takes effect.
        mCompositeDisposable.clear()
                // Events are observed on the main thread because the callback changes views. The
                // exact class check lets only ProofUploadingEvent itself through, not subclasses.
                mCompositeDisposable.add(RxBus.getInstance().mBusSubject
                .observeOn(AndroidSchedulers.mainThread())
                .filter { event -> event.javaClass == ProofUploadingEvent::class.java }
                .map { event -> event as ProofUploadingEvent }
                .subscribe { event ->
                    if (event.dareId == dare.id) {
                        // The thumbnail is updated for any status, as long as the event's dareId
                        // matches this card.
                        itemView.findViewById<ImageView>(R.id.ivThumbnail).setImageBitmap(event.thumbnail)
                    }
                    // Example: if dare 7 is uploading, card 7 shows the progress panel, and every
                    // other bound card hides its panel and shows its normal sections.
                    when (event.status) {
                        UploadStatus.UPLOADING -> {
                            if (event.dareId == dare.id){
                                showUploadProgress(event, dare, position, true)
                            } else {
                                // Another dare's upload hides this card's panel, so the panel
                                // stays only on the card whose id matches.
                                showUploadProgress(dare = dare, show = false, position = position)
                            }
                        }
                        // FINISHED and every other status restore the normal sections only for the
                        // matching dare. For other dares, nothing changes.
                        UploadStatus.FINISHED -> {
                            if (event.dareId == dare.id){
                                showUploadProgress(dare = dare, show = false, position = position)
                            }
                        }
                        else -> {
                            if (event.dareId == dare.id){
                                showUploadProgress(dare = dare, show = false, position = position)
                            }
                        }
                    }
                })
        bindHeader(dare)
        bindSocial(dare, position, listener)
        // Uses mListener from the base class, not the listener passed to the constructor.
        itemView.findViewById<ImageView>(R.id.ivInfoButton).setOnClickListener { mListener?.onInfoButtonClicked() }
        // Blue background when the prover is the creator, red otherwise.
        itemView.findViewById<LinearLayout>(R.id.rootCard).background = ContextCompat.getDrawable(
                itemView.context,
                if (dare.proverIsCreator)
                    R.drawable.challenge_card_description_blue_background
                else R.drawable.challenge_card_description_red_background
        )
        itemView.findViewById<TextView>(R.id.tvSecondUserName).text = dare.secondUser?.name
        // HTML descriptions get white links. LinkMovementMethod is what makes those links respond
        // to taps. Without HTML, the plain description is shown.
        if (dare.dareDescriptionHtml.isNotEmpty()) {
            itemView.findViewById<TextView>(R.id.tvChallengeDescription).setLinkTextColor(Color.WHITE)
            itemView.findViewById<TextView>(R.id.tvChallengeDescription).setMovementMethod(LinkMovementMethod.getInstance())
            itemView.findViewById<TextView>(R.id.tvChallengeDescription).setTextFromHtml(dare.dareDescriptionHtml)
        } else {
            itemView.findViewById<TextView>(R.id.tvChallengeDescription).text = dare.dareDescription
        }
        // The wording depends on whether the current user is the approver.
        itemView.findViewById<TextView>(R.id.tvRewardTitle).text =
                if (dare.isCurrentUserAprover) FenreroApp.getString(R.string.challenge_card_you_make)
                else FenreroApp.getString(R.string.challenge_card_they_make)
        // A GOLD stake gets the gold icon, and any other stake type gets the dollar icon.
        itemView.findViewById<AppCompatImageView>(R.id.ivRewardType).setImageDrawable(ContextCompat.getDrawable(
                itemView.context,
                if (dare.stakeType() == BetType.GOLD) R.drawable.ic_gold_circle_yellow
                else R.drawable.ic_dollar_circle_green)
        )
        // The !! throws if the stake for the chosen type is null. toPlainString prints the value
        // without an exponent, so 1E+3 is shown as 1000.
        itemView.findViewById<TextView>(R.id.tvReward).text =
                (if (dare.stakeType() == BetType.DOLLAR) dare.dollarStake!!
                else dare.goldStake!!).toPlainString()
        // Falls back to "N/A" when the dare has no second user.
        itemView.findViewById<TextView>(R.id.tvFirstUserAction).text =
                if (dare.isCurrentUserAprover) FenreroApp.getString(R.string.challenge_card_challenges_you)
                else String.format(FenreroApp.getString(R.string.challenge_card_chalenges), dare.secondUser?.name ?: "N/A")
        // Clips the thumbnail to the outline of its background shape.
        itemView.findViewById<ImageView>(R.id.ivThumbnail).clipToOutline = true
        // The second user's avatar is loaded twice, once for the normal card and once for the
        // progress panel. Each load is cropped to a circle and shows the no-avatar image while
        // loading or on error.
        Picasso.get()
                .load(dare.secondUser?.avatar)
                .placeholder(R.drawable.ic_profile_no_avatar)
                .error(R.drawable.ic_profile_no_avatar)
                .transform(CropCircleTransformation())
                .into(itemView.findViewById<ImageView>(R.id.ivSecondUserAvatar))
        Picasso.get()
                .load(dare.secondUser?.avatar)
                .placeholder(R.drawable.ic_profile_no_avatar)
                .error(R.drawable.ic_profile_no_avatar)
                .transform(CropCircleTransformation())
                .into(itemView.findViewById<ImageView>(R.id.ivSecondUserAvatarProgress))

        // The first user's avatar appears only in the uploading panel.
        Picasso.get()
                .load(dare.firstUser?.avatar)
                .placeholder(R.drawable.ic_profile_no_avatar)
                .error(R.drawable.ic_profile_no_avatar)
                .transform(CropCircleTransformation())
                .into(itemView.findViewById<ImageView>(R.id.ivUploadingFirstUserAvatar))



        //region state2 visibility
        val currentUserIsSecondUser = getCurrentUserId()!! == dare.secondUser?.id

        // Second users do not see their own block. The !! above throws when there is no current
        // user id.
        if (currentUserIsSecondUser) {
            itemView.findViewById<LinearLayout>(R.id.rootSecondUser).visibility = View.GONE
        } else {
            itemView.findViewById<LinearLayout>(R.id.rootSecondUser).visibility = View.VISIBLE
        }
        // The action button appears only for the second user outside the detail view. A tap asks
        // the listener to upload from the gallery for DareStatus.SECOND at this position. The
        // button's background follows the stake type.
        if (currentUserIsSecondUser && !isDetail) {
            itemView.findViewById<FrameLayout>(R.id.rootActionButton).apply {
                visibility = View.VISIBLE
                setOnClickListener { listener?.onGalleryUploadClicked(DareStatus.SECOND, position) }
                background = ContextCompat.getDrawable(
                        itemView.context,
                        if (dare.stakeType() == BetType.GOLD)
                            R.drawable.challenge_card_action_button_gold_background
                        else R.drawable.challenge_card_action_button_dollar_background
                )
            }
        } else {
            // The button is hidden explicitly, because a recycled holder may have shown it for an
            // earlier dare.
            itemView.findViewById<FrameLayout>(R.id.rootActionButton).visibility = View.GONE
        }

//        end region
            itemView.findViewById<ImageView>(R.id.ivSecondUserVip)?.visibility = if (dare.secondUser?.hasVip == true) View.VISIBLE else View.GONE
            // The VIP badge and its background show only when hasVip is true, and a missing user
            // hides both. The ?. skips the update in layouts without these views.
            itemView.findViewById<View>(R.id.avatarSecondUserVipBackground)?.visibility = if (dare.secondUser?.hasVip == true) View.VISIBLE else View.GONE

        // Both the avatar and the name open the second user. The name is empty when there is no
        // second user.
        setUserClickListener(itemView.findViewById<ImageView>(R.id.ivSecondUserAvatar), dare.secondUser?.id, dare.secondUser?.name ?: "")
        setUserClickListener(itemView.findViewById<TextView>(R.id.tvSecondUserName), dare.secondUser?.id, dare.secondUser?.name ?: "")
        // Tapping anywhere else on the card reports the dare id to the listener.
        itemView.setOnClickListener { listener?.onItemClicked(dare.id) }
    }

    /**
     * The show flag decides between the normal sections and the progress panel. The panel's texts
     * and badges are refilled on every call, even when hiding. event is read only when show is
     * true.
     */
    private fun showUploadProgress(event: ProofUploadingEvent? = null, dare: DareModel, position: Int, show: Boolean) {
        itemView.findViewById<View>(R.id.rootHeader).visibility = if (show) View.GONE else View.VISIBLE
        itemView.findViewById<View>(R.id.rootContent).visibility = if (show) View.GONE else View.VISIBLE
        itemView.findViewById<View>(R.id.rootSocial).visibility = if (show) View.GONE else View.VISIBLE
        itemView.findViewById<TextView>(R.id.tvProgressChallengeDescription).text = dare.dareDescription
        itemView.findViewById<View>(R.id.rootProofUploading).visibility = if (show) View.VISIBLE else View.GONE
        // "N/A" when the first user is absent.
        itemView.findViewById<TextView>(R.id.tvUploadingFirstUserName).text = dare.firstUser?.name ?: "N/A"
        itemView.findViewById<ImageView>(R.id.ivUploadingFirstUserVip)?.visibility = if (dare.firstUser?.hasVip == true) View.VISIBLE else View.GONE
        itemView.findViewById<View>(R.id.avatarUploadingFirstUserVipBackground)?.visibility = if (dare.firstUser?.hasVip == true) View.VISIBLE else View.GONE
        // A DOLLAR stake maps to the DOLLAR reward type, and any other stake to GOLD.
        itemView.findViewById<ChallengeCardRewardRating>(R.id.rewardRating).setRewardType(
                if (dare.stakeType() == BetType.DOLLAR) ChallengeCardRewardRating.RewardType.DOLLAR
                else ChallengeCardRewardRating.RewardType.GOLD
        )
        // Unlike bindView, a null stake is passed on as null here instead of throwing.
        itemView.findViewById<ChallengeCardRewardRating>(R.id.rewardRating).setReward(
                if (dare.stakeType() == BetType.DOLLAR) dare.dollarStake?.toPlainString()
                else dare.goldStake?.toPlainString()
        )
        itemView.findViewById<ChallengeCardRewardRating>(R.id.rewardRating).setRating(dare.difficultLevel)
        // Shows the waiting-for-opponent text when there is no second user.
        itemView.findViewById<TextView>(R.id.tvSecondUserNameProgress).text =
                dare.secondUser?.name ?: FenreroApp.getString(R.string.challenge_item_waiting_for_opponent)
        itemView.findViewById<ImageView>(R.id.ivSecondUserVipProgress)?.visibility = if (dare.secondUser?.hasVip == true) View.VISIBLE else View.GONE
        itemView.findViewById<View>(R.id.avatarSecondUserVipBackgroundProgress)?.visibility = if (dare.secondUser?.hasVip == true) View.VISIBLE else View.GONE

        if (show) {
            // Example: progress 37 sets the bar to 37 and the text to "37 %". An event without
            // progress leaves both as they were.
            if (event?.progress != null) {
                itemView.findViewById<ProgressBar>(R.id.progressBar).progress = event.progress!!
                itemView.findViewById<TextView>(R.id.tvUploadPercent).text = "${event.progress} %"
                // The fade animation restarts only at exactly 0 or 50, not on every tick. Each run
                // is 1000 ms, repeated 10 times, on the progress root.
                if (event.progress == 0 || event.progress == 50) {
                    Flubber.with()
                            .animation(Flubber.AnimationPreset.FADE_OUT_IN)
                            .interpolator(Flubber.Curve.BZR_EASE_OUT_SINE)
                            .duration(1000)
                            .repeatCount(10)
                            .autoStart(true)
                            .createFor(itemView.findViewById<LinearLayout>(R.id.rootProgress))
                }
            }
            // While the panel is shown, a tap on the action button hides it and restores the card.
            // This replaces the gallery-upload click set in bindView until the next bind.
            itemView.findViewById<FrameLayout>(R.id.rootActionButton).setOnClickListener { showUploadProgress(dare = dare, show = false, position = position) }
        }
    }
}
