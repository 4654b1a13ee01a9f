/*
 * Animator listener that reacts only when an animation ends. It then calls the center button click
 * handler on the activity held by the given function.
 */
package com.fenrero.fenrero.features.main.presentation.view

import android.animation.Animator

class MainActivityCenterButtonAnimationListener(private val function: MainActivityInitCenterButtonFunction) : Animator.AnimatorListener{
    override fun onAnimationRepeat(p0: Animator?) {
    }

    override fun onAnimationEnd(p0: Animator?) {
        // Android animators also call onAnimationEnd after a cancel. So a cancelled pop animation
        // still triggers the click handling.
        function.activity.onCentreButtonClick()
    }

    override fun onAnimationCancel(p0: Animator?) {
    }

    override fun onAnimationStart(p0: Animator?) {
    }
}
