/*
 * Shows the second rate-us screen, which the first screen opens after the positive star, and
 * offers to open this app's store listing. onCreate injects analytics and logs the screen, and
 * onViewCreated plays a fade-in from the left and hides the toolbar. The close button goes back.
 * btnNext goes back and then opens the store page for the app's own package. onDestroyView
 * restores the toolbar and bottom navigation bar whichever way the screen is left.
 */
package com.fenrero.fenrero.features.rateus.presentation

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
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

class RateUsSecondFragment :
    AbstractFragment(
        mChildLayoutId = R.layout.rate_us_second_fragment,
        mBottomNavBarEnabled = true
    ), View.OnClickListener {

    @Inject
    lateinit var analyticsManager: AnalyticsManager

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must come before the analyticsManager call below.
        FenreroApp.dataComponent.inject(this)
        super.onCreate(savedInstanceState)
        analyticsManager.onScreenOpened("Rate us - 2")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        (activity as? MainActivity)?.hideToolbar()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            requireView().findViewById<ImageView>(R.id.ivClose).id -> closeToPreviousScreen()
            // Goes back first and only then starts the store activity from this fragment.
            requireView().findViewById<Button>(R.id.btnNext).id -> {
                closeToPreviousScreen()
                openPlayMarket()
            }
        }
    }

    override fun initViews() {
        val rootContent = requireView().findViewById<FrameLayout>(R.id.rootContent)
        // Uses 500 ms, a little longer than the 400 ms used on the first and fourth screens.
        Sequent
            .origin(rootContent)
            .duration(500)
            .flow(Direction.RANDOM)
            .anim(context, Animation.FADE_IN_LEFT)
            .start()

        requireView().findViewById<ImageView>(R.id.ivClose).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btnNext).setOnClickListener(this)
    }

    private fun closeToPreviousScreen() {
        activity?.onBackPressed()
    }

    private fun openPlayMarket() {
        val appPackageName = context!!.packageName
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$appPackageName")
                )
            )
        } catch (anfe: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
                )
            )
        }
    }

    /**
     * Restores both bars when the view is destroyed, which covers close, btnNext and a system back
     * press alike.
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
        fun newInstance(): RateUsSecondFragment {
            return RateUsSecondFragment()
        }
    }
}
