/*
 * Slides the fragment's comment entry block off screen when the content scrolls down and back when
 * it scrolls up, unless the keyboard is showing. It reads and writes the fragment's
 * mCommentBlockIsHidden and mCommentBlockIsAnimating flags, which the animation callbacks keep in
 * step, so a new slide starts only when no other is running and the block sits in the opposite
 * position.
 */
package com.fenrero.fenrero.features.base.darelist.presentation

import android.animation.Animator
import android.view.View
import androidx.core.widget.NestedScrollView
import com.fenrero.fenrero.R

internal class MultiplayerChallengeDetailFragmentScrollListener constructor(
        private val runnable: MultiplayerChallengeDetailFragmentRunnable) : NestedScrollView.OnScrollChangeListener {

    override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int,
                                oldScrollY: Int) {
        val fragment = runnable.fragment

        // A larger scrollY means the user scrolled further down; an unchanged position goes to the
        // else branch, where it can bring the block back.
        if (scrollY > oldScrollY) {
            if (!fragment.isKeyboardVisible()
                    && !fragment.mCommentBlockIsHidden
                    && !fragment.mCommentBlockIsAnimating) {
                // опускает блок ввода комментария вниз
                fragment.requireView().findViewById<View>(R.id.rootCommentEnterBlock).animate()
                        .translationY(fragment.requireView().findViewById<View>(R.id.rootCommentEnterBlock)
                                .height.toFloat())
                        .setListener(object : Animator.AnimatorListener {
                            override fun onAnimationStart(animation: Animator) {
                                fragment.mCommentBlockIsAnimating = true
                            }

                            // The block counts as hidden only once the slide finishes, so the else
                            // branch cannot start the return slide halfway through.
                            override fun onAnimationEnd(animation: Animator) {
                                fragment.mCommentBlockIsAnimating = false
                                fragment.mCommentBlockIsHidden = true
                            }

                            // Nothing to do on cancel, since the animator still calls
                            // onAnimationEnd afterwards, which clears the animating flag.
                            override fun onAnimationCancel(animation: Animator) {}

                            override fun onAnimationRepeat(animation: Animator) {}
                        })
            }
        } else {
            if (!fragment.isKeyboardVisible()
                    && fragment.mCommentBlockIsHidden
                    && !fragment.mCommentBlockIsAnimating) {
                // поднимает блок ввода комментария наверх
                fragment.requireView().findViewById<View>(R.id.rootCommentEnterBlock).animate()
                        .translationY(0f)
                        .setListener(object : Animator.AnimatorListener {
                            override fun onAnimationStart(animation: Animator) {
                                fragment.mCommentBlockIsAnimating = true
                            }

                            // A translation of 0 puts the block back at its laid-out position, so
                            // finishing here marks it visible again.
                            override fun onAnimationEnd(animation: Animator) {
                                fragment.mCommentBlockIsAnimating = false
                                fragment.mCommentBlockIsHidden = false
                            }

                            override fun onAnimationCancel(animation: Animator) {}

                            override fun onAnimationRepeat(animation: Animator) {}
                        })
            }
        }
    }
}
