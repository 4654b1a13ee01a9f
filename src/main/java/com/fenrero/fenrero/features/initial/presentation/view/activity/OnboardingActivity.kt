/*
 * Shows a swipeable onboarding pager, then sends the user to the main screen when they finish the
 * slides or tap the sign-in row. Remote config, injected in onCreate, picks between two sets of
 * button titles and decides the button and page backgrounds. Each time a page is selected,
 * onPageSelected rebuilds the dot indicators and sets the bottom button's title and click action
 * and the page background for that position. onCreate does the same once for page 0. A private
 * ViewPager extension uses reflection to force a fixed page-change animation time.
 */
package com.fenrero.fenrero.features.initial.presentation.view.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.WindowManager
import android.view.animation.DecelerateInterpolator
import android.widget.Scroller
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.eftimoff.viewpagertransformers.ZoomOutTranformer
import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.data.repository.IRemoteConfigRepository
import com.fenrero.fenrero.features.base.BaseSingleActivity
import com.fenrero.fenrero.features.initial.presentation.adapter.OnboardingAdapter
import com.fenrero.fenrero.features.initial.presentation.view.OnboardingView
import com.fenrero.fenrero.features.main.presentation.view.MainActivity
import com.fenrero.fenrero.utils.setOnboardingScreenShown
import javax.inject.Inject
import kotlinx.android.synthetic.main.onboarding_activity.*
import spencerstudios.com.bungeelib.Bungee

class OnboardingActivity : BaseSingleActivity(), ViewPager.OnPageChangeListener, OnboardingView {

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, OnboardingActivity::class.java)
        }
    }

    @Inject
    lateinit var mRemoteConfigRepository: IRemoteConfigRepository

    /**
     * Holds one string resource id per page and is filled in onCreate. addExtraContent indexes it
     * by page position, so the pager must have no more than three pages or that lookup throws.
     */
    private var mButtonTitles: ArrayList<Int>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        FenreroApp.dataComponent.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.onboarding_activity)

        mButtonTitles = when (mRemoteConfigRepository.isMultiplayerOnboardingEnabled()) {
            true -> { arrayListOf(R.string.onboarding_screen_first_multi_button,
                R.string.onboarding_screen_second_multi_button,
                R.string.onboarding_screen_third_multi_button) }
            else -> { arrayListOf(R.string.onboarding_screen_first_button,
                R.string.onboarding_screen_second_button,
                R.string.onboarding_screen_third_button) }
        }

        setOnboardingScreenShown()
        // The adapter must be set before addDotIndicators and isLastSlider run, because both read
        // its count with !!.
        vpSlider.adapter                                = OnboardingAdapter(this, mRemoteConfigRepository)
        vpSlider.setPageTransformer(false, ZoomOutTranformer())
        vpSlider.addOnPageChangeListener(this)

        // The 600 ms replaces whatever duration ViewPager would pick for each page change,
        // including the changes started by the button's currentItem + 1.
        vpSlider.setDurationScroll(600)

        // The listener reports only page changes, so the dots, button and background for page 0
        // are set up here directly.
        addDotIndicators(0)
        addExtraContent(0)

        setStatusBarColor(R.color.colorWhite)

        // Below API 16 the window flag hides the status bar, and from 16 on the decor view's
        // system UI flag does it. Assigning systemUiVisibility replaces any other UI flags already
        // set on the decor view.
        if (Build.VERSION.SDK_INT < 16) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        } else {
            val decorView = window.decorView
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
        }
    }

    override fun onDestroy() {
        setStatusBarColor(R.color.colorErtStatusBar)
        super.onDestroy()
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        addDotIndicators(position)
        addExtraContent(position)
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    private fun showRegistrationScreen() {
        if (mRemoteConfigRepository.isVideoAuthorizationScreenEnabled()) {
            startActivity(AuthorizationVideoActivity.newIntent(this))
        } else {
            if (mRemoteConfigRepository.isVideoQuotesAuthorizationScreenEnabled()) {
                startActivity(AuthorizationVideoSecondActivity.newIntent(this))
            } else {
                startActivity(AuthorizationActivity.newIntent(this))
            }
        }
        Bungee.zoom(this)
        finish()
    }

    private fun showMainScreen() {
        startActivity(MainActivity.newIntent(this, true))
        Bungee.zoom(this)
        finish()
    }

    private fun showLoginScreen() {
        if (mRemoteConfigRepository.isVideoAuthorizationScreenEnabled()) {
            startActivity(AuthorizationVideoActivity.newIntent(this))
        } else {
            if (mRemoteConfigRepository.isVideoQuotesAuthorizationScreenEnabled()) {
                startActivity(AuthorizationVideoSecondActivity.newIntent(this))
            } else {
                startActivity(AuthorizationActivity.newIntent(this))
            }
        }
        Bungee.zoom(this)
        finish()
    }

    /**
     * Rebuilds the whole row on every call instead of recolouring the existing dots. It clears the
     * container, adds one inactive TextView per page, then colours the dot at position. With three
     * pages and position 1, the middle dot is active and the other two stay inactive.
     */
    private fun addDotIndicators(position: Int) {
        val dots = ArrayList<TextView>()
        rootDotIndicators.removeAllViews()

        val count = vpSlider.adapter!!.count

        for (i in 1..count) {
            val textView = TextView(this)
            textView.text =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(
                    getString(R.string.onboarding_screen_dot_indicator),
                    Html.FROM_HTML_MODE_LEGACY)
                else Html.fromHtml(getString(R.string.onboarding_screen_dot_indicator))

            textView.textSize = 35F

            textView.setTextColor(ContextCompat.getColor(textView.context, R.color.colorSplashDotIndicatorInactive))
            dots.add(textView)
            rootDotIndicators.addView(textView)
        }

        // The guard skips highlighting when the adapter has zero pages. Position must still be
        // below count, or the index throws.
        if (dots.isNotEmpty()) dots[position].setTextColor(resources.getColor(R.color.colorSplashDotIndicatorActive))
    }

    private fun addExtraContent(position: Int) {
        btnNavigation.text = getString(mButtonTitles!![position])
        // Each call replaces the old listener with a new one that captures this position. A tap
        // therefore advances one page, or opens the main screen on the last page.
        btnNavigation.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (!isLastSlider(position)) {
                    vpSlider.currentItem = vpSlider.currentItem + 1
                } else {
                    showMainScreen()
                }
            }
        })
        // For example, with multiplayer on, page 1 gets the purple button and page 2 the green
        // one. With it off, every page uses the red selector.
        btnNavigation.background =
            ContextCompat.getDrawable(this,
                when {
                    position == 1 && mRemoteConfigRepository.isMultiplayerOnboardingEnabled() -> R.drawable.action_button_rounded_purple
                    position == 2 -> {
                        when (mRemoteConfigRepository.isMultiplayerOnboardingEnabled()) {
                            true -> R.drawable.action_button_green_rounded
                            else -> R.drawable.action_button_rounded_red_selector
                        }
                    }
                    else -> R.drawable.action_button_rounded_red_selector
                })

        // INVISIBLE rather than GONE keeps the hidden block's space, so the layout does not shift
        // on the last page.
        rootBottomInformation.visibility = if (isLastSlider(position)) View.INVISIBLE else View.VISIBLE
        tvSkip.text = getString(R.string.onboarding_screen_sign_in)
        rootSignIn.visibility = View.VISIBLE
        rootSignIn.setOnClickListener {
            showMainScreen()
        }

        when {
            // Only the multiplayer third page gets the image background. Every other page resets
            // to white, which also clears the image when swiping back from page 2.
            position == 2 && mRemoteConfigRepository.isMultiplayerOnboardingEnabled() -> {
                rootOnboarding.background =
                    ContextCompat.getDrawable(this, R.drawable.onboarding_third_multi_background)
            }
            else -> {
                rootOnboarding.background =
                    ContextCompat.getDrawable(this, R.color.colorWhite)
            }
        }
    }

    /**
     * Uses Context.getColor from API 23 and Resources.getColor below it. The window is
     * null-checked before its colour is set.
     */
    @Suppress("DEPRECATION")
    fun setStatusBarColor(@ColorRes color: Int) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window?.statusBarColor = getColor(color)
        } else {
            window?.statusBarColor = resources.getColor(color)
        }
    }

    private fun isLastSlider(position: Int): Boolean {
        return position == vpSlider.adapter!!.count - 1
    }
}

/**
 * Makes each page change of the pager take [millis] ms, by giving ViewPager a scroller that
 * ignores the duration ViewPager asks for.
 */
private fun ViewPager.setDurationScroll(millis: Int) {
    // getDeclaredField throws NoSuchFieldException if the ViewPager class in use has no field by
    // this name.
    val scrollerField = ViewPager::class.java.getDeclaredField("mScroller")
    scrollerField.isAccessible = true
    scrollerField.set(this, object : Scroller(context, DecelerateInterpolator()) {
        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
            super.startScroll(startX, startY, dx, dy, millis)
        }
    })
}
