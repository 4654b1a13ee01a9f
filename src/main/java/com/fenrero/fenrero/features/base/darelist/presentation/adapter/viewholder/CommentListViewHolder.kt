/*
 * Binds one comment row: its text, post time, author avatar and name, optional clickable URLs and
 * a long-press action. Every bind resets the click handlers and the link settings before setting
 * them again. Without that, a recycled row would keep the behaviour of the comment it showed
 * before. Taps on the author are forwarded only for comments by someone other than the current
 * user.
 */
package com.fenrero.fenrero.features.base.darelist.presentation.adapter.viewholder

import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.base.darelist.domain.CommentModel
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.listeners.CommentListItemListener
import com.fenrero.fenrero.utils.currentUserId
import com.squareup.picasso.Picasso

import jp.wasabeef.picasso.transformations.CropCircleTransformation

class CommentListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){

    fun bindView(comment: CommentModel, pos: Int, listener: CommentListItemListener?) {
        itemView.findViewById<TextView>(R.id.tvComment).text = comment.comment
        itemView.findViewById<TextView>(R.id.tvPostTime).text = comment.date
        // These listeners are cleared before each bind. Otherwise a row recycled from another
        // user's comment would stay clickable when it shows the current user's comment or a
        // comment with no author.
        itemView.findViewById<ImageView>(R.id.ivUserAvatar).setOnClickListener(null)
        itemView.findViewById<TextView>(R.id.tvUserName).setOnClickListener(null)

        if (comment.user != null) {
            Picasso.get().load(comment.user!!.avatar).placeholder(R.drawable.ic_profile_no_avatar)
                    .error(R.drawable.ic_profile_no_avatar)
                    .transform(CropCircleTransformation())
                    .into(itemView.findViewById<ImageView>(R.id.ivUserAvatar))
            itemView.findViewById<TextView>(R.id.tvUserName).text = comment.user!!.name

            // Taps on your own avatar or name do nothing, because no listener is set for them
            // after the reset above.
            if (comment.user!!.id != currentUserId) {
                itemView.findViewById<ImageView>(R.id.ivUserAvatar).setOnClickListener {
                    // The name is force-unwrapped at tap time, so a user with a null name throws
                    // here instead of calling the listener.
                    listener?.onUserCommentClicked(comment.user!!.id, comment.user!!.name!!)
                }

                itemView.findViewById<TextView>(R.id.tvUserName).setOnClickListener {
                    listener?.onUserCommentClicked(comment.user!!.id, comment.user!!.name!!)
                }
            }

        } else {
            // A comment with no user shows "N/A" and gets no author click handlers.
            itemView.findViewById<TextView>(R.id.tvUserName).text = "N/A"
        }

        // Both branches set all three properties, so a recycled view never keeps link detection
        // from an earlier comment. With urlClickable false, autoLinkMask 0 turns link detection
        // off.
        if (comment.urlClickable) {
            itemView.findViewById<TextView>(R.id.tvComment).autoLinkMask = Linkify.WEB_URLS
            itemView.findViewById<TextView>(R.id.tvComment).linksClickable = true
            itemView.findViewById<TextView>(R.id.tvComment).movementMethod = LinkMovementMethod.getInstance()
        } else {
            itemView.findViewById<TextView>(R.id.tvComment).autoLinkMask = 0
            itemView.findViewById<TextView>(R.id.tvComment).linksClickable = false
            itemView.findViewById<TextView>(R.id.tvComment).movementMethod = null
        }

        // Returning true consumes the long press. A null comment text throws at the force-unwrap
        // before the listener runs.
        itemView.setOnLongClickListener {
            listener?.onLongClicked(comment.comment!!)
            true
        }

    }

}
