/*
 * Shows the fourth rate-us screen, a closing screen with no choice to make. onCreate injects
 * analytics and logs the screen, and onViewCreated plays a fade-in and hides the toolbar. The
 * close button and the Continue button both just go back. The bars are restored in onDestroyView
 * rather than in the click handler, so they come back whenever this view is destroyed.
 */
package com.fenrero.fenrero.features.rateus.presentation

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.analytics.AnalyticsManager
import com.fenrero.fenrero.features.base.presentation.view.AbstractFragment
import com.fenrero.fenrero.features.main.presentation.view.MainActivity
import com.fujiyuu75.sequent.Animation
import com.fujiyuu75.sequent.Direction
import com.fujiyuu75.sequent.Sequent
import javax.inject.Inject

class RateUsFourthFragment :
    AbstractFragment(
        mChildLayoutId = R.layout.rate_us_fourth_fragment,
        mBottomNavBarEnabled = true
    ), View.OnClickListener {

    @Inject
    lateinit var analyticsManager: AnalyticsManager

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must come before analyticsManager is read later in this method.
        FenreroApp.dataComponent.inject(this)
        super.onCreate(savedInstanceState)
        analyticsManager.onScreenOpened("Rate us - 4")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        (activity as? MainActivity)?.hideToolbar()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Both branches lead to the same action; a click from any other view matches neither
            // branch.
            requireView().findViewById<ImageView>(R.id.ivClose).id -> closeToPreviousScreen()
            requireView().findViewById<Button>(R.id.btnContinue).id -> closeToPreviousScreen()
        }
    }

    override fun initViews() {
        val rootContent = requireView().findViewById<FrameLayout>(R.id.rootContent)
        // Fades the children of rootContent in from the right in random order, with a duration of
        // 400 ms.
        Sequent
            .origin(rootContent)
            .duration(400)
            .flow(Direction.RANDOM)
            .anim(context, Animation.FADE_IN_RIGHT)
            .start()

        requireView().findViewById<ImageView>(R.id.ivClose).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btnContinue).setOnClickListener(this)
    }

    private fun closeToPreviousScreen() {
        // The toolbar and bars are not restored here; onDestroyView does that once the back
        // navigation removes the view.
        activity?.onBackPressed()
    }

    /**
     * Restoring the toolbar and bottom navigation bar here covers any exit that destroys this
     * view, whether it is close, Continue or a system back press.
     */
    override fun onDestroyView() {
        (activity as? MainActivity)?.showToolbar()
        (activity as? MainActivity)?.showBottomNavigationBar()
        super.onDestroyView()
    }

    companion object {

        /**
         * Get instance
         *
         */
        fun newInstance(): RateUsFourthFragment {
            return RateUsFourthFragment()
        }
    }
}
