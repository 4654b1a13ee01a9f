/*
 * Delays a click until the pop animation ends, then forwards the layout position captured at tap
 * time; cancel, start and repeat do nothing.
 */
package com.fenrero.fenrero.features.feed.presentation.adapter

import android.animation.Animator

class FeedTopMenuAnimationListener(
        private val clickListener: FeedTopMenuItemClickListener,
        private val position: Int) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator?) { }
    override fun onAnimationEnd(animation: Animator?) {
        clickListener.onItemClick(position)
    }
    override fun onAnimationCancel(animation: Animator?) { }
    override fun onAnimationStart(animation: Animator?) { }
}
