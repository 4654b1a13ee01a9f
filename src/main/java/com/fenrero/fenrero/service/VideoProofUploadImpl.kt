/*
 * Turns a recorded proof video into a watermarked, re-encoded file with Mp4Composer, uploads it
 * and a thumbnail as ParseFiles, then reports the proof to a Parse cloud function. upload fills
 * the m-prefixed fields and starts the composer. The composer calls back into this object, and its
 * completion callbacks pass those fields to uploadData, whose save callbacks chain into sendProof.
 * Progress and outcome go through updateStatus, which records an UploadModel per challenge id in
 * tasks and posts RxBus events chosen by whether mChallenge is a DareModel. The fields must stay
 * set from upload until the final updateStatus clears them.
 */
package com.fenrero.fenrero.service

import android.graphics.Bitmap
import android.graphics.Canvas
import android.media.MediaMetadataRetriever
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.daasuu.mp4compose.Rotation
import com.daasuu.mp4compose.composer.Mp4Composer
import com.daasuu.mp4compose.filter.GlWatermarkFilter
import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.events.ChallengeProofFailedUploadedEvent
import com.fenrero.fenrero.events.ChallengeProofSuccessUploadedEvent
import com.fenrero.fenrero.events.RecommendedChallengeShowEvent
import com.fenrero.fenrero.events.UserAcceptedDare
import com.fenrero.fenrero.features.base.darelist.domain.Challenge
import com.fenrero.fenrero.features.base.darelist.domain.DareModel
import com.fenrero.fenrero.features.base.darelist.domain.DareStatus
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerChallenge
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerChallengeModel
import com.fenrero.fenrero.features.base.darelist.domain.getCurrentUserProofId
import com.fenrero.fenrero.features.base.darelist.domain.event.MultiplayerChallengeProofUploadingEvent
import com.fenrero.fenrero.features.base.darelist.domain.event.ProofUploadingEvent
import com.fenrero.fenrero.features.videoedit.utils.StorageUtil
import com.fenrero.fenrero.rx.RxBus
import com.fenrero.fenrero.utils.FileUtils
import com.fenrero.fenrero.utils.convertToUserModel
import com.fenrero.fenrero.utils.toSafeBigDecimal
import com.parse.FunctionCallback
import com.parse.ParseCloud
import com.parse.ParseException
import com.parse.ParseFile
import com.parse.ParseObject
import com.parse.ProgressCallback
import com.parse.SaveCallback
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import timber.log.Timber

/**
 * Acts as its own Mp4Composer listener, so the composer callbacks read the upload state kept in
 * the fields below rather than receiving it as arguments.
 */
class VideoProofUploadImpl : IVideoProofUpload, Mp4Composer.Listener {

    object Const {
        const val NOTIFICATION_UPLOAD_ID = 3
        const val TAG = "VideoProofUploadImpl"
        /**
         * Passed to Mp4Composer as the output bitrate for every output size, 2,000,000 bits per
         * second.
         */
        const val VIDEO_COMPRESS_BITRATE = 2000000
        /**
         * 20 * 1024 * 1024 = 20,971,520 bytes; uploadData divides the file size by this to get the
         * divisor for upload progress.
         */
        const val MAX_UPLOAD_PART_BYTES_SIZE = ((20 * 1024) * 1024).toLong()
    }

    /**
     * Per-upload state shared by upload, the composer callbacks and the Parse callbacks; a new
     * upload call resets and overwrites it, so these fields track one upload at a time.
     */
    private var mDareId: String? = null
    private var mUserId: String? = null
    private var mVideoFile: VideoToUpload? = null
    private var mChallenge: Challenge? = null
    private var mThumbnailProofFileName: String? = null
    private var mThumbnailProofFileMimeType: String? = null
    /**
     * Not cleared by resetUploadData, so events posted after a reset still carry the last
     * thumbnail taken in upload.
     */
    private var mThumbnail: Bitmap? = null
    /**
     * Combined progress: 0 to 50 during encoding, then raised during the video upload; reported
     * values are capped at 80 until the thumbnail stage reports 100.
     */
    private var mCurrentUploadPercent = 0
    /**
     * Encoder output in the document cache directory, named '<challengeId>_converted.mp4';
     * uploaded when encoding succeeds and deleted after that upload.
     */
    private var mEncodedFile: File? = null
    /**
     * Length of the source video in whole seconds, sent to the cloud function as videoDur.
     */
    private var mVideoDuration: Int = 0

    /**
     * Upload state per challenge id; an entry exists while an upload runs and is removed on
     * FINISHED, ERROR or stop, which is what getCurrentStatus and the guard in upload read.
     */
    var tasks: ConcurrentHashMap<String, UploadModel> = ConcurrentHashMap()

    override fun upload(userId: String,
                        challenge: Challenge,
                        videoProofFilePath: String,
                        thumbnailProofFileName: String,
                        thumbnailProofFileMimeType: String,
                        isTutorial: Boolean) {

        // The condition holds only when tasks has no entry for this challenge; any existing entry,
        // whatever its status, makes the call do nothing.
        if (tasks[challenge.challengeId] == null && tasks[challenge.challengeId]?.status != UploadStatus.UPLOADING) {
            // Clears leftovers of a previous upload before the fields are filled for this one.
            resetUploadData()
            FenreroApp.lastUploadedChallenge = challenge
            mChallenge = challenge
            mDareId = challenge.challengeId
            mUserId = userId
            mThumbnailProofFileMimeType = thumbnailProofFileMimeType
            mThumbnailProofFileName = thumbnailProofFileName

            // Thumbnail extraction, duration reading and composer setup run here; any exception
            // they throw is reported as an ERROR event and the fields are reset. Encoding results
            // arrive later through the listener callbacks.
            try {

                val videoFile = File(videoProofFilePath)
                val videoToUpload = VideoToUpload(videoProofFilePath)
                mEncodedFile = File(FileUtils.getDocumentCacheDir(FenreroApp.context), "${challenge.challengeId}_converted.mp4")
                mThumbnail = videoToUpload.getThumbnail()
                mVideoDuration = getVideoDuration(videoToUpload.getFile())

                val videoEncodedPath = mEncodedFile!!.absolutePath
                convertVideo(videoToUpload, videoEncodedPath, challenge.challengeId)
            } catch (e: Exception) {
                // mChallenge was set before the try, so the event type matches this challenge.
                if (mChallenge is DareModel) {
                    RxBus.instance.post(ProofUploadingEvent(mThumbnail, UploadStatus.ERROR, challenge.challengeId, -1))
                } else {
                    RxBus.instance.post(MultiplayerChallengeProofUploadingEvent(UploadStatus.ERROR, challenge.challengeId, -1))
                }
                resetUploadData()
            }
        }
    }

    override fun stopAll() {
    }

    override fun stop(dareId: String) {
        Timber.i("Proof upload. Stop. Dare Id - $dareId")
        // Cancels any pending ParseFile saves recorded for this id and drops its entry; with no
        // entry it does nothing.
        tasks[dareId]?.videoFile?.cancel()
        tasks[dareId]?.thumbnailFile?.cancel()
        tasks.remove(dareId)
    }

    override fun getCurrentStatus(dareId: String): UploadModel? {
        // Null once the upload finished, failed or was stopped, or when none was started.
        return tasks[dareId]
    }

    override fun onProgress(progress: Double) {
        Timber.i("video convert onProgress = $progress")
        // Maps encoder progress 0.0 to 1.0 onto 0 to 50 percent, leaving the upper half for the
        // upload; for example 0.37 gives 37 / 2 = 18.
        mCurrentUploadPercent = (progress * 100).toInt() / 2

        // Writes an UPLOADING entry into tasks for the current id; throws if resetUploadData has
        // already cleared mDareId.
        updateStatus(mDareId!!, null, null, UploadStatus.UPLOADING, mCurrentUploadPercent)
    }

    override fun onCompleted() {
        Timber.i("video convert onCompleted()")
        // Encoding finished, so uploadData sends the encoded file, since encodingSuccess defaults
        // to true.
        uploadData(mVideoFile!!, mDareId!!, mUserId!!, mThumbnailProofFileName!!, mThumbnailProofFileMimeType!!)
    }

    override fun onCanceled() {
        Timber.i("video convert onCanceled")

        // Only posts an error event; tasks keeps any entry onProgress last wrote, so upload skips
        // this challenge until stop removes it.
        if (mChallenge is DareModel) {
            RxBus.instance.post(ProofUploadingEvent(mThumbnail, UploadStatus.ERROR, mDareId, -1))
        } else {
            RxBus.instance.post(MultiplayerChallengeProofUploadingEvent(UploadStatus.ERROR, mDareId, -1))
        }
    }

    override fun onFailed(exception: Exception) {
        Timber.i("video convert onFailed() " + exception.message)
        try {
            // If encoding fails, the unconverted source file is uploaded instead. A
            // NullPointerException from fields already cleared by resetUploadData is reported as a
            // failed upload.
            uploadData(mVideoFile!!, mDareId!!, mUserId!!, mThumbnailProofFileName!!, mThumbnailProofFileMimeType!!, false)
        } catch (e: NullPointerException) {
            if (mChallenge is DareModel) {
                RxBus.instance.post(ProofUploadingEvent(mThumbnail, UploadStatus.ERROR, mDareId, -1))
            } else {
                RxBus.instance.post(MultiplayerChallengeProofUploadingEvent(UploadStatus.ERROR, mDareId, -1))
            }
            RxBus.instance.post(ChallengeProofFailedUploadedEvent())
        }
    }

    /**
     * Renders the full-size watermark for the orientation; setSmallWatermark differs only in using
     * the small drawables, which getBitmapFromVectorDrawable leaves at intrinsic size. A missing
     * dimension becomes -1, and a null bitmap throws at the !!.
     */
    private fun setBigWatermark(videoHeight: Int?, videoWidth: Int?, orientation: VideoToUpload.Orientation): Bitmap {
        return getBitmapFromVectorDrawable(
                if (orientation == VideoToUpload.Orientation.HORIZONTAL)
                    R.drawable.ic_video_dare_watermark_horizontal_vector
                else
                    R.drawable.ic_video_dare_watermark_vertical_vector,
                videoWidth ?: -1,
                videoHeight ?: -1
        )!!
    }

    private fun setSmallWatermark(videoHeight: Int?, videoWidth: Int?, orientation: VideoToUpload.Orientation): Bitmap {
        return getBitmapFromVectorDrawable(
                if (orientation == VideoToUpload.Orientation.HORIZONTAL)
                    R.drawable.ic_video_dare_watermark_horizontal_small_vector
                else
                    R.drawable.ic_video_dare_watermark_vertical_small_vector,
                videoWidth ?: -1,
                videoHeight ?: -1
        )!!
    }

    /**
     * Picks the output size, rotation and watermark from the source's orientation and dimensions,
     * stores the source in mVideoFile for the callbacks, and starts a composer job that writes to
     * destinationPath.
     */
    private fun convertVideo(video: VideoToUpload, destinationPath: String, dareId: String) {
        Timber.i("convert video; source - ${video.getSourcePath()}; destination - $destinationPath")

        val orientation = video.getOrientation()

        val watermarkId = if (orientation == VideoToUpload.Orientation.HORIZONTAL)
            R.drawable.ic_video_dare_watermark_horizontal_vector
        else
            R.drawable.ic_video_dare_watermark_vertical_vector

        // Horizontal videos carry the mark at the top right, all others at the top left.
        val watermarkPosition = if (orientation == VideoToUpload.Orientation.HORIZONTAL)
            GlWatermarkFilter.Position.RIGHT_TOP
        else
            GlWatermarkFilter.Position.LEFT_TOP

        // Default watermark, replaced only in the horizontal wrong-orientation branch below; its
        // scaling depends on the reported width and height.
        var watermark: Bitmap = getBitmapFromVectorDrawable(watermarkId, video.getWidth()
                ?: -1, video.getHeight() ?: -1)!!
        Timber.i("convert video; orientation - $orientation;  width - ${video.getWidth()}; height - ${video.getHeight()}")

        // Must be set before start, because onCompleted and onFailed pass it to uploadData.
        mVideoFile = video

        // Fallback output size kept when a branch below does not set both dimensions.
        var videoWidth = 720
        var videoHeight = 1280

        var videoRotation: Int = video.getRotation()
        val isHorizontal: Boolean
        // hasWrongOrientation returns a nullable flag; null is handled like false.
        if (video.hasWrongOrientation() == true) {
            isHorizontal = orientation == VideoToUpload.Orientation.HORIZONTAL

            if (isHorizontal) {
                // Horizontal orientation with wrong metadata is always encoded with rotation 90.
                videoRotation = 90
                when {
                    // Example for a stored 640×480 frame when isMoreThanHdSize is false: width and
                    // height are swapped to 480×640 with the small watermark. When it is true,
                    // only the height is set, giving 720×1280.
                    video.getHeight()!! < video.getWidth()!! -> //horizontal
                        when {
                            isMoreThanHdSize(video) -> {
                                watermark = setBigWatermark(video.getHeight(), video.getWidth(), orientation)
                                videoHeight = 1280
                            }
                            else -> {
                                videoWidth = video.getHeight()!!
                                videoHeight = video.getWidth()!!
                                watermark = setSmallWatermark(video.getHeight(), video.getWidth(), orientation)
                            }
                        }

                    // Taller than wide: above HD it is forced to 1280×720, otherwise the source
                    // size is kept.
                    video.getHeight()!! > video.getWidth()!! -> //vertical
                        when {
                            isMoreThanHdSize(video) -> {
                                watermark = setBigWatermark(video.getHeight(), video.getWidth(), orientation)
                                videoWidth = 1280
                                videoHeight = 720
                            }
                            else -> {
                                videoWidth = video.getWidth()!!
                                videoHeight = video.getHeight()!!
                                watermark = setSmallWatermark(video.getHeight(), video.getWidth(), orientation)
                            }
                        }

                    // Reached only for square frames, which keep their source size.
                    video.getHeight()!! <= video.getWidth()!! || !isMoreThanHdSize(video) -> {
                        videoWidth = video.getWidth()!!
                        videoHeight = video.getHeight()!!
                        watermark = setSmallWatermark(video.getHeight(), video.getWidth(), orientation)
                    }

                    else -> {
                        watermark = setBigWatermark(video.getHeight(), video.getWidth(), orientation)
                        videoHeight = 1280
                    }
                }
            } else if (videoRotation != 90 && videoRotation != 270) {
                videoWidth = 1280
                videoHeight = 720
            } else {
                videoRotation = 90
            }
        } else {

            // Metadata orientation is trusted: above HD the output is 1280×720, otherwise the
            // source size; rotation stays as reported.
            if (isMoreThanHdSize(video)) {
                videoWidth = 1280
                videoHeight = 720
            } else {
                videoWidth = video.getWidth()!!
                videoHeight = video.getHeight()!!
            }

        }

        // A 270 rotation is passed to the composer as 90.
        if (videoRotation == 270) {
            videoRotation = 90
        }

        // Runs in the background and reports progress and outcome to this object's listener
        // methods.
        Mp4Composer(video.getSourcePath(), destinationPath)
                .rotation(Rotation.fromInt(videoRotation))
                .size(videoWidth, videoHeight)
                .videoBitrate(Const.VIDEO_COMPRESS_BITRATE)
                .filter(GlWatermarkFilter(watermark, watermarkPosition))
                .listener(this)
                .start()
    }

    /**
     * Same composer setup without rotation or size, so the output keeps the source dimensions;
     * results come through the same listener callbacks.
     */
    private fun proccessVideoWithoutResize(sourcePath: String, destinationPath: String, watermark: Bitmap, watermarkPosition: GlWatermarkFilter.Position) {
        Mp4Composer(sourcePath, destinationPath)
                .videoBitrate(Const.VIDEO_COMPRESS_BITRATE)
                .filter(GlWatermarkFilter(watermark, watermarkPosition))
                .listener(this)
                .start()
    }

    /**
     * Uploads the video first, then the thumbnail, then calls sendProof; a failure at either save
     * ends in updateStatus with ERROR. encodingSuccess chooses between mEncodedFile and the
     * untouched source file.
     */
    private fun uploadData(videoFile: VideoToUpload, dareId: String, userId: String, thumbnailProofFileName: String, thumbnailProofFileMimeType: String, encodingSuccess: Boolean = true) {

        // Without a thumbnail nothing is uploaded and no tasks entry is written; only the ERROR
        // event is posted.
        val thumbnail = videoFile.getThumbnail() ?: run {
            if (mChallenge is DareModel) {
                RxBus.instance.post(ProofUploadingEvent(mThumbnail, UploadStatus.ERROR, dareId, -1))
            } else {
                RxBus.instance.post(MultiplayerChallengeProofUploadingEvent(UploadStatus.ERROR, dareId, -1))
            }
            return
        }

        // bitmapToBytes recycles the thumbnail bitmap, so it must not be drawn after this line.
        val thumbnailData = bitmapToBytes(thumbnail)

        // Integer division: a 50 MiB file gives 50 / 20 = 2, so each reported percent is halved; a
        // 15 MiB file keeps the divisor 1.
        var partNumber: Long = 1
        if (videoFile.getFileSize() > Const.MAX_UPLOAD_PART_BYTES_SIZE) {
            partNumber = videoFile.getFileSize() / Const.MAX_UPLOAD_PART_BYTES_SIZE
        }

        val videoUploadPercent = partNumber.toDouble()
        var videoUploadCurrentPercent = 0
        var videoUploadLastPartPercent = 0

        // The encoded output is used only after a successful encoding; after onFailed the original
        // recording is uploaded unchanged.
        val video: ParseFile = if (encodingSuccess) ParseFile(mEncodedFile) else ParseFile(videoFile.getFile())
        val thumbnailFile = ParseFile(thumbnailProofFileName, thumbnailData, thumbnailProofFileMimeType)

        Timber.i("Proof upload. Video upload started. Dare Id - $dareId")

        if (mChallenge is DareModel) {
            RxBus.instance.post(ProofUploadingEvent(mThumbnail, UploadStatus.UPLOADING, dareId, -1))
        } else {
            RxBus.instance.post(MultiplayerChallengeProofUploadingEvent(UploadStatus.UPLOADING, dareId, -1))
        }

        video.saveInBackground(object : SaveCallback {
            override fun done(e: ParseException?) {
                if (e == null) {
                    Timber.i("Proof upload. Video upload success. Dare Id - $dareId; Url video - ${video.url}")
                    if (encodingSuccess) {
                        // The encoded copy and the StorageUtil cache are deleted only after it was
                        // uploaded; after a fallback upload the source file is left in place.
                        if (null != mEncodedFile && mEncodedFile!!.exists()) {
                            mEncodedFile?.delete()
                        }
                        try {
                            // A null cacheDir throws at the !! and is caught here, so the
                            // thumbnail upload still follows.
                            val file = StorageUtil.cacheDir!!
                            StorageUtil.delFiles(file)
                        } catch (e: Exception) {
                            Timber.i("Error clear cache directory")
                        }
                    }

                    // The thumbnail is uploaded only after the video save succeeded, so a video
                    // failure never sends a thumbnail.
                    thumbnailFile.saveInBackground(object : SaveCallback {
                        override fun done(e: ParseException?) {
                            if (e == null) {
                                Timber.i("Proof upload. Thumbnail upload success. Dare Id - $dareId; Url thumbnail - ${thumbnailFile.url}")
                                // sendProof only starts the cloud call; the entry stays at 100
                                // percent until its callback reports FINISHED or ERROR.
                                sendProof(userId, dareId, video, mVideoDuration, thumbnailFile)
                                updateStatus(dareId, video, thumbnailFile, UploadStatus.UPLOADING, 100)
                            } else {
                                Timber.i("Proof upload. Thumbnail upload error - ${e.message}. Dare Id - $dareId")
                                updateStatus(dareId, video, thumbnailFile, UploadStatus.ERROR, null)
                            }
                        }

                    })
                } else {
                    Timber.i("Proof upload. Video upload error - ${e.message}. Dare Id - $dareId")
                    updateStatus(dareId, video, thumbnailFile, UploadStatus.ERROR, null)
                }
            }

        }, ProgressCallback { percentDone ->
            videoUploadCurrentPercent = (percentDone!! / videoUploadPercent).toInt()
            // Each callback adds a third of the scaled percent to the running total, so values
            // accumulate: from 50 after encoding, a single-part file reporting 30 adds 10 to reach
            // 60, and a later report of 60 adds 20 to reach 80.
            mCurrentUploadPercent += videoUploadCurrentPercent / 3
            // The reported value is capped at 80 while the video uploads.
            updateStatus(dareId, video, thumbnailFile, UploadStatus.UPLOADING, if (mCurrentUploadPercent <= 80) mCurrentUploadPercent else 80)
            if (percentDone != null && percentDone == 100) {
                videoUploadLastPartPercent += videoUploadCurrentPercent
            }
        }
        )
    }

    /**
     * Reads the duration metadata in milliseconds and truncates it to seconds, e.g. 12,750 ms
     * gives 12; missing metadata makes parseLong throw, which upload's catch turns into an ERROR
     * event. The retriever is released on every path.
     */
    private fun getVideoDuration(file: File): Int {
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(file.absolutePath)
            val time = retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_DURATION)
            val timeInMillisec = java.lang.Long.parseLong(time)
            return (timeInMillisec / 1000).toInt()
        } finally {
            retriever.release()
        }
    }


    /**
     * Clears the per-upload fields but not mThumbnail, mEncodedFile or mVideoDuration, which the
     * next upload overwrites.
     */
    private fun resetUploadData() {
        mCurrentUploadPercent = 0
        mVideoFile = null
        mDareId = null
        mUserId = null
        mChallenge = null
        mThumbnailProofFileName = null
        mThumbnailProofFileMimeType = null
    }

    /**
     * Always writes the entry first, so the containsKey checks below see it on every call.
     * FINISHED and ERROR then remove the entry, post result events and reset the fields; UPLOADING
     * only posts progress. The event type reads mChallenge at call time, so after a reset the
     * multiplayer event is used.
     */
    internal fun updateStatus(dareId: String, videoFile: ParseFile?, thumbnailFile: ParseFile?, status: UploadStatus, progress: Int?) {
        tasks[dareId] = UploadModel(videoFile, thumbnailFile, status, progress)
        if (status == UploadStatus.FINISHED) {
            if (tasks.containsKey(dareId)) {
                tasks.remove(dareId)
                if (mChallenge is DareModel) {
                    RxBus.instance.post(ProofUploadingEvent(mThumbnail, UploadStatus.FINISHED, dareId, -1))
                } else {
                    RxBus.instance.post(MultiplayerChallengeProofUploadingEvent(UploadStatus.FINISHED, dareId, -1))
                }
                RxBus.instance.post(ChallengeProofSuccessUploadedEvent(mChallenge))
                resetUploadData()
            }
        } else if (status == UploadStatus.ERROR) {
            if (tasks.containsKey(dareId)) {
                tasks.remove(dareId)
                if (mChallenge is DareModel) {
                    RxBus.instance.post(ProofUploadingEvent(mThumbnail, UploadStatus.ERROR, dareId, -1))
                } else {
                    RxBus.instance.post(MultiplayerChallengeProofUploadingEvent(UploadStatus.ERROR, dareId, -1))
                }
                RxBus.instance.post(ChallengeProofFailedUploadedEvent())
                stop(dareId)
                resetUploadData()
            }
        } else if (status == UploadStatus.UPLOADING) {
            if (tasks.containsKey(dareId)) {
                if (mChallenge is DareModel) {
                    RxBus.instance.post(ProofUploadingEvent(mThumbnail, UploadStatus.UPLOADING, dareId, -1, progress))
                } else {
                    RxBus.instance.post(MultiplayerChallengeProofUploadingEvent(UploadStatus.UPLOADING, dareId, -1, progress))
                }
            }
        }
        if ((status == UploadStatus.ERROR)) {
            stop(dareId)
            if (mChallenge is MultiplayerChallenge) RxBus.instance.post(MultiplayerChallengeProofUploadingEvent(UploadStatus.ERROR, dareId, -1))
        }
    }

    /**
     * Reports the uploaded file names and URLs to a Parse cloud function: sendProof for a
     * DareModel, proveMultyDare otherwise. For a MultiplayerChallengeModel the current user's
     * proof id is required; a null id throws at the !!.
     */
    internal fun sendProof(userId: String, dareId: String, file: ParseFile, videoDur: Int, thumbnailFile: ParseFile) {
        val params = HashMap<String, Any>()
        params["userId"] = userId
        params["dareId"] = dareId
        params["videoFileName"] = file.name
        params["videoFileUrl"] = file.url
        params["videoDur"] = videoDur
        params["thumbnailFileName"] = thumbnailFile.name
        params["thumbnailFileUrl"] = thumbnailFile.url

        if (mChallenge is MultiplayerChallengeModel) {
            val proofId = getCurrentUserProofId((mChallenge as MultiplayerChallengeModel))
            params["proofId"] = proofId!!
        }
        // appType, appVer and lang go with every proof; lang is the device's default language
        // code, such as en.
        params["appType"] = "android"
        params["appVer"] = "5.0.2.2"
        params["lang"] = Locale.getDefault().language

        Timber.i("Proof sending. $params")

        ParseCloud.callFunctionInBackground<Map<String, Any>>(
                if (mChallenge is DareModel) "sendProof" else "proveMultyDare",
                params,
                object : FunctionCallback<Map<String, Any>> {
                    override fun done(response: Map<String, Any>?, e: ParseException?) {
                        if (response != null) {
                            // A missing or non-Boolean success value makes this cast throw inside
                            // the callback.
                            if (response["success"] as Boolean) {
                                Timber.i("Proof sending success. ${response["success"]}. Dare Id - $dareId")

                                // A next_dare object in the response is mapped to a DareModel and
                                // posted as a recommendation before the upload is marked finished.
                                if (response.containsKey("next_dare")) {
                                    val nextDare = getDareFromParseObject(response["next_dare"] as ParseObject)
                                    RxBus.instance.post(RecommendedChallengeShowEvent(nextDare))
                                }

                                RxBus.instance.post(UserAcceptedDare())
                                // The in-progress flag is cleared whenever the server answered,
                                // success or not; a null response leaves it unchanged.
                                FenreroApp.videoUploadingInProccess = false
                                updateStatus(dareId, file, thumbnailFile, UploadStatus.FINISHED, null)
                            } else {
                                FenreroApp.videoUploadingInProccess = false
                                updateStatus(dareId, file, thumbnailFile, UploadStatus.ERROR, null)
                            }
                        } else {
                            e?.printStackTrace()
                            Timber.i("Proof sending error - ${e?.message}. Dare Id - $dareId")
                            updateStatus(dareId, file, thumbnailFile, UploadStatus.ERROR, null)
                        }

                        // Any entry still in tasks after the branches above is closed out as
                        // ERROR.
                        if (tasks.containsKey(dareId)) updateStatus(dareId, file, thumbnailFile, if (e == null) UploadStatus.ERROR else UploadStatus.ERROR, null)
                    }
                }
        )
    }

    /**
     * Maps a dare ParseObject to a DareModel; status must be an Int index known to DareStatus or
     * the !! throws. Missing deadLine falls back to the current time and missing dareTextHtml to
     * an empty string; other absent fields take the Parse getter defaults.
     */
    private fun getDareFromParseObject(dare: ParseObject): DareModel {
        val dareId = dare.objectId
        val status = dare.get("status") as Int


        val firstUser = dare.getParseUser("firstUser")?.convertToUserModel()

        val secondUser = if (dare.has("secondUser")) {
            dare.getParseUser("secondUser")?.convertToUserModel()
        } else null

        val deadline = dare.getDate("deadLine") ?: Calendar.getInstance().time
        val statusCaption = dare.getString("dateString")
        val createdDate = dare.createdAt
        val acceptSeen = dare.getBoolean("accSeen")
        val fiatStake = dare.getDouble("fiatStake").toSafeBigDecimal()
        // ertStake arrives as a string; stripTrailingZeros turns a value of 5.00 into 5.
        val ertStake = dare.getString("ertStake").toSafeBigDecimal().stripTrailingZeros()
        val goldStake = dare.getInt("goldStake").toSafeBigDecimal()
        val dareDescription = dare.getString("dareText")
        val dareDescriptionHtml = dare.getString("dareTextHtml") ?: ""
        val seenCount = dare.getInt("seenCount")
        val commentCount = dare.getInt("commentCount")
        val voteForAmount = dare.getInt("voteForAmount")
        val voteAgainstAmount = dare.getInt("voteAgainstAmount")
        val votedFor = dare.getBoolean("votedFor")
        val votedAgainst = dare.getBoolean("votedAgainst")
        val likeAmount = dare.getInt("likeAmount")
        val isPrivate = dare.getBoolean("private")
        val liked = dare.getBoolean("liked")
        val difficultLevel = dare.getInt("difficultLevel")
        val thumbnailFile = dare.getParseFile("proofThumbnail")
        val thumbnailUrl = thumbnailFile?.url
        val videoFile = dare.getParseFile("videoProof")
        val videoUrl = videoFile?.url
        val creatorProve = dare.getBoolean("proverIsCreator")
        val shareDisabled = dare.getBoolean("shareDisabled")
        val cost = dare.getDouble("challenge_cost").toSafeBigDecimal()
        val charity = dare.getBoolean("charity")
        val skuStake = dare.getString("challenge_stake_inapp")
        val skuCost =dare.getString("challenge_cost_inapp")

        val dareStatus = DareStatus.getStatusByIndex(status)!!

        // The false argument is fixed for every dare built here.
        return DareModel(dareId, dareStatus, firstUser, secondUser, deadline, createdDate, fiatStake, ertStake, goldStake, dareDescription, dareDescriptionHtml,
                seenCount, commentCount, voteForAmount, voteAgainstAmount, votedFor, votedAgainst, likeAmount, isPrivate, liked, difficultLevel,
                thumbnailUrl, videoUrl, creatorProve, statusCaption, acceptSeen, false, shareDisabled, cost, charity, skuStake, skuCost)
    }

    /**
     * Encodes as PNG, for which the quality value 100 has no effect, then recycles the source
     * bitmap; the caller keeps only the bytes.
     */
    private fun bitmapToBytes(bm: Bitmap): ByteArray {
        val stream = ByteArrayOutputStream()

        bm.compress(Bitmap.CompressFormat.PNG, 100, stream)
        val byteArray = stream.toByteArray()
        bm.recycle()

        return byteArray
    }


    /**
     * Draws the vector drawable at its intrinsic size, then rescales only the two full-size
     * watermarks; small watermarks and any other id are returned at intrinsic size. Returns null
     * when the drawable cannot be loaded.
     */
    private fun getBitmapFromVectorDrawable(drawableId: Int, videoWidth: Int, videoHeight: Int): Bitmap? {
        var drawable = ContextCompat.getDrawable(FenreroApp.context, drawableId)

        // Below API 21 the drawable is wrapped by DrawableCompat and mutated, so it no longer
        // shares state with other instances of the same resource.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            drawable = drawable?.let { DrawableCompat.wrap(it).mutate() }
        }

        if (drawable != null) {
            var bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)

            if (drawableId == R.drawable.ic_video_dare_watermark_horizontal_vector) {
                // Buckets overlap at 500 and 800; when takes the first match, so 500 gives 100×36
                // and 800 gives 179×65. Widths under 150, including -1 for unknown, and above 1000
                // get 267×96.
                when (videoWidth) {
                    in 150..500 ->
                        bitmap = Bitmap.createScaledBitmap(bitmap, 100, 36, false)
                    in 500..800 ->
                        bitmap = Bitmap.createScaledBitmap(bitmap, 179, 65, false)
                    in 800..1000 ->
                        bitmap = Bitmap.createScaledBitmap(bitmap, 232, 82, false)
                    else -> bitmap = Bitmap.createScaledBitmap(bitmap, 267, 96, false)
                }

            } else if (drawableId == R.drawable.ic_video_dare_watermark_vertical_vector) {

                // Scales when both sides are positive and the larger one is under 1280. Width is
                // divided by 1280 / width and height by 720 / height: for 540×960, a 100×200
                // bitmap becomes 42×266. A 720×1280 or 1280×720 video is left unscaled.
                if (videoWidth > 0 && videoHeight > 0 && ((videoWidth > videoHeight || videoWidth == videoHeight) && videoWidth < 1280 || ((videoHeight > videoWidth || videoHeight == videoWidth) && videoHeight < 1280))) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, (bitmap.width / (1280 / videoWidth.toDouble())).toInt(), (bitmap.height / (720 / videoHeight.toDouble())).toInt(), false)
                }
            }

            return bitmap
        }
        return null
    }
}
