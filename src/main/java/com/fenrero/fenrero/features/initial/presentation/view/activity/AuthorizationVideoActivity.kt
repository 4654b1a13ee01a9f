/*
 * Runs the sign-in screen. It shows a looping background video from a raw resource, an
 * auto-scrolling slider of four title strings with a title indicator, an agreement text with
 * clickable links, and two login buttons. The email button opens registration directly. The
 * Facebook button hands the work to the presenter, which calls back through the AuthorizationView
 * methods to toggle progress or move to another screen. The player is built during onCreate and
 * released in onDestroy; the activity registers itself as a player listener but reacts to no
 * playback events.
 */
package com.fenrero.fenrero.features.initial.presentation.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.View

import com.appolica.flubber.Flubber
import com.eftimoff.viewpagertransformers.AccordionTransformer
import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.data.repository.IRemoteConfigRepository
import com.fenrero.fenrero.features.base.BaseSingleActivity
import com.fenrero.fenrero.features.initial.presentation.adapter.AuthorizationVideoTextSliderAdapter
import com.fenrero.fenrero.features.initial.presentation.presenter.AuthorizationPresenter
import com.fenrero.fenrero.features.initial.presentation.view.AuthorizationView
import com.fenrero.fenrero.features.main.presentation.view.MainActivity
import com.fenrero.fenrero.ui.ScaleCircleNavigator
import com.fenrero.fenrero.utils.setTextFromHtml
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.RawResourceDataSource
import com.parse.facebook.ParseFacebookUtils

import javax.inject.Inject

import kotlinx.android.synthetic.main.authorization_video_activity.*

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import spencerstudios.com.bungeelib.Bungee

class AuthorizationVideoActivity : BaseSingleActivity(), View.OnClickListener, AuthorizationView, Player.EventListener {

    @Inject
    lateinit var mConfigRepository: IRemoteConfigRepository
    private var mSliderAdapter: AuthorizationVideoTextSliderAdapter? = null
    private var mPlayer: SimpleExoPlayer? = null

    /**
     * The field is both Dagger-injected and Moxy-annotated, so Moxy uses the injected presenter
     * returned by provideAuthorizationPresenter instead of building its own.
     */
    @Inject
    @InjectPresenter
    lateinit var mPresenter: AuthorizationPresenter

    @ProvidePresenter
    fun provideAuthorizationPresenter() = mPresenter

    /**
     * Injection runs before super.onCreate so that mPresenter is set if the presenter is requested
     * during the base class setup; reading the unset lateinit field would throw
     * UninitializedPropertyAccessException.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        FenreroApp.dataComponent.inject(this)

        super.onCreate(savedInstanceState)
        setContentView(R.layout.authorization_video_activity)

        initViews()
    }

    /**
     * The result is forwarded to ParseFacebookUtils so that a Facebook login started by
     * mPresenter.loginFacebook(this) can complete when the login activity returns.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        ParseFacebookUtils.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * A null view gives a null id, which matches no branch, so the click is ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            btnLoginEmail.id -> {
                startActivity(RegistrationActivity.newIntent(this))
                Bungee.slideLeft(this)
            }
            btnLoginFacebook.id -> {
                mPresenter.loginFacebook(this)
            }
        }
    }

    /**
     * finish() removes this screen from the back stack, so pressing back on the banned screen does
     * not return to sign-in.
     */
    override fun openUserBannedScreen() {
        startActivity(UserBannedActivity.newIntent(this))
        Bungee.zoom(this)
        finish()
    }

    override fun showLoadingProgress(show: Boolean) {
        progressBar.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Unlike the other navigation methods, this one does not finish the activity, so sign-in stays
     * underneath the introduction screen.
     */
    override fun showUserNameSetScreen() {
        startActivity(IntroducingActivity.newIntent(this))
    }

    override fun openMainScreen() {
        startActivity(MainActivity.newIntent(this))
        Bungee.zoom(this)
        finish()
    }

    /**
     * The adapter is created first because the navigator's circle count is read from it.
     */
    private fun initViews() {
        mSliderAdapter = AuthorizationVideoTextSliderAdapter(
            listOf(
                R.string.authorization_screen_video_slider_title_first,
                R.string.authorization_screen_video_slider_title_second,
                R.string.authorization_screen_video_slider_title_third,
                R.string.authorization_screen_video_slider_title_fourth
            ),
            R.layout.authorization_video_slider_view
        )

        // The slider scrolls on its own every 3000 and stops once the user touches it.
        with (vpTopOnboardingSlider) {
            startAutoScroll()
            setStopScrollWhenTouch(true)
            interval = 3000
        }

        val navigator = ScaleCircleNavigator(this)
        navigator.setCircleCount(mSliderAdapter!!.count)
        navigator.setNormalCircleColor(Color.LTGRAY)
        navigator.setSelectedCircleColor(Color.RED)
        navigator.setCircleClickListener(object : ScaleCircleNavigator.OnCircleClickListener {
            override fun onClick(index: Int) {
                vpTopOnboardingSlider.currentItem = index
            }
        })

        vpTopOnboardingSlider.adapter = mSliderAdapter
        vpTopOnboardingSlider.setPageTransformer(false, AccordionTransformer())
        tvAgreement.movementMethod = LinkMovementMethod.getInstance()
        tvAgreement.setTextFromHtml(getString(R.string.authorization_screen_agreement))

        // The two buttons slide in from opposite sides over 700 ms. The slider morphs in over 800
        // ms after a 500 ms delay, so it animates after the buttons have started.
        Flubber.with()
            .animation(Flubber.AnimationPreset.SLIDE_LEFT)
            .interpolator(Flubber.Curve.BZR_EASE_OUT_SINE)
            .duration(700)
            .autoStart(true)
            .createFor(btnLoginEmail)

        Flubber.with()
            .animation(Flubber.AnimationPreset.SLIDE_RIGHT)
            .interpolator(Flubber.Curve.BZR_EASE_OUT_SINE)
            .duration(700)
            .autoStart(true)
            .createFor(btnLoginFacebook)

        Flubber.with()
            .animation(Flubber.AnimationPreset.MORPH)
            .interpolator(Flubber.Curve.BZR_EASE_OUT_SINE)
            .duration(800)
            .delay(500)
            .autoStart(true)
            .createFor(vpTopOnboardingSlider)

        btnLoginEmail.setOnClickListener(this)
        btnLoginFacebook.setOnClickListener(this)

        initPlayer()

        // setupWithViewPager ties this indicator to the same pager that the slider adapter fills.
        titleIndicator.apply {
            setIndicatorStyle(0)
            setSlideMode(2)
            setSliderColor(Color.parseColor("#80BDBDBD"), Color.parseColor("#FFFFFF"))
            setupWithViewPager(vpTopOnboardingSlider)
        }
    }

    /**
     * The listener is removed before release, and the field is nulled so that any later mPlayer?.
     * call does nothing.
     */
    override fun onDestroy() {
        mPlayer?.stop()
        mPlayer?.removeListener(this)
        mPlayer?.release()
        mPlayer = null
        super.onDestroy()
    }

    @Suppress("DEPRECATION")
    private fun initPlayer() {
        // Builds the player for the background video and prepares it to loop.
        mPlayer = SimpleExoPlayer.Builder(this).setTrackSelector(DefaultTrackSelector()).build()
        videoBackgroundView.player = mPlayer
        // REPEAT_MODE_ALL restarts the single clip whenever it ends, which makes the video loop.
        mPlayer!!.repeatMode = Player.REPEAT_MODE_ALL
        // The raw-resource source is opened once only to learn its URI, because its uri is null
        // until open succeeds. It is closed again before prepare so the player can reopen it while
        // loading.
        val dataSource = RawResourceDataSource(this)
        val dataSpec = DataSpec(RawResourceDataSource.buildRawResourceUri(R.raw.authorization_video_background));
        try {
            dataSource.open(dataSpec);
            // The factory hands back the same instance on every call.
            val dataSourceFactory = DataSource.Factory { dataSource }
            val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(dataSource.uri!!)
            dataSource.close()
            mPlayer!!.prepare(mediaSource)
        } catch (ex: RawResourceDataSource.RawResourceDataSourceException) {
            Log.e("RawResourceDataSource", ex.message)
            ex.printStackTrace()
        }

        // Controls are hidden at start, and the listener below hides them again whenever they
        // become visible, so touches never reveal playback controls.
        videoBackgroundView.hideController()

        // Keep the player controls hidden whenever they would appear
        videoBackgroundView.setControllerVisibilityListener { visibility ->
            if (visibility == View.VISIBLE) videoBackgroundView.hideController()
        }
        mPlayer!!.addListener(this)
        mPlayer!!.playWhenReady = true
    }

    /**
     * All Player.EventListener callbacks from here down are empty, so no playback event, including
     * errors, changes the screen.
     */
    override fun onLoadingChanged(isLoading: Boolean) {
    }

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {

    }

    override fun onPlayerError(error: ExoPlaybackException) {

    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {

    }

    override fun onPositionDiscontinuity(reason: Int) {
    }

    override fun onRepeatModeChanged(repeatMode: Int) {
    }

    override fun onSeekProcessed() {
    }

    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
    }

    override fun onTimelineChanged(timeline: Timeline, manifest: Any?, reason: Int) {
    }

    override fun onTracksChanged(trackGroups: TrackGroupArray, trackSelections: TrackSelectionArray) {
    }

    companion object {
        /**
         * Other screens use this helper to build the Intent that opens the sign-in screen.
         */
        fun newIntent(context: Context) = Intent(context, AuthorizationVideoActivity::class.java)
    }
}
