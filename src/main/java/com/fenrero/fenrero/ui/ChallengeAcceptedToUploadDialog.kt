/*
 * Shows an animated screen after a challenge is accepted that lets the user pick a proof video,
 * share the challenge, or close to the challenge's details. Picking goes through a file picker
 * started with request code 100. onActivityResult resolves the chosen file to a path and reads its
 * duration. Videos over one minute go to the trimmer; others go out as a ProofUploadStartEvent on
 * RxBus for upload. Cancellation, unreadable durations, started uploads and trim results all end
 * in openDetails, which pops this fragment and opens details for the stored challenge id. The host
 * MainActivity's toolbar and status bar are hidden while the view exists and restored in
 * onDestroy.
 */
package com.fenrero.fenrero.ui

import android.app.Activity
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.appolica.flubber.Flubber
import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.analytics.AnalyticsManager
import com.fenrero.fenrero.features.base.darelist.domain.DareModel
import com.fenrero.fenrero.features.base.darelist.domain.DareStatus
import com.fenrero.fenrero.features.base.darelist.domain.event.ProofUploadStartEvent
import com.fenrero.fenrero.features.base.presentation.view.AbstractFragment
import com.fenrero.fenrero.features.main.presentation.view.MainActivity
import com.fenrero.fenrero.features.videoedit.features.trim.VideoTrimmerActivity
import com.fenrero.fenrero.features.videoedit.features.trim.VideoTrimmerUtil
import com.fenrero.fenrero.rx.RxBus
import com.fenrero.fenrero.utils.FileUtils
import com.fenrero.fenrero.utils.getCurrentUserId
import com.jaiselrahman.filepicker.activity.FilePickerActivity
import com.jaiselrahman.filepicker.config.Configurations
import com.jaiselrahman.filepicker.model.MediaFile
import kotlinx.android.synthetic.main.dialog_challenge_accepted_to_upload_view.*
import java.io.File
import java.math.BigDecimal
import java.util.Date
import javax.inject.Inject

class ChallengeAcceptedToUploadDialog : AbstractFragment
    (R.layout.dialog_challenge_accepted_to_upload_view),
    View.OnClickListener {

    @Inject
    lateinit var analyticsManager: AnalyticsManager

    object Const {
        const val DARE_ID_ARG = "dareId"
        const val DARE_DESCRIPTION_ARG = "dareDescription"
    }

    companion object {
        /**
         * Both arguments are required: openDetails, loadProofInService and the share button all
         * read them with non-null assertions.
         */
        fun newInstance(dareId: String, dareDescription: String): ChallengeAcceptedToUploadDialog {
            return ChallengeAcceptedToUploadDialog().apply {
                arguments = Bundle().apply {
                    putString(Const.DARE_ID_ARG, dareId)
                    putString(Const.DARE_DESCRIPTION_ARG, dareDescription)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection precedes super.onCreate so analyticsManager is ready when onViewCreated logs
        // the screen.
        FenreroApp.dataComponent.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        analyticsManager.onScreenOpened("accept_to_upload_greeting")
        initViews()
        (activity as? MainActivity)?.run {
            hideToolbar()
            showStatusBar(false)
        }
    }

    override fun initViews() {
        btnFirstButton.setOnClickListener(this)
        btnSecondButton.setOnClickListener(this)

        // The close icon skips uploading and goes straight to the details screen.
        ivClose.setOnClickListener(this)

        // Text views slide in from opposite sides over 600 ms and the buttons fade up over 400 ms,
        // all starting immediately.
        Flubber.with()
            .animation(Flubber.AnimationPreset.SLIDE_RIGHT)
            .interpolator(Flubber.Curve.BZR_EASE_OUT_SINE)
            .duration(600)
            .autoStart(true)
            .createFor(tvContent)

        Flubber.with()
            .animation(Flubber.AnimationPreset.SLIDE_LEFT)
            .interpolator(Flubber.Curve.BZR_EASE_OUT_SINE)
            .duration(600)
            .autoStart(true)
            .createFor(tvTitle)

        Flubber.with()
            .animation(Flubber.AnimationPreset.FADE_IN_UP)
            .interpolator(Flubber.Curve.BZR_EASE_OUT_SINE)
            .duration(400)
            .autoStart(true)
            .createFor(btnFirstButton)

        Flubber.with()
            .animation(Flubber.AnimationPreset.FADE_IN_UP)
            .interpolator(Flubber.Curve.BZR_EASE_OUT_SINE)
            .duration(400)
            .autoStart(true)
            .createFor(btnSecondButton)
    }

    override fun onClick(v: View?) {
        val id = v?.id

        when (id) {

            btnFirstButton.id -> {
              // The chosen video comes back through onActivityResult with request code 100.
              openGallery()
            }

            btnSecondButton.id -> {
                val dareId = arguments!!.getString(Const.DARE_ID_ARG)
                val dareDescription = arguments!!.getString(Const.DARE_DESCRIPTION_ARG)
                shareDare(dareId!!, dareDescription!!)
            }

            ivClose.id -> {
                openDetails()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when {
            // Any non-OK result, such as backing out of the picker or trimmer, falls to the outer
            // else and opens details. An OK result with no data does nothing.
            resultCode == Activity.RESULT_OK -> if (data != null) {
                var mediaPath: String? = null

                // 101: picked as content uri, 100: picked through FilePickerActivity
                if (requestCode == 101) {
                    // The content uri is turned into a file path by FileUtils. A null path from
                    // either branch leads to openDetails below.
                    val contentURI = data.data
                    mediaPath = FileUtils.getPath(activity, contentURI)
                } else if (requestCode == 100) {
                    val mediaFiles: ArrayList<MediaFile> =
                        data.getParcelableArrayListExtra<MediaFile>(FilePickerActivity.MEDIA_FILES)

                    // The picker allows one selection, so only the first entry is used. An empty
                    // list leaves mediaPath null.
                    if (mediaFiles.isNotEmpty()) {
                        mediaPath = mediaFiles[0].path
                    }
                }

                when (requestCode) {
                    100,
                    101 -> {
                        if (mediaPath != null) {
                            var isVideoTooLong: Boolean? = null

                            // If the duration cannot be read (bad source or no duration metadata),
                            // isVideoTooLong stays null. The else branch then shows an error.
                            try {
                                isVideoTooLong = isVideoLongerThanOneMinute(mediaPath)
                            } catch (e: Exception) {
                            }

                            when {
                                // Example: a 90000 ms video exceeds 60000 ms and is sent to the
                                // trimmer, while a 45000 ms video is uploaded directly.
                                isVideoTooLong == true -> {
                                    // trimmer limit for proof videos, in ms
                                    VideoTrimmerUtil.Const.MAX_SHOOT_DURATION = 120000L
                                    val bundle = Bundle()
                                    bundle.putString(VideoTrimmerActivity.VIDEO_PATH_KEY, mediaPath)
                                    val intent = Intent(activity, VideoTrimmerActivity::class.java)
                                    intent.putExtras(bundle)
                                    // The trimmed result returns here under
                                    // VIDEO_TRIM_REQUEST_CODE. Details are not opened until then.
                                    startActivityForResult(
                                        intent,
                                        VideoTrimmerActivity.VIDEO_TRIM_REQUEST_CODE
                                    )
                                }
                                isVideoTooLong == false -> {
                                    // Marks an upload as running app-wide before the upload event
                                    // is posted.
                                    FenreroApp.videoUploadingInProccess = true

                                    loadProofInService(mediaPath)

                                    openDetails()
                                }
                                else -> {
                                    showBottomMessage(getString(R.string.error_video_picking_from_gallery),
                                        true)

                                    openDetails()
                                }
                            }

                        } else {
                            openDetails()
                        }
                    }

                    // The trimmer's result intent carries the trimmed file as its data uri, and
                    // that uri's path is handed to the upload. A missing uri just opens details.
                    VideoTrimmerActivity.VIDEO_TRIM_REQUEST_CODE -> if (data.data != null) {
                        FenreroApp.videoUploadingInProccess = true

                        loadProofInService(data.data!!.path!!)

                        openDetails()
                    } else {
                        openDetails()
                    }
                }
            }
            else -> openDetails()
        }
    }

    // Pops this fragment before opening details so the details screen is not stacked above it. The
    // dare id argument must be present.
    private fun openDetails() {
        val activity = activity as? MainActivity
        activity?.onBackPressed()
        activity?.openDareDetails(arguments!!.getString(Const.DARE_ID_ARG)!!)
    }

    private fun openGallery() {
        val intent = Intent(activity, FilePickerActivity::class.java)

        // Shows only videos, one at a time, with camera capture allowed and zero-size files
        // skipped. The picker checks permissions itself.
        intent.putExtra(
            FilePickerActivity.CONFIGS,
            Configurations.Builder()
                .setCheckPermission(true)
                .enableVideoCapture(true)
                .setSkipZeroSizeFiles(true)
                .setShowImages(false)
                .setMaxSelection(1)
                .build()
        )

        startActivityForResult(intent, 100)
    }

    private fun loadProofInService(videoFilePath: String) {
        val dareId = arguments!!.getString(Const.DARE_ID_ARG)!!
        // The thumbnail file name comes from the dare id; for example, id abc gives abc.jpeg.
        val videoThumbFileName = dareId + ".jpeg"

        // The event carries a minimal DareModel with only the id and SECOND status set. The rest
        // are nulls, zero stakes and the current time. The current user id must be non-null or
        // this throws.
        RxBus.instance.post(
            ProofUploadStartEvent(
                userId = getCurrentUserId()!!,
                challenge = DareModel(
                    id = dareId,
                    status = DareStatus.SECOND,
                    firstUser = null,
                    secondUser = null,
                    deadLine = null,
                    creationDate = Date(),
                    dollarStake = BigDecimal.ZERO,
                    goldStake = BigDecimal.ZERO,
                    dareDescription = null,
                    proofThumbnail = null,
                    videoProof = null
                ),
                videoProofFilePath = videoFilePath,
                thumbnailProofFileName = videoThumbFileName,
                thumbnailProofFileMimeType = "image/jpeg"
            )
        )
    }

    // Opens the file by uri through the app context and compares its duration metadata, in ms,
    // against 60000. Only a strictly longer video returns true, so exactly 60000 ms counts as
    // short enough. Missing metadata throws on the non-null assertion, which the caller treats as
    // unreadable.
    private fun isVideoLongerThanOneMinute(videoFilePath: String): Boolean {
        val retriever = MediaMetadataRetriever()

        try {
            retriever.setDataSource(
                FenreroApp.context,
                Uri.fromFile(File(videoFilePath))
            )

            val timeInMilliSec =
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!
                    .toLong()

            return timeInMilliSec > 60000
        } finally {
            // Released in finally so the retriever is freed whether reading succeeds or throws.
            retriever.release()
        }
    }

    override fun onDestroy() {
        val activity = (activity as? MainActivity)

        activity?.showToolbar()
        activity?.showStatusBar(true)

        super.onDestroy()
    }

    // Starts the send intent directly, so sharing sends nothing back to onActivityResult.
    private fun shareDare(dareId: String, dareDescription: String) {
        val sendIntent = Intent("android.intent.action.SEND")
        sendIntent.type = "text/plain"
        val shareContent =
            String.format(getString(R.string.challenge_item_share_content), dareDescription, dareId)
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareContent)
        sendIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        sendIntent.setPackage(null)

        startActivity(sendIntent)
    }
}
