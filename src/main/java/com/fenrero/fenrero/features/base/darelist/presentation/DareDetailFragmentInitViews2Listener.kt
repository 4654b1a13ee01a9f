/*
 * Slides the comment-entry block off screen while the user scrolls down and back while they scroll
 * up. It keeps two fragment flags in step: mCommentBlockIsAnimating is true from animation start
 * to end, and mCommentBlockIsHidden is updated only when an animation ends. While either flag
 * would make a move redundant, or while the keyboard is visible, scroll events are ignored.
 */
package com.fenrero.fenrero.features.base.darelist.presentation

import android.animation.Animator
import android.view.View
import androidx.core.widget.NestedScrollView
import com.fenrero.fenrero.R

internal class DareDetailFragmentInitViews2Listener(private val outer: DareDetailFragmentInitViews2) : NestedScrollView.OnScrollChangeListener {
    override fun onScrollChange(v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // Only a strictly larger scrollY counts as scrolling down; an unchanged scrollY falls to
        // the show branch.
        if (scrollY > oldScrollY) {
            if(!outer.fragment.isKeyboardVisible() && !outer.fragment.mCommentBlockIsHidden && !outer.fragment.mCommentBlockIsAnimating) {
                // The block moves down by its own height, so a block 150 px tall ends at
                // translationY 150f, just below its laid-out position.
                outer.fragment.view!!.findViewById<View>(R.id.rootCommentEnterBlock).animate().translationY(outer.fragment.view!!.findViewById<View>(R.id.rootCommentEnterBlock).height.toFloat())
                        .setListener(object : Animator.AnimatorListener {
                            override fun onAnimationStart(animator: Animator?) {
                                outer.fragment.mCommentBlockIsAnimating = true
                            }

                            override fun onAnimationEnd(animator: Animator?) {
                                outer.fragment.mCommentBlockIsAnimating = false
                                // Setting hidden only at the end of the animation lets the upward
                                // branch show the block only after it has fully slid out.
                                outer.fragment.mCommentBlockIsHidden = true
                            }

                            override fun onAnimationCancel(p0: Animator?) {
                            }

                            override fun onAnimationRepeat(p0: Animator?) {
                            }
                        })
            }
        } else {
            if(!outer.fragment.isKeyboardVisible() && outer.fragment.mCommentBlockIsHidden && !outer.fragment.mCommentBlockIsAnimating) {
                // translationY 0 returns the block to its laid-out position.
                outer.fragment.view!!.findViewById<View>(R.id.rootCommentEnterBlock).animate().translationY(0f)
                        .setListener(object : Animator.AnimatorListener {
                            override fun onAnimationStart(p0: Animator?) {
                                outer.fragment.mCommentBlockIsAnimating = true
                            }

                            override fun onAnimationEnd(p0: Animator?) {
                                outer.fragment.mCommentBlockIsAnimating = false
                                // Cleared at the end, so the next downward scroll can hide the
                                // block again.
                                outer.fragment.mCommentBlockIsHidden = false
                            }

                            override fun onAnimationCancel(p0: Animator?) {
                            }

                            override fun onAnimationRepeat(p0: Animator?) {
                            }
                        })
            }
        }
    }
}
