/*
 * Binds a celebrity challenge that has not yet been bought. It shows the description and a
 * thumbnail blurred by BlurTransformation. The uncensor button forwards the model and its bound
 * position to the listener's first action.
 */
package com.fenrero.fenrero.features.base.darelist.presentation.adapter.viewholder

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.base.darelist.domain.Challenge
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.listeners.DareListItemListener
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.viewholder.base.StateViewHolder
import com.fenrero.fenrero.features.celebrities.model.CelebrityChallengeModel
import com.squareup.picasso.Picasso

import jp.wasabeef.picasso.transformations.BlurTransformation

class CelebrityChallengeUnboughtViewHolder(itemView: View, val listener: DareListItemListener?) : StateViewHolder(itemView) {

    private var mChallenge: CelebrityChallengeModel? = null

    override fun bindView(challenge: Challenge, position: Int) {
        // This holder accepts only CelebrityChallengeModel. Any other Challenge makes the cast
        // throw ClassCastException.
        mChallenge = challenge as CelebrityChallengeModel

        itemView.findViewById<TextView>(R.id.tvChallengeDescription).text = mChallenge!!.description

        // The blur is applied through Picasso before display. The same gray skeleton covers both
        // loading and failure.
        Picasso.get()
                .load(mChallenge!!.thumbnailUrl)
                .placeholder(R.drawable.skeleton_gray_background)
                .error(R.drawable.skeleton_gray_background)
                .transform(BlurTransformation(itemView.context)).into(itemView.findViewById<ImageView>(R.id.ivThumbnail))

        // The model passes as the Challenge itself, so the handler gets the whole celebrity model,
        // not just an id.
        itemView.findViewById<FrameLayout>(R.id.btnUncensorNow).setOnClickListener {
            listener?.onFirstActionButtonClicked(mChallenge!!, position)
        }
    }

}
