/*
 * Shows the first rate-us screen, where the user picks a positive or a negative star and is sent
 * on according to that choice. onCreate injects the analytics dependency, marks the feedback as
 * shown and logs the screen. onViewCreated then calls initViews, which plays an entry animation
 * and wires up the close button and both stars. A tap on either star pops that star and fades the
 * other one. When the pop ends, the whole content fades and this fragment is replaced by
 * RateUsSecondFragment for the positive star or RateUsThirdFragment for the negative one. Leaving
 * by close or back shows the toolbar and bottom navigation bar again.
 */
package com.fenrero.fenrero.features.rateus.presentation

import android.animation.Animator
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.appolica.flubber.Flubber
import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.analytics.AnalyticsManager
import com.fenrero.fenrero.features.base.presentation.view.AbstractFragment
import com.fenrero.fenrero.features.main.presentation.view.MainActivity
import com.fenrero.fenrero.utils.setRateUsFeedbackShown
import com.fujiyuu75.sequent.Animation
import com.fujiyuu75.sequent.Direction
import com.fujiyuu75.sequent.Sequent
import com.jakewharton.rxbinding2.view.RxView
import javax.inject.Inject

class RateUsFirstFragment :
    AbstractFragment(
        mChildLayoutId = R.layout.rate_us_first_fragment,
        mBottomNavBarEnabled = true
    ), View.OnClickListener {

    /**
     * Set by FenreroApp.dataComponent.inject in onCreate; being lateinit, any read before that
     * call throws.
     */
    @Inject
    lateinit var analyticsManager: AnalyticsManager

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection has to happen before analyticsManager is read at the end of this method.
        FenreroApp.dataComponent.inject(this)
        super.onCreate(savedInstanceState)
        // Runs on every creation of this screen, before any choice is made, so it takes effect
        // even if the user closes without tapping a star.
        setRateUsFeedbackShown()
        analyticsManager.onScreenOpened("Rate us - 1")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every step in initViews looks views up through requireView, so it can only run once the
        // view exists, as it does here.
        initViews()
        (activity as? MainActivity)?.hideToolbar()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Compares the clicked view's id with the close button's id; only ivClose registers
            // this listener, so any other id matches no branch and nothing happens.
            requireView().findViewById<ImageView>(R.id.ivClose).id -> closeToPreviousScreen()
        }
    }

    override fun initViews() {
        val rootContent = requireView().findViewById<FrameLayout>(R.id.rootContent)
        // Bounces in the children of rootContent in forward order, with a duration of 400 ms.
        Sequent
            .origin(rootContent)
            .duration(400)
            .flow(Direction.FORWARD)
            .anim(context, Animation.BOUNCE_IN)
            .start()

        // The close button goes through this fragment's onClick, while the two stars are handled
        // by the RxView streams below.
        requireView().findViewById<ImageView>(R.id.ivClose).setOnClickListener(this)

        // Both star streams capture this one local flag, and whichever tap passes its filter first
        // sets it. For example, tapping the positive star and then the negative one logs and
        // animates only the positive choice.
        var starTapped = false

        // Positive star flow. map logs the choice and pops the tapped star; autoStart starts it at
        // once. subscribe then fades out the other star. Only the first tap on either star is
        // handled.
        mRxCompositeDisposable.add(
            RxView.clicks(requireView().findViewById<ImageView>(R.id.ivPositiveStar))
                .filter { !starTapped }
                .map {
                    // The flag is set inside map, before the animation is built, so repeat clicks
                    // on this same star are filtered out as well.
                    starTapped = true
                    // Passes true to record the positive choice; the negative stream passes false.
                    analyticsManager.onRateUsSubmitClicked(true)
                    // map turns the click into an animator that is already running, and subscribe
                    // ignores that value, using the emission only as the cue to fade the other
                    // star.
                    return@map Flubber
                        .with()
                        .animation(Flubber.AnimationPreset.POP)
                        .interpolator(Flubber.Curve.BZR_EASE_OUT_SINE)
                        .duration(600)
                        .autoStart(true)
                        .listener(object : Animator.AnimatorListener {
                            override fun onAnimationRepeat(animation: Animator?) {

                            }

                            override fun onAnimationEnd(animation: Animator?) {
                                // Navigation waits for the 600 ms pop to end, and
                                // openPositiveStartScreen then adds its own 500 ms fade, so the
                                // next screen appears about 1.1 s after the tap.
                                openPositiveStartScreen()
                            }

                            override fun onAnimationCancel(animation: Animator?) {

                            }

                            override fun onAnimationStart(animation: Animator?) {

                            }
                        })
                        .createFor(requireView().findViewById<ImageView>(R.id.ivPositiveStar))

                }
                .subscribe {
                    // Fades ivNegativeStart out over 400 ms while the positive star is still
                    // popping.
                    Flubber
                        .with()
                        .animation(Flubber.AnimationPreset.FADE_OUT)
                        .interpolator(Flubber.Curve.BZR_EASE_OUT_SINE)
                        .duration(400)
                        .autoStart(true)
                        .createFor(requireView().findViewById<ImageView>(R.id.ivNegativeStart))
                }
        )
        // Mirrors the positive stream: it logs false, pops the negative star, opens the feedback
        // input screen when the pop ends, and fades the positive star over 300 ms instead of 400
        // ms.
        mRxCompositeDisposable.add(
            RxView.clicks(requireView().findViewById<ImageView>(R.id.ivNegativeStart))
                .filter { !starTapped }
                .map {
                    starTapped = true
                    analyticsManager.onRateUsSubmitClicked(false)
                    return@map Flubber
                        .with()
                        .animation(Flubber.AnimationPreset.POP)
                        .interpolator(Flubber.Curve.BZR_EASE_OUT_SINE)
                        .duration(600)
                        .autoStart(true)
                        .listener(object : Animator.AnimatorListener {
                            override fun onAnimationRepeat(animation: Animator?) {

                            }

                            override fun onAnimationEnd(animation: Animator?) {
                                openFeedbackInputScreen()
                            }

                            override fun onAnimationCancel(animation: Animator?) {

                            }

                            override fun onAnimationStart(animation: Animator?) {

                            }
                        })
                        .createFor(requireView().findViewById<ImageView>(R.id.ivNegativeStart))

                }
                .subscribe {
                    Flubber
                        .with()
                        .animation(Flubber.AnimationPreset.FADE_OUT)
                        .interpolator(Flubber.Curve.BZR_EASE_OUT_SINE)
                        .duration(300)
                        .autoStart(true)
                        .createFor(requireView().findViewById<ImageView>(R.id.ivPositiveStar))
                }
        )
    }

    /**
     * Fades rootContent out over 500 ms and hands navigation to mFragmentNavigation only in
     * onAnimationEnd, so the replacement comes after the fade.
     */
    private fun openFeedbackInputScreen() {
        Flubber
            .with()
            .animation(Flubber.AnimationPreset.FADE_OUT)
            .interpolator(Flubber.Curve.BZR_EASE_OUT_SINE)
            .duration(500)
            .autoStart(true)
            .listener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {

                }

                override fun onAnimationEnd(animation: Animator?) {
                    mFragmentNavigation.replaceFragment(RateUsThirdFragment.newInstance())
                }

                override fun onAnimationCancel(animation: Animator?) {

                }

                override fun onAnimationStart(animation: Animator?) {

                }
            })
            .createFor(requireView().findViewById<FrameLayout>(R.id.rootContent))
    }

    /**
     * The same fade as openFeedbackInputScreen, except that it ends by replacing this fragment
     * with RateUsSecondFragment.
     */
    private fun openPositiveStartScreen() {
        Flubber
            .with()
            .animation(Flubber.AnimationPreset.FADE_OUT)
            .interpolator(Flubber.Curve.BZR_EASE_OUT_SINE)
            .duration(500)
            .autoStart(true)
            .listener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {

                }

                override fun onAnimationEnd(animation: Animator?) {
                    mFragmentNavigation.replaceFragment(RateUsSecondFragment.newInstance())
                }

                override fun onAnimationCancel(animation: Animator?) {

                }

                override fun onAnimationStart(animation: Animator?) {

                }
            })
            .createFor(requireView().findViewById<FrameLayout>(R.id.rootContent))
    }

    /**
     * Restores the toolbar hidden in onViewCreated and the bottom navigation bar before asking the
     * activity to go back; the as? casts turn both calls into no-ops when the host is not
     * MainActivity.
     */
    private fun closeToPreviousScreen() {
        (activity as? MainActivity)?.showToolbar()
        (activity as? MainActivity)?.showBottomNavigationBar()
        activity?.onBackPressed()
    }

    /**
     * Restores the same two bars on a back press before the base class handles it.
     */
    override fun onBackPressed() {
        (activity as? MainActivity)?.showToolbar()
        (activity as? MainActivity)?.showBottomNavigationBar()
        super.onBackPressed()
    }

    companion object {

        /**
         * Get instance
         *
         */
        fun newInstance(): RateUsFirstFragment {
            return RateUsFirstFragment()
        }
    }
}
