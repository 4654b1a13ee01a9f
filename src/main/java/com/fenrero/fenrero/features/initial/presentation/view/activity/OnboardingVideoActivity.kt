/*
 * Plays a full-screen video with ExoPlayer as an onboarding step, then opens MainActivity and
 * closes itself once playback ends. onCreate builds the player, attaches it to videoView and keeps
 * its controls hidden. The activity listens to the player but acts only on the ended state, and
 * onDestroy detaches and releases the player. The back button is swallowed, so the only way out
 * shown here is the end of playback.
 */
package com.fenrero.fenrero.features.initial.presentation.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.base.BaseSingleActivity
import com.fenrero.fenrero.features.main.presentation.view.MainActivity
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.ui.PlayerControlView
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.RawResourceDataSource
import kotlinx.android.synthetic.main.onboarding_video_activity.*

class OnboardingVideoActivity : BaseSingleActivity(), Player.EventListener {

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, OnboardingVideoActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both window calls run before setContentView, because requestWindowFeature throws once
        // content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN)

        setContentView(R.layout.onboarding_video_activity)

        //Integrate Exoplayer
        val exoplayer = SimpleExoPlayer.Builder(this).setTrackSelector(
            DefaultTrackSelector()
        ).build()
        // The view holds the only reference to the player, and onDestroy reads it back from there
        // to release it.
        videoView.player = exoplayer
        RawResourceDataSource(this)

        videoView.hideController()
        // Any attempt to show the controls, such as a tap, is undone at once, so the video runs
        // without visible controls.
        videoView.setControllerVisibilityListener(object : PlayerControlView.VisibilityListener {
            override fun onVisibilityChange(visibility: Int) {
                if(visibility == View.VISIBLE){
                    videoView.hideController()
                }
            }
        })


        exoplayer.addListener(this)
        exoplayer.playWhenReady = true
    }

    override fun onDestroy() {
        // The safe cast yields null if no SimpleExoPlayer is attached, and the remaining calls are
        // then skipped. The view is detached before release so it stops using the player.
        val exoplayer = videoView.player as? SimpleExoPlayer
        videoView.player = null
        exoplayer?.removeListener(this)
        exoplayer?.release()
        super.onDestroy()
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        when (playbackState) {
            Player.STATE_BUFFERING -> {
            }
            Player.STATE_READY -> {
            }
            Player.STATE_ENDED -> {
                // Calling finish keeps this activity out of the back stack once the main screen is
                // open.
                startActivity(MainActivity.newIntent(this, true))
                finish()

            }
            Player.STATE_IDLE -> {

            }
        }
    }

    // The empty body stops the default back handling, so pressing back does not close the video.
    override fun onBackPressed() {

    }

    override fun onLoadingChanged(isLoading: Boolean) {

    }

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
    }

    override fun onSeekProcessed() {
    }

    override fun onTracksChanged(
        trackGroups: TrackGroupArray,
        trackSelections: TrackSelectionArray
    ) {
    }

    override fun onPlayerError(error: ExoPlaybackException) {
    }

    override fun onRepeatModeChanged(repeatMode: Int) {
    }

    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
    }

    override fun onPositionDiscontinuity(reason: Int) {
    }

    override fun onTimelineChanged(
        timeline: Timeline,
        manifest: Any?,
        reason: Int
    ) {
    }
}
