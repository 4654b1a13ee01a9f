/*
 * A Runnable bound to a DareDetailFragment that finds the fragment's root scroll view and attaches
 * the listener that hides and shows the comment block.
 */
package com.fenrero.fenrero.features.base.darelist.presentation

import androidx.core.widget.NestedScrollView
import com.fenrero.fenrero.R

internal class DareDetailFragmentInitViews2(val fragment: DareDetailFragment) : Runnable {
    override fun run() {
        // If the fragment has no view, the !! throws and the exception is printed here.
        try {
            val scrollView = fragment.view!!.findViewById<NestedScrollView>(R.id.rootScrollView)

            scrollView?.setOnScrollChangeListener(DareDetailFragmentInitViews2Listener(this))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
