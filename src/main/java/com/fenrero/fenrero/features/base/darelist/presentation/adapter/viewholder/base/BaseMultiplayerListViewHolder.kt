/*
 * Base for multiplayer challenge list items. bindHeader draws up to three participant avatars, the
 * participant count and the info button. bindSocial shows like and comment counts, wires the
 * debounced like toggle and the share actions, and stores the listener in mListener. The info
 * button and user click handlers read mListener only when clicked, so their clicks reach a
 * listener only after bindSocial has run, whatever order the two binds use.
 */
package com.fenrero.fenrero.features.base.darelist.presentation.adapter.viewholder.base

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerChallenge
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerChallengeModel
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.listeners.DareListItemListener
import com.jakewharton.rxbinding2.view.RxView
import com.squareup.picasso.Picasso
import io.reactivex.android.schedulers.AndroidSchedulers
import jp.wasabeef.picasso.transformations.CropCircleTransformation
import java.util.concurrent.TimeUnit

abstract class BaseMultiplayerListViewHolder(
    itemView: View
) : StateViewHolder(itemView) {

    /**
     * Within this class only bindSocial assigns this; until then, info and user clicks do nothing.
     */
    protected var mListener: DareListItemListener? = null

    protected fun bindHeader(challenge: MultiplayerChallengeModel, position: Int) {
        // Pending loads for all three avatar views are cancelled first, so a load started for a
        // challenge previously bound to this recycled view can't land over the new images.
        Picasso.get().cancelRequest(itemView.findViewById<ImageView>(R.id.ivFirstUserAvatar))
        Picasso.get().cancelRequest(itemView.findViewById<ImageView>(R.id.ivSecondUserAvatar))
        Picasso.get().cancelRequest(itemView.findViewById<ImageView>(R.id.ivThirdUserAvatar))
        // A null or empty users list takes the else branch, which shows the three empty-slot
        // drawables.
        if (challenge.users?.isNotEmpty() == true) {
            // Only the first three users get avatars; slots past the list end get their own
            // empty-slot drawable. With two users, slots 0 and 1 load from URLs and slot 2 gets
            // the third no-avatar drawable.
            for (index in 0..2) {
                val user = challenge.users.getOrNull(index)
                if(user != null) {
                    // Index 2 reaches the third view through else.
                    val target = when(index) {
                        0 -> itemView.findViewById<ImageView>(R.id.ivFirstUserAvatar)
                        1 -> itemView.findViewById<ImageView>(R.id.ivSecondUserAvatar)
                        else -> itemView.findViewById<ImageView>(R.id.ivThirdUserAvatar)
                    }
                    Picasso.get()
                        .load(user.avatar)
                        .placeholder(R.drawable.ic_profile_no_avatar)
                        .error(R.drawable.ic_profile_no_avatar)
                        .transform(CropCircleTransformation())
                        .into(target)
                } else {
                    when(index) {
                        0 -> itemView.findViewById<ImageView>(R.id.ivFirstUserAvatar)
                            .setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_multiplayer_no_avatar_first))
                        1 -> itemView.findViewById<ImageView>(R.id.ivSecondUserAvatar)
                            .setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_multiplayer_no_avatar_second))
                        else -> itemView.findViewById<ImageView>(R.id.ivThirdUserAvatar)
                            .setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_multiplayer_no_avatar_third))
                    }
                }
            }
        } else {
            itemView.findViewById<ImageView>(R.id.ivFirstUserAvatar)
                .setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_multiplayer_no_avatar_first))
            itemView.findViewById<ImageView>(R.id.ivSecondUserAvatar)
                .setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_multiplayer_no_avatar_second))
            itemView.findViewById<ImageView>(R.id.ivThirdUserAvatar)
                .setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_multiplayer_no_avatar_third))
        }

        // The format string gets users.size and maxUsers; with three users and maxUsers 5 the
        // arguments are 3 and 5.
        itemView.findViewById<TextView>(R.id.tvParticipantsCount).text = String.format(itemView.context.getString(R.string.challenge_multiplayer_participants_count), challenge.users.size, challenge.maxUsers)

        itemView.findViewById<ImageView>(R.id.ivInfoButton)
            .setOnClickListener {
                mListener?.onMultiplayerInfoButtonClicked()
            }
    }

    protected fun bindSocial(challenge: MultiplayerChallengeModel, position: Int, listener: DareListItemListener?) {
        // Stored before anything else, so header and user click handlers use this listener too.
        mListener = listener

        // Counts and icon come straight from the model; later clicks change them through
        // toggleLikeButton.
        itemView.findViewById<TextView>(R.id.tvLikes).text = challenge.likeAmount.toString()
        itemView.findViewById<TextView>(R.id.tvCommentsCount).text = challenge.commentCount.toString()
        setLikeIcon(challenge.liked)

        // Like state toggles locally on each click; the listener is notified once clicks settle and the state changed
        RxView.clicks(itemView.findViewById<LinearLayout>(R.id.rootLikes))
                .map {
                    // map mutates the model itself, so it carries the state after this click, and
                    // local counts stay changed even if the listener is never called.
                    toggleLikeButton(challenge)
                    challenge.liked
                }
                .debounce(1000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .startWith(challenge.liked)
                .distinctUntilChanged()
                .skip(1)
                .subscribe {
                    // Each click flips the like state at once, but only the value left after 1000
                    // ms without clicks gets here. For example, three quick clicks from unliked
                    // deliver liked once. A repeat of the last delivered value, or of the state at
                    // bind before any, is dropped. The cast throws unless the model is a
                    // MultiplayerChallenge.
                    listener?.onMultiplayerLikeClicked(challenge as MultiplayerChallenge, position)
                }

        itemView.findViewById<AppCompatImageView>(R.id.ivSocialSelect)
                .setOnClickListener {
                    // Both share actions pass the description, or an empty string when it is null;
                    // they differ only in the flag arguments.
                    listener?.onSocialActionClicked(challenge.id, challenge.description ?: "", false, null)
                }

        itemView.findViewById<AppCompatImageView>(R.id.ivWhatsapp)
                .setOnClickListener {
                    listener?.onWhatsappClicked(challenge.id, challenge.description ?: "", true)
                }

        // The download action is hidden on every multiplayer item bound here.
        itemView.findViewById<AppCompatImageView>(R.id.ivDownload)
                .visibility = View.GONE
    }

    /**
     * The handler reads mListener at click time, so it uses whichever listener bindSocial set
     * last.
     */
    protected fun setUserClickListener(user: View, userId: String?, userName: String) {
        user.setOnClickListener {
            mListener?.onUserClicked(userId, userName)
        }
    }

    /**
     * The count is adjusted against the current liked value before flipping it: liked with 10
     * likes becomes unliked with 9, and unliked with 10 becomes liked with 11.
     */
    private fun toggleLikeButton(challenge: MultiplayerChallengeModel) {
        challenge.likeAmount = if (challenge.liked) (challenge.likeAmount - 1) else (challenge.likeAmount + 1)
        challenge.likeAmount = challenge.likeAmount
        challenge.liked = !challenge.liked
        itemView.findViewById<TextView>(R.id.tvLikes).text = challenge.likeAmount.toString()
        setLikeIcon(challenge.liked)
    }

    /**
     * Used at bind and after each toggle, so the icon follows the liked value as last set in this
     * class.
     */
    private fun setLikeIcon(dareLiked: Boolean) {
        itemView.findViewById<AppCompatImageView>(R.id.ivLikes)
                .setImageResource(
                        if (dareLiked)
                            R.drawable.ic_social_button_like_active
                        else
                            R.drawable.ic_social_button_like_inactive
                )
    }
}
