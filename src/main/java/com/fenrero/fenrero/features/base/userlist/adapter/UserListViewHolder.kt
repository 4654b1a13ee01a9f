/*
 * Fills one user row with the name, the rating text, a circle-cropped avatar loaded by Picasso
 * with a fallback image, click handling and the VIP markers. Rows are recycled, so each bind sets
 * both the click handler and the VIP views in either branch.
 */
package com.fenrero.fenrero.features.base.userlist.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.base.userlist.domain.UserModel
import com.fenrero.fenrero.utils.currentUserId
import com.squareup.picasso.Picasso
import jp.wasabeef.picasso.transformations.CropCircleTransformation

class UserListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bindView(user: UserModel, pos: Int, listener: (UserModel) -> Unit) {
        itemView.findViewById<TextView>(R.id.tvName).text = user.name
        // A null overAllRating shows as the text "null", since toString on a nullable Int returns
        // that.
        itemView.findViewById<TextView>(R.id.tvPoints).text = user.overAllRating.toString()

        Picasso.get().load(user.avatar)
                .placeholder(R.drawable.ic_profile_no_avatar)
                .error(R.drawable.ic_profile_no_avatar)
                .transform(CropCircleTransformation())
                .into(itemView.findViewById<ImageView>(R.id.ivAvatar))

        // The row of the user matching currentUserId is not clickable; every other row passes its
        // bound UserModel to the listener.
        if (user.id != currentUserId) {
            itemView.findViewById<LinearLayout>(R.id.rootUser).setOnClickListener {
                listener.invoke(user)
            }
        } else {
            // A recycled row may still carry the listener of another user
            itemView.findViewById<LinearLayout>(R.id.rootUser).setOnClickListener(null)
        }

        // The ?. lets layouts without these views skip them, and GONE removes the space they take.
        itemView.findViewById<ImageView>(R.id.ivVip)?.visibility =
            if (user.hasVip) View.VISIBLE else View.GONE
        itemView.findViewById<View>(R.id.avatarVipBackground)?.visibility =
            if (user.hasVip) View.VISIBLE else View.GONE

    }
}
