/*
 * Shared base for feed item holders. It binds a dare's like, share, WhatsApp, download and comment
 * controls and forwards taps to a DareListItemListener. It also adds and removes a floating
 * money-for-share hint. bindSocial stores the listener in mListener, which setUserClickListener
 * and subclass taps read later, so it should run before those taps can matter. Likes update the
 * model and the view at once, and the listener only hears about net changes.
 */
package com.fenrero.fenrero.features.base.darelist.presentation.adapter.viewholder.base

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.base.darelist.domain.DareModel
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.listeners.DareListItemListener
import com.fenrero.fenrero.utils.isForCurrentUser
import com.fenrero.fenrero.utils.setMoneyForShareFeedHintShown
import com.jakewharton.rxbinding2.view.RxView

import iknow.android.utils.UnitConverter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

/**
 * View Holder with necessary methods and variables needed for all the view holders
 */
abstract class BaseStateViewHolder(itemView: View) : StateViewHolder(itemView) {

    protected var mRxCompositeDisposable: CompositeDisposable = CompositeDisposable()
    protected var mListener: DareListItemListener? = null

    /**
     * Holds the hint overlay once it has been inflated; null means no hint was added, which stops
     * it being added twice.
     */
    private var mBottomFloatingButton: View? = null

    protected fun bindSocial(dare: DareModel, position: Int, listener: DareListItemListener?) {
        mListener = listener
        itemView.findViewById<TextView>(R.id.tvLikes).text = dare.likeAmount.toString()
        setLikeIcon(dare.liked)

        // Likes are toggled locally right away; the listener is only told about the settled state
        RxView.clicks(itemView.findViewById<LinearLayout>(R.id.rootLikes))
                .map {
                    // Each tap flips the model and emits the new state. Debounce waits 1 s after
                    // the last tap, startWith seeds the original state, distinctUntilChanged drops
                    // a settled state equal to the previous one, and skip drops the seed. Example:
                    // with liked false, two quick taps emit true then false; the settled false
                    // matches the seed, so no call is made. A single tap settles on true and is
                    // reported.
                    toggleLikeButton(dare)
                    dare.liked
                }
                .debounce(1000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .startWith(dare.liked)
                .distinctUntilChanged()
                .skip(1)
                .subscribe { listener?.onLikeClicked(dare, position) }

        // Share is hidden for dares with disableShare.
        itemView.findViewById<AppCompatImageView>(R.id.ivSocialSelect).visibility = if (dare.disableShare) View.GONE else View.VISIBLE
        itemView.findViewById<AppCompatImageView>(R.id.ivSocialSelect)
                .setOnClickListener(object: View.OnClickListener{
                    override fun onClick(view: View) {
                        listener?.onSocialActionClicked(dare.id,
                                dare.dareDescription ?: "",
                                dare.isForCurrentUser,
                                dare.downloadUrl)
                    }
                })

        itemView.findViewById<AppCompatImageView>(R.id.ivWhatsapp)
                .setOnClickListener(object: View.OnClickListener{
                    override fun onClick(view: View) {
                        // Unlike share, WhatsApp always passes false as the third argument.
                        listener?.onWhatsappClicked(dare.id,
                                dare.dareDescription ?: "",
                                false)
                    }
                })

        // The download button shows only when there is a URL; the else branch hides it again on a
        // recycled holder.
        if (dare.downloadUrl != null) {
            itemView.findViewById<AppCompatImageView>(R.id.ivDownload).visibility = View.VISIBLE
            itemView.findViewById<AppCompatImageView>(R.id.ivDownload)
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            listener?.onDownloadVideoClicked(dare.id, dare.downloadUrl)
                        }
                    })
        } else {
            itemView.findViewById<AppCompatImageView>(R.id.ivDownload).visibility = View.GONE
        }

        // The comments block is always made visible, whatever a previous bind left.
        itemView.findViewById<LinearLayout>(R.id.rootComments).visibility = View.VISIBLE
        itemView.findViewById<TextView>(R.id.tvCommentsCount).text = dare.commentCount.toString()
        itemView.findViewById<AppCompatImageView>(R.id.ivComments)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    listener?.onCommentsClicked(dare.id)
                }
            })
    }

    /**
     * The id and name are captured now, but mListener is read at tap time.
     */
    protected fun setUserClickListener(user: View, userId: String?, userName: String) {
        user.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                mListener?.onUserClicked(userId, userName)
            }
        })
    }


    private fun toggleLikeButton(dare: DareModel) {
        // Example: liked with 5 likes becomes not liked with 4, and the count and icon are
        // refreshed.
        dare.likeAmount = if (dare.liked) dare.likeAmount - 1 else dare.likeAmount + 1
        dare.likeAmount = dare.likeAmount
        dare.liked = !dare.liked

        itemView.findViewById<TextView>(R.id.tvLikes).text = dare.likeAmount.toString()
        setLikeIcon(dare.liked)
    }

    protected fun addMoneyForShareHint() {
        if (mBottomFloatingButton == null) {
            mBottomFloatingButton = View.inflate(itemView.context, R.layout.dare_floating_money_for_share_button_view, null)
            // The hint is 165 x 135 dp, pinned bottom-end with 45 dp margins. itemView must be a
            // ViewGroup, or the cast fails.
            val layoutParams = FrameLayout.LayoutParams(
                    UnitConverter.dpToPx(165),
                    UnitConverter.dpToPx(135))
            layoutParams.gravity = (Gravity.BOTTOM or Gravity.END)
            layoutParams.setMargins(0, 0, UnitConverter.dpToPx(45), UnitConverter.dpToPx(45))
            mBottomFloatingButton!!.layoutParams = layoutParams
            (itemView as ViewGroup).addView(mBottomFloatingButton)
            val animation = AnimationUtils.loadAnimation((itemView as ViewGroup).context, R.anim.floating_animation)
            mBottomFloatingButton!!.startAnimation(animation)

            // Tapping the hint dismisses it.
            mBottomFloatingButton!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    removeMoneyForShareHint()
                }
            })
        }
    }

    protected fun removeMoneyForShareHint() {
        // The field keeps its reference after removal, so a later addMoneyForShareHint on this
        // holder finds it non-null and adds nothing.
        if (mBottomFloatingButton != null) {
            mBottomFloatingButton!!.clearAnimation()
            mBottomFloatingButton!!.visibility = View.GONE
            (itemView as ViewGroup).removeView(mBottomFloatingButton)
            // Records that the hint was shown; this only happens if a hint had been added.
            setMoneyForShareFeedHintShown()
        }
    }

    private fun setLikeIcon(dareLiked: Boolean) {
        itemView.findViewById<AppCompatImageView>(R.id.ivLikes)
                .setImageResource(if (dareLiked) R.drawable.ic_social_button_like_active else R.drawable.ic_social_button_like_inactive)
    }
}
