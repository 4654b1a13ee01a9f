/*
 * When run, attaches the comment-block scroll listener to the fragment's rootScrollView. Any
 * failure, such as requireView throwing because the fragment has no view yet, is only printed, so
 * the task then does nothing.
 */
package com.fenrero.fenrero.features.base.darelist.presentation

import androidx.core.widget.NestedScrollView
import com.fenrero.fenrero.R

internal class MultiplayerChallengeDetailFragmentRunnable constructor(val fragment: MultiplayerChallengeDetailFragment) :
        Runnable {

    override fun run() {
        try {
            val scrollView = fragment.requireView().findViewById<NestedScrollView>(R.id.rootScrollView)
            if (scrollView != null) {
                scrollView.setOnScrollChangeListener(MultiplayerChallengeDetailFragmentScrollListener(this))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
