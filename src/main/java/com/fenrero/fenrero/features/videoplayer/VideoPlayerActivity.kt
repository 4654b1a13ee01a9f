/*
 * Plays a list of challenge proof videos in ExoPlayer, starting with the chosen one, and shows
 * each video's description and view count over the player. initializePlayer rebuilds the play
 * order from the intent extras and builds a concatenated media source for it. Player callbacks go
 * to setDescriptionAndViews, which notices when playback moves to another item. A once-per-second
 * Rx counter measures watch time for the current video. stopTimer sends that time over HTTP and to
 * analytics when the video changes, on pause, or on back. The lifecycle methods release the player
 * and recreate it, resuming from the saved window and position.
 */
package com.fenrero.fenrero.features.videoplayer

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.appolica.flubber.Flubber
import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.analytics.AnalyticsManager
import com.fenrero.fenrero.features.base.darelist.domain.ChallengeWithProof
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerChallenge
import com.fenrero.fenrero.utils.getCurrentUserId
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.extensions.jsonBody
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.ConcatenatingMediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.video_player_activity.*

import org.json.JSONObject

import java.util.concurrent.TimeUnit

import javax.inject.Inject

/**
 * The m-prefixed playback fields outlive releasePlayer, so the next initializePlayer call can
 * resume where playback stopped.
 */
@Suppress("UNCHECKED_CAST")
class VideoPlayerActivity : AppCompatActivity() {


    companion object {

        /**
         * Stores the URL and the finish flag under the Const keys; returnWhenFinish is false
         * unless given.
         */
        fun newIntent(context: Context?, videoUrl: String, returnWhenFinish: Boolean = false): Intent {
            val intent = Intent(context, VideoPlayerActivity::class.java)
            intent.putExtra(Const.VIDEO_URL, videoUrl)
            intent.putExtra(Const.RETURN_WHEN_FINISH, returnWhenFinish)
            return intent
        }

        /**
         * currentIndex indexes the unfiltered playlist as passed here, since initializePlayer
         * reads it before dropping entries without a video URL.
         */
        fun newIntent(context: Context?,
                      currentIndex: Int,
                      playlist: ArrayList<ChallengeWithProof>): Intent {
            val intent = Intent(context, VideoPlayerActivity::class.java)
            intent.putExtra(Const.PLAYLIST_ARG, playlist)
            intent.putExtra(Const.CURRENT_INDEX_ARG, currentIndex)
            return intent
        }

    }

    /**
     * newIntent writes these keys and initializePlayer reads them, so both sides must use the same
     * values.
     */
    private object Const {
        const val VIDEO_URL = "videoUrl"
        const val RETURN_WHEN_FINISH = "returnWhenFinish"
        const val CURRENT_INDEX_ARG = "currentIndex"
        const val PLAYLIST_ARG = "playlist"
    }


    /**
     * Injected in onCreate before super.onCreate; stopTimer reports each counted view through it.
     */
    @Inject lateinit var analyticsManager: AnalyticsManager
    /**
     * Null while released; initializePlayer creates it and releasePlayer clears it.
     */
    private var mPlayer: ExoPlayer? = null
    /**
     * These three values are written by releasePlayer and applied by initializePlayer; starting at
     * 0 and 0 means the first video plays from its beginning.
     */
    private var mPlayWhenReady = true
    private var mCurrentWindow: Int = 0
    private var mPlaybackPosition: Long = 0
    private var mRxCompositeDisposable: CompositeDisposable? = null
    /**
     * Replaced with a new source on every initializePlayer call.
     */
    private var mMediaSourceList: ConcatenatingMediaSource? = null
    /**
     * Reordered play list whose positions match the player's window and period indices.
     */
    private var mPlayList: ArrayList<ChallengeWithProof>? = null
    /**
     * The video the running count belongs to; stopTimer reports under its challengeId.
     */
    private var mCurrentVideo: ChallengeWithProof? = null
    /**
     * Last period index handled by setDescriptionAndViews, used to detect a move to another item.
     */
    private var mCurrentIndex: Int? = null
    /**
     * Watch counter that starts at 1 and goes up once per tick on the main thread; after five
     * ticks it holds 6, which is what gets sent.
     */
    @Volatile
    private var mCurrentVideoTimer = 1L

    /**
     * Most callbacks only forward to super. State, track and loading changes refresh the overlay
     * and check for a video change.
     */
    private val mPlayerListener = object : SimplePlayerListener {
        override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
            super.onPlaybackParametersChanged(playbackParameters)
        }

        override fun onPlayerError(error: ExoPlaybackException) {
            super.onPlayerError(error)
        }

        override fun onPositionDiscontinuity(reason: Int) {
            super.onPositionDiscontinuity(reason)
        }

        override fun onRepeatModeChanged(repeatMode: Int) {
            super.onRepeatModeChanged(repeatMode)
        }

        override fun onSeekProcessed() {
            super.onSeekProcessed()
        }

        override fun onShuffleModeEnabledChanged(p0: Boolean) {
            super.onShuffleModeEnabledChanged(p0)
        }

        override fun onTimelineChanged(p0: Timeline, p1: Any?, reason: Int) {
            super.onTimelineChanged(p0, p1, reason)
        }

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            setDescriptionAndViews()
        }

        override fun onTracksChanged(trackGroups: TrackGroupArray,
                                     trackSelections: TrackSelectionArray) {
            super.onTracksChanged(trackGroups, trackSelections)
            setDescriptionAndViews()
        }

        override fun onLoadingChanged(isLoading: Boolean) {
            setDescriptionAndViews()
        }
    }



    /**
     * Injection runs before super.onCreate. The native library is loaded here so that getParseAK
     * can be resolved later in stopTimer.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        FenreroApp.dataComponent.inject(this)
        System.loadLibrary("init")
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.video_player_activity)
        // KitKat alone gets a translucent status bar; from Lollipop on, the flag is cleared again
        // and a colour is set instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            setWindowFlag(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, true)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setWindowFlag(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false)
            window.statusBarColor = ContextCompat.getColor(this, R.color.black_overlay_20)
        }

        // Slides the top challenge block in from the side over 500 ms when the screen opens.
        Flubber.with()
            .animation(Flubber.AnimationPreset.SLIDE_RIGHT)
            .interpolator(Flubber.Curve.BZR_EASE_OUT_SINE)
            .duration(500)
            .autoStart(true)
            .createFor(rootChallengeTopBlock)
    }


    /**
     * ORs the bits into the window flags when on is true and ANDs them out otherwise. Assigning
     * the attributes back is what makes the change take effect.
     */
    private fun setWindowFlag(bits: Int, on: Boolean) {
        val win = window
        val winParams = win.attributes
        if (on) {
            winParams.flags = winParams.flags or bits
        } else {
            winParams.flags = winParams.flags and bits.inv()
        }
        win.attributes = winParams
    }

    /**
     * stopTimer runs before finishing so the current video's watch time is still reported.
     */
    override fun onBackPressed() {
        stopTimer()
        setResult(Activity.RESULT_OK, Intent())
        finish()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Disposes any counter still running; normally onPause has already cleared it.
        mRxCompositeDisposable?.dispose()
    }

    /**
     * Reuses a live player if there is one, but rebuilds the order and the media sources every
     * time.
     */
    private fun initializePlayer() {
        if (mPlayer == null) {
            mPlayer = SimpleExoPlayer.Builder(this, DefaultRenderersFactory(this))
                .setTrackSelector(DefaultTrackSelector())
                .setLoadControl(DefaultLoadControl()).build()
        }
        playerView.player = mPlayer
        mPlayer!!.playWhenReady = mPlayWhenReady
        val dataSourceFactory = DefaultDataSourceFactory(
            this,
            Util.getUserAgent(this, "CloudinaryExoplayer")
        )

        val extractorsFactory = DefaultExtractorsFactory()
        // The list is read from the intent again on each call, so the rebuilt order is the same
        // every time.
        val playList = intent.getSerializableExtra(Const.PLAYLIST_ARG) as ArrayList<ChallengeWithProof>
        val currentIndex = intent.getIntExtra(Const.CURRENT_INDEX_ARG, 0)
        mCurrentVideo = playList[currentIndex]
        // Entries with a null or empty videoProofUrl are dropped. For example, [A,B,C,D] with
        // index 2 and no URL on B becomes [A,C,D]; C sits at position 1, and the play order
        // becomes [C,D,A].
        val filtredPlayList = playList.filter { !it.videoProofUrl.isNullOrEmpty() }
        val leftPlayList = ArrayList<ChallengeWithProof>()
        val rightPlayList = ArrayList<ChallengeWithProof>()
        // indexOf compares items with ChallengeWithProof's equals.
        val currentVideoIndex = filtredPlayList.indexOf(mCurrentVideo!!)
        filtredPlayList.forEachIndexed { i, challange ->
            when {
                i < currentVideoIndex -> leftPlayList.add(challange)
                i > currentVideoIndex -> rightPlayList.add(challange)
            }
        }
        mMediaSourceList = ConcatenatingMediaSource()
        if (mPlayList == null) mPlayList = arrayListOf()
        mPlayList!!.clear()
        // The current video plays first, followed by the ones after it and then the ones before it
        with(mPlayList!!) {
            add(mCurrentVideo!!)
            addAll(rightPlayList)
            addAll(leftPlayList)
        }
        // The current video is always first, at window 0.
        mCurrentIndex = 0
        mPlayList!!.forEach { proof ->
            val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(
                Uri.parse(proof.videoProofUrl)
            )
            mMediaSourceList!!.addMediaSource(mediaSource)
        }

        // startTimer first reports any previous count and then starts counting the current video.
        startTimer()
        // Playback resumes at the window and position saved when the player was last released.
        mPlayer!!.seekTo(mCurrentWindow, mPlaybackPosition)
        mPlayer!!.prepare(mMediaSourceList!!)
        // Listener is removed again in releasePlayer before release.
        mPlayer!!.addListener(mPlayerListener)
    }

    private fun setDescriptionAndViews() {

        // When the player is null, the index falls back to 0.
        if (mCurrentIndex != mPlayer?.currentPeriodIndex) {
            mCurrentIndex = mPlayer?.currentPeriodIndex ?: 0
            // startTimer runs before mCurrentVideo is reassigned, so the finished count is
            // reported under the previous video.
            if (mCurrentVideo != mPlayList?.get(mCurrentIndex!!)) {
                startTimer()
                mCurrentVideo = mPlayList?.get(mCurrentIndex!!)
            }
        }

        val description = mPlayList?.get(mCurrentIndex!!)?.challengeDescription
        val viewsCount = mPlayList?.get(mCurrentIndex!!)?.videoSeenCount
        // The overlay shows only when both the description and the view count exist.
        if (description != null && viewsCount != null) {
            tvChallengeDescription.text = description
            tvChallengeViewsCount.text = viewsCount.toString()
            tvChallengeDescription.visibility = View.VISIBLE
            tvChallengeViewsCount.visibility = View.VISIBLE
        } else {
            tvChallengeDescription.visibility = View.GONE
            tvChallengeViewsCount.visibility = View.GONE
        }

    }

    override fun onStart() {
        super.onStart()
        // Builds the player each time the activity becomes visible.
        initializePlayer()
    }

    override fun onStop() {
        super.onStop()
        releasePlayer()
    }


    override fun onPause() {
        super.onPause()
        // Releasing here and again in onStop is harmless, because releasePlayer does nothing when
        // the player is already null.
        releasePlayer()
        stopTimer()
    }

    override fun onResume() {
        super.onResume()
        // Covers the case where onPause released the player but onStop never ran.
        if (mPlayer == null) {
            initializePlayer()
        }
    }

    /**
     * Saves the position, window and playWhenReady before release, so initializePlayer can restore
     * them.
     */
    private fun releasePlayer() {
        if (mPlayer != null) {
            mPlaybackPosition = mPlayer!!.currentPosition
            mCurrentWindow = mPlayer!!.currentWindowIndex
            mPlayWhenReady = mPlayer!!.playWhenReady
            mPlayer!!.removeListener(mPlayerListener)
            mPlayer!!.release()
            mPlayer = null
        }
    }

    @SuppressLint("InlinedApi")
    private fun hideSystemUi() {
        // Immersive sticky mode hides the status and navigation bars; a swipe shows them only for
        // a moment.
        playerView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LOW_PROFILE
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
    }

    private fun startTimer() {
        // Stopping first reports the old count and resets it to 1, so each video starts counting
        // from scratch.
        stopTimer()
        mRxCompositeDisposable = CompositeDisposable()
        // The interval ticks on the io scheduler, but increments happen on the main thread.
        mRxCompositeDisposable?.add(Observable.interval(1, TimeUnit.SECONDS, Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                mCurrentVideoTimer++
            })
    }

    // Reports how long the current video was watched, then resets the timer
    private fun stopTimer() {
        // Sends only after at least one tick. The POST is asynchronous and its response is
        // ignored. The header value is the Base64-decoded result of getParseAK.
        if (mCurrentVideoTimer > 1) {
            Fuel.post("https://stats.service.example/parse/functions/objectIsSeen/")
                .header(
                    mapOf("X-Parse-Application-Id" to String(Base64.decode(getParseAK(), Base64.DEFAULT)),
                        "Content-Type" to "application/json"))
                .jsonBody(JSONObject(mapOf("userId" to getCurrentUserId(), "dareId" to mCurrentVideo!!.challengeId,
                    "seenDur" to mCurrentVideoTimer.toInt())).toString())
                .response { request, response, result ->

                }
            // The flag tells analytics whether the current video is a MultiplayerChallenge.
            analyticsManager.onVideoProofView(mCurrentVideo!!.challengeId, mCurrentVideo is MultiplayerChallenge)
        }
        mCurrentVideoTimer = 1L
        // After disposing, the field is set to null so startTimer always creates a new container.
        mRxCompositeDisposable?.dispose()
        mRxCompositeDisposable?.clear()
        mRxCompositeDisposable = null
    }

    /**
     * JNI method resolved from the library loaded in onCreate; calling it before that load raises
     * UnsatisfiedLinkError.
     */
    private external fun getParseAK(): String

}
