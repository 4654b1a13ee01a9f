/*
 * Fragment that lets the user pick a proof video for a multiplayer challenge or share the
 * challenge, then moves on to the challenge detail screen. It reads a challenge id and a proof id
 * from its arguments, loads the challenge in onCreate and keeps it in mChallenge. Both buttons act
 * only once that challenge holds the matching proof; otherwise they open the details. A picked
 * video is checked for length: up to 60 seconds it is uploaded at once, and longer videos go
 * through VideoTrimmerActivity first. An upload starts by posting a ProofUploadStartEvent on
 * RxBus, after which this screen is replaced by MultiplayerChallengeDetailFragment; while shown,
 * the MainActivity toolbar and status bar are hidden.
 */
package com.fenrero.fenrero.ui

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.view.View

import com.appolica.flubber.Flubber
import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.analytics.AnalyticsManager
import com.fenrero.fenrero.features.base.darelist.domain.Challenge
import com.fenrero.fenrero.features.base.darelist.domain.DareInteractor
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerChallenge
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerChallengeModel
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerProofDetailedModel
import com.fenrero.fenrero.features.base.darelist.domain.event.ProofUploadStartEvent
import com.fenrero.fenrero.features.base.darelist.presentation.MultiplayerChallengeDetailFragment
import com.fenrero.fenrero.features.base.presentation.view.AbstractFragment
import com.fenrero.fenrero.features.main.presentation.view.MainActivity
import com.fenrero.fenrero.features.videoedit.features.trim.VideoTrimmerActivity
import com.fenrero.fenrero.features.videoedit.features.trim.VideoTrimmerUtil
import com.fenrero.fenrero.rx.IRxSchedulers
import com.fenrero.fenrero.rx.RxBus
import com.fenrero.fenrero.utils.FileUtils
import com.fenrero.fenrero.utils.currentUserId
import com.jaiselrahman.filepicker.activity.FilePickerActivity
import com.jaiselrahman.filepicker.config.Configurations
import com.jaiselrahman.filepicker.model.MediaFile

import io.reactivex.functions.BiConsumer

import kotlinx.android.synthetic.main.dialog_multiplayer_challenge_accepted_to_upload_view.*

import java.io.File
import java.io.IOException

import javax.inject.Inject

class ChallengeMultiplayerAcceptedToUploadDialog : AbstractFragment(R.layout.dialog_multiplayer_challenge_accepted_to_upload_view, mBottomNavBarEnabled = false), View.OnClickListener {

    @Inject lateinit var challengeInteractor: DareInteractor
    @Inject lateinit var rxSchedulers: IRxSchedulers
    @Inject lateinit var analyticsManager: AnalyticsManager

    companion object {
        /**
         * Stores both ids under the Const keys; onClick, onActivityResult, openDetails and
         * loadChallengeDetails all read them back from arguments, so every caller must create the
         * fragment through this method.
         */
        fun newInstance(challengeId: String, proofId: String): ChallengeMultiplayerAcceptedToUploadDialog {
            val fragment = ChallengeMultiplayerAcceptedToUploadDialog()
            val args = Bundle()
            args.putString(Const.CHALLENGE_ID_ARG, challengeId)
            args.putString(Const.PROOF_ID_ARG, proofId)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Stays null until loadChallengeDetails succeeds, or for good if loading fails; onClick then
     * falls back to openDetails.
     */
    private var mChallenge: Challenge? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection must come before loadChallengeDetails, which uses challengeInteractor and
        // rxSchedulers.
        FenreroApp.dataComponent.inject(this)
        super.onCreate(savedInstanceState)
        loadChallengeDetails()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        analyticsManager.onScreenOpened("accept_to_upload_greeting")

        // The toolbar and status bar hidden here are shown again in onDestroy.
        initViews()
        (activity as? MainActivity)?.hideToolbar()
        (activity as? MainActivity)?.showStatusBar(false)
    }

    override fun initViews() {
        btnFirstButton.setOnClickListener(this)
        btnSecondButton.setOnClickListener(this)
        ivClose.setOnClickListener(this)

        // The title slides in from the left and the content from the right over 600 ms, and both
        // buttons fade up over 400 ms, all starting at once.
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
        when(v?.id) {
            // Looks up the proof whose id equals the proof id argument; if the challenge is not
            // loaded yet, is not a MultiplayerChallengeModel, or lacks that proof, the elvis
            // branch opens the details instead of the picker.
            btnFirstButton.id -> {
                (mChallenge as? MultiplayerChallengeModel)?.proofs?.firstOrNull { it.id == arguments?.getString(Const.PROOF_ID_ARG) }?.let { proof ->
                    openGallery()
                } ?: openDetails()
            }
            // Shares using the challenge id argument and the found proof's description, which must
            // be non-null.
            btnSecondButton.id -> {
                (mChallenge as? MultiplayerChallengeModel)?.proofs?.firstOrNull { it.id == arguments?.getString(Const.PROOF_ID_ARG) }?.let { proof ->
                    shareDare(arguments!!.getString(Const.CHALLENGE_ID_ARG)!!, proof.description!!)
                } ?: openDetails()
            }
            ivClose.id -> {
                openDetails()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_OK) {
            // A successful result with no Intent ends here without navigating.
            if (data == null) {
                return
            }

            var videoPath: String? = null
            // For request code 101, the path is resolved from the returned content URI.
            if (requestCode == 101) {
                val uri = data.data
                videoPath = FileUtils.getPath(activity, uri)
            }
            if (requestCode == 100) {
                // For request code 100 (the picker from openGallery), only the first selected file
                // is used; an empty list leaves videoPath null, which leads to openDetails below.
                val mediaFiles = data.getParcelableArrayListExtra<MediaFile>(FilePickerActivity.MEDIA_FILES)
                if (mediaFiles.isNotEmpty()) {
                    val mediaFile = mediaFiles[0]
                    videoPath = mediaFile.path
                }
            }
            // Any other request code returns here. A trim result with a URI starts the upload from
            // that file's path; any other code, such as a successful share result (109), returns
            // without navigating.
            if (requestCode != 100 && requestCode != 101) {
                if (requestCode == VideoTrimmerActivity.VIDEO_TRIM_REQUEST_CODE) {

                    if (data.data != null) {
                        FenreroApp.videoUploadingInProccess = true
                        // Expects the proof with the argument id to be present in the loaded
                        // challenge.
                        val proof = (mChallenge as? MultiplayerChallengeModel)?.proofs?.first { it.id == arguments?.getString(Const.PROOF_ID_ARG) }
                        loadProofInService(data.data!!.path!!, proof!!)
                        openDetails()
                    } else {
                        openDetails()
                    }
                }
                return
            }

            if (videoPath != null) {
                // Stays null if reading the duration throws, which selects the error-message
                // branch below.
                var isVideoTooLong: Boolean? = null
                try {
                    isVideoTooLong = isVideoLongerThanOneMinute(videoPath)
                } catch (ex: Exception) {
                }

                // Example: a duration of 90000 ms gives true and opens the trimmer; 45000 ms gives
                // false and uploads directly.
                if (isVideoTooLong == true) {
                    // Sets the trimmer's maximum to 60000 * 2 = 120000 ms before it starts.
                    VideoTrimmerUtil.Const.MAX_SHOOT_DURATION = 60000 * 2L
                    val bundle = Bundle()
                    bundle.putString(VideoTrimmerActivity.VIDEO_PATH_KEY, videoPath)
                    val intent = Intent(activity, VideoTrimmerActivity::class.java)
                    intent.putExtras(bundle)
                    startActivityForResult(intent, VideoTrimmerActivity.VIDEO_TRIM_REQUEST_CODE)
                } else if (isVideoTooLong == false) {
                    // Sets the app-wide uploading flag before the upload event is posted.
                    FenreroApp.videoUploadingInProccess = true
                    val proof = (mChallenge as? MultiplayerChallengeModel)?.proofs?.first { it.id == arguments?.getString(Const.PROOF_ID_ARG) }
                    loadProofInService(videoPath, proof!!)
                    openDetails()
                } else {
                    showBottomMessage(getString(R.string.error_video_picking_from_gallery), true)
                    openDetails()
                }
            } else {
                openDetails()
            }
        } else {
            openDetails()
        }
    }

    private fun openDetails() {
        // Replaces this fragment, so it leaves the screen after every path through onClick's close
        // button and onActivityResult except the early returns.
        mFragmentNavigation.replaceFragment(MultiplayerChallengeDetailFragment.newInstance(arguments!!.getString(Const.CHALLENGE_ID_ARG)!!))
    }

    private fun openGallery() {
        val intent = Intent(activity, FilePickerActivity::class.java)
        // Configures the picker to show only videos, allow recording one, skip empty files, check
        // permissions and return at most one file; request code 100 is matched in
        // onActivityResult.
        intent.putExtra(FilePickerActivity.CONFIGS, Configurations.Builder()
                .setCheckPermission(true)
                .enableVideoCapture(true)
                .setSkipZeroSizeFiles(true)
                .setShowImages(false)
                .setMaxSelection(1)
                .build())
        startActivityForResult(intent, 100)
    }

    private fun loadChallengeDetails() {
        // The BiConsumer receives either the challenge or the error; on an error the challenge is
        // null and mChallenge keeps its previous value.
        mRxCompositeDisposable.add(challengeInteractor.getMultiplayerChallenge(arguments!!.getString(Const.CHALLENGE_ID_ARG)!!)
                .subscribeOn(rxSchedulers.ioScheduler)
                .observeOn(rxSchedulers.mainThreadScheduler)
                .subscribe(BiConsumer<MultiplayerChallenge?, Throwable?> { challenge, _ ->
                    if (challenge != null) {
                        mChallenge = challenge as MultiplayerChallengeModel
                    }
                }))
    }

    /**
     * The destination name is built from the proof id, e.g. proof "p1" gives "p1.jpeg", sent with
     * the "image/jpeg" type; it requires a current user id and a loaded mChallenge.
     */
    private fun loadProofInService(videoFilePath: String, proof: MultiplayerProofDetailedModel) {
        val destinationUri = "${proof.id}.jpeg"
        RxBus.instance.post(ProofUploadStartEvent(currentUserId!!, mChallenge!!, videoFilePath, destinationUri, "image/jpeg"))
    }

    @Throws(IOException::class)
    private fun isVideoLongerThanOneMinute(videoFilePath: String): Boolean {
        val retriever = MediaMetadataRetriever()
        try {
        retriever.setDataSource(FenreroApp.context, Uri.fromFile(File(videoFilePath)))
        val time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
        val timeInmillisec = time.toLong()
        return timeInmillisec > 60000
        } finally {
            // Releases the retriever on both the return and the throw paths.
            retriever.release()
        }
    }

    override fun onDestroy() {
        (activity as? MainActivity)?.showToolbar()
        (activity as? MainActivity)?.showStatusBar(true)
        super.onDestroy()
    }

    private fun shareDare(dareId: String, dareDescription: String) {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"

        // The format string receives the description first and the challenge id second.
        val shareSub = String.format(getString(R.string.challenge_item_share_multiplayer_content), dareDescription, dareId)
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareSub)

        shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // With no package set, the system lets the user choose any app that handles plain text.
        shareIntent.setPackage(null)
        // The result returns to onActivityResult under code 109, which is neither 100, 101 nor the
        // trim code.
        startActivityForResult(shareIntent, Const.SHARE_CHALLENGE_REQUEST_CODE)
    }

    /**
     * Argument keys shared by newInstance and every reader of arguments, plus the share request
     * code.
     */
    object Const {
        const val CHALLENGE_ID_ARG = "challengeId"
        const val PROOF_ID_ARG = "proofId"

        const val SHARE_CHALLENGE_REQUEST_CODE = 109
    }
}
