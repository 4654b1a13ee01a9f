package com.fenrero.fenrero.features.videoedit.features.trim

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import android.widget.VideoView

import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.base.BaseSingleActivity
import com.fenrero.fenrero.features.videoedit.utils.StorageUtil

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.Locale

import timber.log.Timber

/**
 * Lets the user pick where a clip of at most VideoTrimmerUtil.Const.MAX_SHOOT_DURATION starts in
 * the video at VIDEO_PATH_KEY, cuts it into StorageUtil's folder and returns it as the result's
 * data uri (a file uri whose path is the clip). Cancel or Back returns RESULT_CANCELED.
 */
class VideoTrimmerActivity : BaseSingleActivity() {

    companion object {
        const val VIDEO_PATH_KEY = "videoPath"
        /**
         * Kept apart from the callers' own request codes (100, 101, 109, 204).
         */
        const val VIDEO_TRIM_REQUEST_CODE = 301
    }

    private lateinit var mSourcePath: String
    private var mDurationMs = 0L
    private var mClipLengthMs = 0L
    private var mStartMs = 0L

    private lateinit var mPreview: VideoView
    private lateinit var mRange: TextView
    private lateinit var mProgress: ProgressBar
    private lateinit var mSaveButton: Button
    private lateinit var mCancelButton: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val path = intent.getStringExtra(VIDEO_PATH_KEY)
        if (path == null || !File(path).canRead()) {
            setResult(Activity.RESULT_CANCELED)
            finish()
            return
        }
        mSourcePath = path
        setContentView(R.layout.video_trimmer_activity)
        setTitle(getString(R.string.video_trimmer_title))

        mPreview = findViewById(R.id.vvTrimPreview)
        mRange = findViewById(R.id.tvTrimRange)
        mProgress = findViewById(R.id.pbTrimProgress)
        mSaveButton = findViewById(R.id.btnTrimSave)
        mCancelButton = findViewById(R.id.btnTrimCancel)

        mDurationMs = VideoTrimmerUtil.getDuration(mSourcePath)
        mClipLengthMs = minOf(mDurationMs, VideoTrimmerUtil.Const.MAX_SHOOT_DURATION)

        // One seek bar step is one second of start position; the clip end follows the start.
        val startSeekBar = findViewById<SeekBar>(R.id.sbTrimStart)
        startSeekBar.max = ((mDurationMs - mClipLengthMs) / 1000).toInt()
        startSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                mStartMs = progress * 1000L
                showRange()
                mPreview.seekTo(mStartMs.toInt())
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                mPreview.start()
            }
        })

        mPreview.setVideoPath(mSourcePath)
        mPreview.setOnPreparedListener { mPreview.seekTo(mStartMs.toInt()) }
        showRange()

        mSaveButton.setOnClickListener { saveClip() }
        mCancelButton.setOnClickListener { onBackPressed() }
    }

    override fun onBackPressed() {
        setResult(Activity.RESULT_CANCELED)
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        mPreview.pause()
    }

    private fun showRange() {
        mRange.text = getString(R.string.video_trimmer_range, formatTime(mStartMs), formatTime(mStartMs + mClipLengthMs))
    }

    private fun formatTime(ms: Long): String =
            String.format(Locale.US, "%02d:%02d", ms / 60000, ms / 1000 % 60)

    private fun saveClip() {
        mPreview.pause()
        val outDir = StorageUtil.cacheDir ?: cacheDir.absolutePath
        val clip = File(outDir, "trimmed_${System.currentTimeMillis()}.mp4")
        val start = mStartMs
        val end = mStartMs + mClipLengthMs
        mRxCompositeDisposable.add(
                Single.fromCallable {
                    VideoTrimmerUtil.trim(mSourcePath, clip.absolutePath, start, end)
                    clip
                }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe { showSaving(true) }
                        .subscribe({ file ->
                            setResult(Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
                            finish()
                        }, { error ->
                            Timber.i(error, "Video trim failed")
                            clip.delete()
                            showSaving(false)
                            showBottomMessage(getString(R.string.video_trimmer_error), true)
                        })
        )
    }

    private fun showSaving(show: Boolean) {
        mProgress.visibility = if (show) View.VISIBLE else View.GONE
        mSaveButton.isEnabled = !show
        mCancelButton.isEnabled = !show
    }
}
