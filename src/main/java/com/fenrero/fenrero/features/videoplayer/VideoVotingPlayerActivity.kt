/*
 * Plays a list of video proofs in a looping player, measures how long each one is watched, and
 * offers a timed vote near the end of each video. onStart or onResume builds the player from the
 * intent's playlist, with the chosen video first, and restores any position saved by
 * releasePlayer. Player callbacks run setDescriptionAndViews, which notices when playback moves to
 * another item and restarts the per-second watch timer. That timer pauses the video and shows the
 * vote bar in its last second. A finished countdown or vote animation advances by clicking the
 * player's own controls, or closes the screen on the last item. stopTimer reports each watch to a
 * local counter, the presenter, analytics and an HTTP endpoint, then resets the shared counters.
 */
package com.fenrero.fenrero.features.videoplayer

import android.animation.Animator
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
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.appolica.flubber.Flubber
import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.analytics.AnalyticsManager
import com.fenrero.fenrero.features.base.darelist.domain.Challenge
import com.fenrero.fenrero.features.base.darelist.domain.ChallengeWithProof
import com.fenrero.fenrero.features.base.darelist.domain.DareModel
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerChallenge
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerProofDetailedModel
import com.fenrero.fenrero.rx.CountdownTimer
import com.fenrero.fenrero.utils.currentUserId
import com.fenrero.fenrero.utils.incrementCurrentUserVideoWatchCount
import com.fenrero.fenrero.utils.isVisible
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.extensions.jsonBody
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.ConcatenatingMediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.LoopingMediaSource
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.android.synthetic.main.video_voting_player_activity.*
import moxy.MvpAppCompatActivity
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import org.json.JSONObject
import timber.log.Timber

class VideoVotingPlayerActivity : MvpAppCompatActivity(), VideoVotingPlayerView {

    /**
     * VOTING_COUNTDOWN_TIMER is the vote countdown length in seconds and also the bar's starting
     * label; the playlist keys must match what initializePlayer reads back.
     */
    object Const {
        const val VOTING_COUNTDOWN_TIMER = 5
        const val REQUEST_CODE = 204
        const val VIDEO_URL = "videoUrl"
        const val RETURN_WHEN_FINISH = "returnWhenFinish"
        const val PLAYLIST_ARG = "playlist"
        const val CURRENT_INDEX_ARG = "currentIndex"
    }

    companion object {
        fun newIntent(context: Context?, videoUrl: String, returnWhenFinish: Boolean = false)
                = Intent(context, VideoVotingPlayerActivity::class.java).apply {
            putExtra(Const.VIDEO_URL, videoUrl)
            putExtra(Const.RETURN_WHEN_FINISH, returnWhenFinish)
        }

        /**
         * ArrayList is Serializable, so this resolves to the Serializable putExtra overload, and
         * initializePlayer reads it back with getSerializableExtra.
         */
        fun newIntent(context: Context?, currentIndex: Int, playlist: ArrayList<ChallengeWithProof>)
                = Intent(context, VideoVotingPlayerActivity::class.java).apply {
            putExtra(Const.PLAYLIST_ARG, playlist)
            putExtra(Const.CURRENT_INDEX_ARG, currentIndex)
        }

    }

    @Inject
    lateinit var analyticsManager: AnalyticsManager

    /**
     * Filled by the injection in onCreate, then returned to Moxy through providePresenter, so Moxy
     * uses this same injected instance.
     */
    @Inject
    @InjectPresenter
    lateinit var mPresenter: VideoVotingPlayerPresenter

    @ProvidePresenter
    fun providePresenter() = mPresenter

    /**
     * mPlaybackPosition, mCurrentWindow and mPlayWhenReady are written by releasePlayer and read
     * by the next initializePlayer, which carries playback across pause or stop.
     */
    private var mPlayer: ExoPlayer? = null
    private var mPlaybackPosition: Long = 0
    private var mCurrentWindow: Int = 0
    private var mPlayWhenReady = true
    private lateinit var mMediaSourceList: LoopingMediaSource
    /**
     * Reordered playlist whose positions match the player's period indexes, because media sources
     * are added in this list's order.
     */
    private var mPlayList: ArrayList<ChallengeWithProof>? = null
    private var mCurrentIndex: Int? = null
    private var mVotingCountDownTimer: CountdownTimer? = null
    private var mCurrentVideo: ChallengeWithProof? = null
    /**
     * Last whole second of playback seen by the poller, so the end-of-video check runs once per
     * new second; reset to 0 by stopTimer.
     */
    @Volatile private var mCurrentVideoPosition: Int = 0
    /**
     * Seconds counted since startTimer, starting at 1; stopTimer reports only when it is above 1
     * and sends it as the watched duration.
     */
    @Volatile private var mCurrentVideoTimer = 1L
    private var mRxCompositeDisposable: CompositeDisposable? = null
    /**
     * Every callback re-syncs the shown item; track changes also hide a vote bar left over from
     * the previous video.
     */
    private val mPlayerListener = object : SimplePlayerListener {

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            setDescriptionAndViews()
        }


        override fun onTracksChanged(trackGroups: TrackGroupArray, trackSelections: TrackSelectionArray) {
            super.onTracksChanged(trackGroups, trackSelections)
            hideVotingTimer()
            setDescriptionAndViews()
        }

        override fun onLoadingChanged(isLoading: Boolean) {
            setDescriptionAndViews()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection has to come before super.onCreate, because Moxy's delegate creates presenters
        // there through providePresenter, which reads mPresenter.
        FenreroApp.dataComponent.inject(this)
        // Loads the native library that implements getParseAK.
        System.loadLibrary("init")
        super.onCreate(savedInstanceState)
        setContentView(R.layout.video_voting_player_activity)

        // On API 19–20 a translucent status bar is used; from 21 that flag is cleared and a tinted
        // bar color is set instead, while the layout still extends under it.
        if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 21) {
            setWindowFlag(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, true)
        }
        if (Build.VERSION.SDK_INT >= 19) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
        //draw the layout under a tinted status bar
        if (Build.VERSION.SDK_INT >= 21) {
            setWindowFlag(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false)
            window.statusBarColor = ContextCompat.getColor(this, R.color.black_overlay_20)
        }

        // When the countdown runs out unvoted, the bar is hidden and playback moves on by clicking
        // the player view's next and play controls; on the last item hideVotingTimer closes the
        // activity first.
        mVotingCountDownTimer = object : CountdownTimer(Const.VOTING_COUNTDOWN_TIMER.toLong(), TimeUnit.SECONDS) {
            override fun onTick(tickValue: Long) {
                pbVoteTimer.progress = tickValue.toInt() * Const.VOTING_COUNTDOWN_TIMER
                tvVoteTimer.text = (tickValue - 1).toString()
            }

            override fun onFinish() {
                hideVotingTimer()
                playerView.findViewById<TextView>(R.id.exo_next).performClick()
                playerView.findViewById<ImageButton>(R.id.exo_play).performClick()
            }
        }

        Flubber
                .with()
                .animation(Flubber.AnimationPreset.SLIDE_RIGHT)
                .interpolator(Flubber.Curve.BZR_EASE_OUT_SINE)
                .duration(500)
                .autoStart(true)
                .createFor(rootChallengeTopBlock)

        // The explicit casts are needed because mCurrentVideo is a mutable property and cannot be
        // smart-cast; types other than these two are ignored.
        btnVoteCompleted.setOnClickListener {
            when (mCurrentVideo) {
                is DareModel -> mPresenter.voteAsCompleted(mCurrentVideo as DareModel)
                is MultiplayerProofDetailedModel -> mPresenter.voteMultiplayerProofAsCompleted(mCurrentVideo as MultiplayerProofDetailedModel)
            }

        }

        btnVoteFailed.setOnClickListener {
            when (mCurrentVideo) {
                is DareModel -> mPresenter.voteAsNotCompleted(mCurrentVideo as DareModel)
                is MultiplayerProofDetailedModel -> mPresenter.voteMultiplayerProofAsNotCompleted(mCurrentVideo as MultiplayerProofDetailedModel)
            }
        }
    }

    /**
     * Sets or clears bits in the window flags, then reassigns the attributes so the window applies
     * them. For example, flags 0b0110 with bits 0b0100 becomes 0b0010 when off and stays 0b0110
     * when on.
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
     * Earlier listeners are removed so that only one end handler runs; when the animation ends,
     * the screen closes on the last video or advances to the next.
     */
    override fun showVotingCompletedAnimation() {
        animation_view.removeAllAnimatorListeners()
        animation_view.setAnimation("voting_completed.json")
        animation_view.visibility = View.VISIBLE
        animation_view.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(p0: Animator?) {
            }

            override fun onAnimationEnd(p0: Animator?) {
                animation_view.visibility = View.GONE
                if (isCurrentVideoLastInPlaylist()) onBackPressed()
                else {
                    playerView.findViewById<TextView>(R.id.exo_next).performClick()
                    playerView.findViewById<ImageButton>(R.id.exo_play).performClick()
                }
            }

            override fun onAnimationCancel(p0: Animator?) {
            }

            override fun onAnimationStart(p0: Animator?) {
            }
        })
        animation_view.playAnimation()
    }

    override fun showVotingFailedAnimation() {
        animation_view.removeAllAnimatorListeners()
        animation_view.setAnimation("voting_failed.json")
        animation_view.visibility = View.VISIBLE
        animation_view.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(p0: Animator?) {
            }

            override fun onAnimationEnd(p0: Animator?) {
                animation_view.visibility = View.GONE
                if (isCurrentVideoLastInPlaylist()) onBackPressed()
                else {
                    playerView.findViewById<TextView>(R.id.exo_next).performClick()
                    playerView.findViewById<ImageButton>(R.id.exo_play).performClick()
                }
            }

            override fun onAnimationCancel(p0: Animator?) {
            }

            override fun onAnimationStart(p0: Animator?) {
            }
        })
        animation_view.playAnimation()
    }

    //Result methods

    override fun onChallengeVoted() {
        // hideVotingTimer here can also close the activity if the voted video is the last one.
        setResult(Activity.RESULT_OK)
        hideVotingTimer()
    }

    /**
     * With 3 items, only index 2 counts as last. A null playlist makes the right side null, so the
     * check is true only if mCurrentIndex is also null.
     */
    private fun isCurrentVideoLastInPlaylist() = mCurrentIndex == mPlayList?.size?.minus(1)

    /**
     * stopTimer runs before finish so that the current video's watch is still reported.
     */
    override fun onBackPressed() {
        stopTimer()
        mVotingCountDownTimer?.cancel()
        setResult(Activity.RESULT_OK, Intent())
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        mVotingCountDownTimer?.cancel()
        mRxCompositeDisposable?.dispose()
    }

    //Video view settings

    private fun initializePlayer() {
        // An existing player is reused; releasePlayer sets it to null, so after a pause or stop a
        // new one is built.
        if (mPlayer == null) {
            mPlayer = SimpleExoPlayer.Builder(this, DefaultRenderersFactory(this))
                    .setTrackSelector(DefaultTrackSelector()).setLoadControl(DefaultLoadControl()).build()
        }

        playerView.player = mPlayer
        mPlayer?.playWhenReady = mPlayWhenReady

        val dataSourceFactory = DefaultDataSourceFactory(this,
                Util.getUserAgent(this, "CloudinaryExoplayer"))

        val extractorsFactory = DefaultExtractorsFactory()


        // Requires the playlist extra; the cast is unchecked.
        val playList = intent.getSerializableExtra(Const.PLAYLIST_ARG) as List<ChallengeWithProof>
        val index = intent.getIntExtra(Const.CURRENT_INDEX_ARG, 0)

        // The current video is picked from the unfiltered list, and the list is then rotated
        // around it. For example, [A,B,C,D] with index 2 gives previous [A,B] and new [D]. If the
        // current item was filtered out, indexOf returns -1 and every remaining item goes into the
        // new list.
        mCurrentVideo = playList[index]
        val filteredPlayList = playList
                .filter {
                    !it.videoProofUrl.isNullOrEmpty()
        }

        val mPreviousSourceList = mutableListOf<ChallengeWithProof>()
        val mNewSourceList = mutableListOf<ChallengeWithProof>()
        val currentSourceIndex = filteredPlayList.indexOf(mCurrentVideo!!)

        filteredPlayList.forEachIndexed { i, challengeWithProof ->
            when {
                i < currentSourceIndex -> mPreviousSourceList.add(challengeWithProof)
                i > currentSourceIndex -> mNewSourceList.add(challengeWithProof)
            }
        }

        val concatenatedSource = ConcatenatingMediaSource()
        // Sources are added to the concatenation after it is wrapped. Looping makes playback
        // return to the first item after the last.
        mMediaSourceList = LoopingMediaSource(concatenatedSource)
        (mPlayList ?: arrayListOf<ChallengeWithProof>().also { mPlayList = it }).apply {
            clear()
            add(mCurrentVideo!!)
            addAll(mNewSourceList)
            addAll(mPreviousSourceList)
        }
        // mCurrentWindow is the window releasePlayer saved (0 on first start); the list is rebuilt
        // in the same order each time, so it names the same video.
        mCurrentIndex = mCurrentWindow
        mCurrentVideo = mPlayList!![mCurrentWindow]
        (mPlayList ?: listOf<ChallengeWithProof>()).let {
            // One progressive source per playlist entry, in list order, so period index N plays
            // mPlayList[N].
            it.forEach { proof ->
                concatenatedSource.addMediaSource(ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                        .createMediaSource(Uri.parse(proof.videoProofUrl)))
            }
        }

        // Restarting the timer first reports any time left from a previous run, then starts
        // counting for the restored video.
        startTimer()
        // The saved window and position are applied before prepare so that playback resumes where
        // it stopped.
        mPlayer?.seekTo(mCurrentWindow, mPlaybackPosition)
        mPlayer?.prepare(mMediaSourceList)
        mPlayer?.addListener(mPlayerListener)
    }

    private fun setDescriptionAndViews() {
        // With no player, currentPeriodIndex is null, so the index falls back to 0.
        if (mCurrentIndex != mPlayer?.currentPeriodIndex) {
            mCurrentIndex = mPlayer?.currentPeriodIndex ?: 0
            if (mCurrentVideo != mPlayList?.get(mCurrentIndex!!)) {
                // Restarting the timer makes stopTimer report the time counted so far for the
                // video just left, then start counting again from 1.
                startTimer()
                mCurrentVideo = mPlayList?.get(mCurrentIndex!!)
            }
        }
        val description = mPlayList?.get(mCurrentIndex!!)?.challengeDescription
        val viewsCount = mPlayList?.get(mCurrentIndex!!)?.videoSeenCount
        // The labels are shown only when both the description and the view count exist; otherwise
        // both are hidden.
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
        initializePlayer()
    }

    /**
     * releasePlayer is a no-op if onPause already released the player.
     */
    override fun onStop() {
        super.onStop()
        mVotingCountDownTimer?.cancel()
        releasePlayer()
    }

    override fun onPause() {
        super.onPause()
        stopTimer()
        releasePlayer()
    }

    override fun onResume() {
        super.onResume()
        // After onStop, onStart has already rebuilt the player, so this only rebuilds after a
        // pause without a stop.
        if (mPlayer == null) initializePlayer()
    }

    private fun releasePlayer() {
        // State is saved before release so that initializePlayer can seek back to the same window
        // and position.
        mPlayer?.let { player ->
            mPlaybackPosition = player.currentPosition
            mCurrentWindow = player.currentWindowIndex
            mPlayWhenReady = player.playWhenReady
            player.removeListener(mPlayerListener)
            player.release()
            mPlayer = null
        }
    }

    @SuppressLint("InlinedApi")
    private fun hideSystemUi() = playerView.run {
        systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE or
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }

    /**
     * Ticks each second on the io scheduler and is handled on the main thread. The check runs only
     * when the position has reached a new whole second. For a 12.8 s video the duration rounds to
     * 12, so positions 11 and 12 trigger the vote if the user can vote and has not voted yet.
     */
    private fun startTimer() {
        stopTimer()
        mRxCompositeDisposable = CompositeDisposable()
        mRxCompositeDisposable?.add(
                Observable.interval(1, TimeUnit.SECONDS, Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            mCurrentVideoTimer++
                            val currentTime = mPlayer?.currentPosition?.toInt()
                                    ?.div(1000) ?: 0
                            if (currentTime > mCurrentVideoPosition) {
                                mCurrentVideoPosition = currentTime // Update the video position
                                val videoDuration = (mPlayer?.duration
                                        ?.div(1000)?.toInt() ?: 0)
                                //handle completed task

                                if (mCurrentVideoPosition == videoDuration - 1 || mCurrentVideoPosition == videoDuration)
                                    mCurrentVideo?.let {
                                        if (it.currentUserCanVote() && !mPresenter.isUserVotedForChallenge(it.challengeId)) {
                                            // The video is paused by clicking the player view's
                                            // pause control before the bar appears.
                                            playerView.findViewById<ImageButton>(R.id.exo_pause).performClick()
                                            showVotingTimer()
                                        }
                                    }

                            }
                        })

    }

    private fun showVotingTimer() {
        // The visibility guard stops the countdown from restarting when both the second-to-last
        // and the last second trigger.
        if (!rootVoteBar.isVisible) {
            if (!mPresenter.isUserVotedForChallenge(mCurrentVideo!!.challengeId)) {
                tvVoteTimer.text = Const.VOTING_COUNTDOWN_TIMER.toString()
                rootVoteBar.visibility = View.VISIBLE
                Flubber.with()
                        .animation(Flubber.AnimationPreset.SLIDE_DOWN)
                        .interpolator(Flubber.Curve.BZR_EASE_OUT_SINE)
                        .duration(500)
                        .autoStart(true)
                        .createFor(rootVoteBar)
                mVotingCountDownTimer?.start()
            }
        }
    }

    private fun hideVotingTimer() {
        // Resetting the label prepares the bar for the next video; closing on the last item means
        // a hidden timer ends the session.
        if (rootVoteBar.isVisible) {
            mVotingCountDownTimer?.cancel()
            rootVoteBar.visibility = View.GONE
            tvVoteTimer.text = Const.VOTING_COUNTDOWN_TIMER.toString()
            if (isCurrentVideoLastInPlaylist()) {
                onBackPressed()
            }
        }
    }

    private fun stopTimer() {
        // Reports only after at least one tick; for example, 5 ticks leave the counter at 6, which
        // is sent as seenDur. Any exception, including a failed cast to Challenge, is caught so
        // that the reset below still runs.
        if (mCurrentVideoTimer > 1) {
            try {
                incrementCurrentUserVideoWatchCount()
                sendViewedData()
                mPresenter.addViewedSelectedChallenge(
                        mCurrentVideo!! as Challenge)
                analyticsManager.onVideoProofView(
                        mCurrentVideo!!.challengeId,
                        mCurrentVideo is MultiplayerChallenge
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        mCurrentVideoPosition = 0
        mCurrentVideoTimer = 1
        // Disposing stops the poller, and nulling the field lets startTimer create a fresh
        // composite.
        mRxCompositeDisposable?.dispose()
        mRxCompositeDisposable?.clear()
        mRxCompositeDisposable = null
    }

    private fun sendViewedData() {
        val url = "https://stats.example/parse/functions/objectIsSeen/"
        Fuel.post(url)
                .header(mapOf(
                        "X-Parse-Application-Id" to String(Base64.decode(getParseAK(),
                                Base64.DEFAULT)),
                        "Content-Type" to "application/json"))
                .run {
                    // The JSON key depends on type: dareId for DareModel, proofId otherwise. It
                    // must be read before stopTimer resets the counter.
                    val paramName = if (mCurrentVideo is DareModel) "dareId" else "proofId"
                    val json = JSONObject(mapOf(
                            "userId" to currentUserId,
                            paramName to mCurrentVideo!!.challengeId,
                            "seenDur" to mCurrentVideoTimer.toInt()
                    )).toString()
                    this.jsonBody(json)
                }
                .response { request, _, _ ->
                    Timber.d(request.url.toString())
                }
    }


    /**
     * Implemented in the native library loaded in onCreate; its result is Base64-decoded to form
     * the application id header.
     */
    private external fun getParseAK(): String
}
