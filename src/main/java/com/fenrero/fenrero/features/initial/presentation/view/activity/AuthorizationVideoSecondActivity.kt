/*
 * Runs the authorization screen: a four-page text slider that scrolls on its own, a looping
 * background video from a raw resource, and buttons for email and Facebook login. The email button
 * opens registration directly, while the Facebook button hands control to the presenter. The
 * presenter then calls back through the AuthorizationView methods to toggle progress or move to
 * the main, banned or name-set screen. The player is created from initViews during onCreate and
 * released in onDestroy, and Facebook activity results are forwarded to ParseFacebookUtils.
 */
package com.fenrero.fenrero.features.initial.presentation.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.View
import android.widget.FrameLayout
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
import com.google.android.exoplayer2.ui.PlayerControlView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.RawResourceDataSource
import com.parse.facebook.ParseFacebookUtils
import com.zhpan.indicator.IndicatorView
import javax.inject.Inject
import kotlinx.android.synthetic.main.authorization_video_without_slider_activity.*
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import spencerstudios.com.bungeelib.Bungee

class AuthorizationVideoSecondActivity : BaseSingleActivity(),
    View.OnClickListener, AuthorizationView, Player.EventListener {

    @Inject
    lateinit var mConfigRepository: IRemoteConfigRepository

    /**
     * The binder's providePresenter calls this, so the activity supplies the injected instance
     * rather than the framework constructing its own.
     */
    @ProvidePresenter
    fun provideAuthorizationPresenter() = mPresenter

    /**
     * Filled twice with the same object: once by the data component's injection, and again when
     * MPresenterBinder.bind writes the provided presenter back.
     */
    @Inject
    @InjectPresenter
    lateinit
    var mPresenter: AuthorizationPresenter

    private var mSliderAdapter: AuthorizationVideoTextSliderAdapter? = null
    /**
     * Null before initPlayer and after onDestroy; every use goes through ?. so calls in those
     * windows do nothing.
     */
    private var mPlayer: SimpleExoPlayer? = null

    companion object {
        fun newIntent(context: Context) = Intent(context, AuthorizationVideoSecondActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection must come before super.onCreate, because presenter binding can read mPresenter
        // through provideAuthorizationPresenter, and reading the lateinit field before injection
        // throws UninitializedPropertyAccessException.
        FenreroApp.getDataComponent().inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.authorization_video_without_slider_activity)
        initViews()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes the result on so that a Facebook login started by mPresenter.loginFacebook(this)
        // can finish.
        ParseFacebookUtils.onActivityResult(requestCode, resultCode, data)
    }

    override fun onClick(v: View?) {
        // A null view gives a null id that matches no branch, and clicks from any other view are
        // ignored.
        val mId = v?.id
        when (mId) {
            btnLoginEmail.id -> {
                startActivity(RegistrationActivity.newIntent(this))
                Bungee.slideLeft(this)
            }
            btnLoginFacebook.id -> mPresenter.loginFacebook(this)
        }
    }

    override fun openUserBannedScreen() {
        startActivity(UserBannedActivity.newIntent(this))
        Bungee.zoom(this)
        // Finishing removes the login screen, so Back does not return to it; showUserNameSetScreen
        // does not finish, so that screen stays underneath.
        finish()
    }

    override fun showLoadingProgress(show: Boolean) {
        progressBar.visibility = if (show) FrameLayout.VISIBLE else FrameLayout.GONE
    }

    override fun showUserNameSetScreen() {
        startActivity(IntroducingActivity.newIntent(this))
    }

    override fun openMainScreen() {
        startActivity(MainActivity.newIntent(this))
        Bungee.zoom(this)
        finish()
    }

    private fun initViews() {
        // Four string pages, so the adapter count is 4 and the navigator below gets four circles.
        mSliderAdapter = AuthorizationVideoTextSliderAdapter(
            listOf(
                R.string.authorization_screen_video_slider_title_first,
                R.string.authorization_screen_video_slider_title_second,
                R.string.authorization_screen_video_slider_title_third,
                R.string.authorization_screen_video_slider_title_fourth
            ), R.layout.authorization_video_slider_view
        )
        // Pages advance every 3000 ms, and the automatic scrolling stops once the user touches the
        // slider.
        vpTopOnboardingSlider.startAutoScroll()
        vpTopOnboardingSlider.setStopScrollWhenTouch(true)
        vpTopOnboardingSlider.interval = 3000L
        val mCircleNavigator = ScaleCircleNavigator(this)
        // The !! cannot fail here, because the adapter was assigned just above.
        mCircleNavigator.setCircleCount(mSliderAdapter?.count!!)
        mCircleNavigator.setNormalCircleColor(Color.LTGRAY)
        mCircleNavigator.setSelectedCircleColor(Color.RED)
        mCircleNavigator.setCircleClickListener(object : ScaleCircleNavigator.OnCircleClickListener {
            override fun onClick(index: Int) {
                // Tapping circle n jumps straight to page n, for example index 2 shows the third
                // title.
                vpTopOnboardingSlider.currentItem = index
            }
        })
        vpTopOnboardingSlider.adapter = mSliderAdapter
        vpTopOnboardingSlider.setPageTransformer(
            false,
            AccordionTransformer()
        )
        // Without LinkMovementMethod, the links in the HTML agreement text would show up but could
        // not be tapped.
        tvAgreement.movementMethod = LinkMovementMethod.getInstance()
        tvAgreement.setTextFromHtml(getString(R.string.authorization_screen_agreement))
        // The two buttons slide in from opposite sides over 700 ms, and the slider morphs in after
        // a 500 ms delay for 800 ms, finishing at 1300 ms.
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
        // The indicator follows the same ViewPager, using a half-transparent grey and an opaque
        // white as its two colors.
        val mIndicator = findViewById<View>(R.id.titleIndicator) as IndicatorView
        val mStyle = 0

        mIndicator.setIndicatorStyle(mStyle)
        mIndicator.setSlideMode(2)
        mIndicator.setSliderColor(
            Color.parseColor("#80BDBDBD"),
            Color.parseColor("#FFFFFF")
        )
        mIndicator.setupWithViewPager(vpTopOnboardingSlider)
    }

    override fun onDestroy() {
        // The player is stopped and released before the view hierarchy is torn down.
        mPlayer?.stop()
        mPlayer?.release()
        // Clearing the reference keeps any later ?. call from touching a released player.
        mPlayer = null
        super.onDestroy()
    }

    private fun initPlayer() {
        mPlayer = SimpleExoPlayer.Builder(this).setTrackSelector(DefaultTrackSelector()).build()
        videoBackgroundView.player = mPlayer
        // REPEAT_MODE_ALL restarts the single video at its end, so the background loops for as
        // long as the screen lives.
        mPlayer?.repeatMode = Player.REPEAT_MODE_ALL

        // The raw resource is opened only to resolve its Uri and is closed right away; the media
        // source opens it again when playback loads.
        val mLoadDataSource = RawResourceDataSource(this)
        val mDataSpec = DataSpec(RawResourceDataSource.buildRawResourceUri(R.raw.authorization_video_background_2))
        try {
            mLoadDataSource.open(mDataSpec)
            // After a successful open the Uri is set, so the !! holds on this path.
            val mUri = mLoadDataSource.uri!!
            mLoadDataSource.close()
            // The factory always returns this one source rather than creating a new
            // one.
            val factory = DataSource.Factory { mLoadDataSource }
            val videoSource = ProgressiveMediaSource.Factory(factory).createMediaSource(mUri)
            // The video is prepared once here, and playWhenReady below starts it as soon as it is
            // buffered.
            mPlayer?.prepare(videoSource)
        } catch (e: RawResourceDataSource.RawResourceDataSourceException) {
            // On failure the player is never prepared, so the background stays empty while the
            // buttons and slider still work.
            Log.e("RawResourceDataSource", e.message)
            e.printStackTrace()
        }
        // The background video never shows playback controls
        videoBackgroundView.hideController()
        // Any attempt to show the controller, such as one from a tap on the video, is hidden again
        // at once.
        videoBackgroundView.setControllerVisibilityListener(PlayerControlView.VisibilityListener { visibility ->
            if (visibility == View.VISIBLE) {
                videoBackgroundView.hideController()
            }
        })
        // The activity registers as listener, but every callback below has an empty body.
        mPlayer?.addListener(this)
        mPlayer?.playWhenReady = true
    }

    override fun onPositionDiscontinuity(reason: Int) {
    }

    override fun onSeekProcessed() {
    }

    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
    }

    override fun onLoadingChanged(isLoading: Boolean) {
    }

    /**
     * Playback errors raise no message, and the screen just carries on without video.
     */
    override fun onPlayerError(error: ExoPlaybackException) {
    }

    override fun onTracksChanged(
        trackGroups: TrackGroupArray,
        trackSelections: TrackSelectionArray
    ) {
    }

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
    }

    override fun onTimelineChanged(
        timeline: Timeline,
        manifest: Any?,
        reason: Int
    ) {
    }

    /**
     * State changes go unused; looping relies only on repeatMode, not on reacting here.
     */
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
    }

    override fun onRepeatModeChanged(repeatMode: Int) {
    }

}
