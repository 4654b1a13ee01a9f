package com.fenrero.fenrero.service

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.base.darelist.DareJobs
import com.fenrero.fenrero.features.base.darelist.presentation.DareDetailFragment
import com.fenrero.fenrero.features.base.darelist.presentation.MultiplayerChallengeDetailFragment
import com.fenrero.fenrero.features.challenge.presentation.view.RecommendedChallengeToAcceptDialog
import com.fenrero.fenrero.features.main.presentation.view.MainActivity
import com.fenrero.fenrero.features.videoedit.features.trim.VideoTrimmerActivity
import com.fenrero.fenrero.host.AppHost
import com.fenrero.fenrero.host.DeviceMedia
import com.fenrero.fenrero.host.Players
import com.fenrero.fenrero.host.Screens
import com.fenrero.fenrero.ui.AcceptConfirmationChallengeDollarDialog
import com.fenrero.fenrero.ui.VideoUploadedSecondDialog
import com.jaiselrahman.filepicker.activity.FilePickerActivity
import com.parse.ParseCloud
import com.parse.ParseObject
import com.parse.ParseQuery
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.net.URL

/**
 * J27, J39 and J43: a video proof picked from the device's videos, cut in the trimmer (it runs longer
 * than a minute) and sent by the upload service. Robolectric's media framework reads no file: the
 * test tells it what a device's decoder reads from the clip (75 s, 90×160) and hands the clip's
 * bytes to the extractor as one sample, so the trimmer's muxer writes the same bytes back.
 */
@RunWith(RobolectricTestRunner::class)
class ProofUploadTest {

    @After
    fun tearDown() = AppHost.reset()

    private val app get() = RuntimeEnvironment.getApplication()
    private val clip = File("src/test/resources/proof-4s.mp4").readBytes()

    /** J27: the prover of an accepted dare uploads the video from its details' "upload video" button. */
    @Test
    fun j27_uploadProof() {
        val (main, dareId) = proveAcceptedDare(DareJobs.newUser("Prover"))
        val dare = DareJobs.stored("Dare", dareId)
        assertArrayEquals(clip, URL(dare.getJSONObject("videoProof").getString("url")).readBytes())
        assertEquals(75, dare.getInt("videoDur"))
        assertEquals("$dareId.jpeg", dare.getJSONObject("proofThumbnail").getString("name").substringAfter('_'))
        Screens.await<VideoUploadedSecondDialog>(main)
    }

    /**
     * J39: the backend answers the proof with an open dare to take next; the app offers it 20 s
     * later, and accept → the agreement dialog takes it for the user.
     */
    @Test
    fun j39_recommendedChallenge() {
        val prover = DareJobs.newUser("Prover")
        val text = "Sing in the rain ${System.nanoTime()}"
        val openDare = DareJobs.createDare(DareJobs.newUser("Recommender", dollars = 20.0), text, dollars = 5)
        val (main, _) = proveAcceptedDare(prover)
        val offer = Screens.await<RecommendedChallengeToAcceptDialog>(main, 40000)
        assertEquals(text, offer.requireView().findViewById<TextView>(R.id.description_textView).text.toString())
        offer.requireView().findViewById<View>(R.id.accept_button).performClick()
        Screens.await<AcceptConfirmationChallengeDollarDialog>(main).requireView().findViewById<View>(R.id.llFirstButton).performClick()
        AppHost.waitUntil(what = "the dare taken") { DareJobs.stored("Dare", openDare).getInt("status") == 2 }
        assertEquals(prover.id, DareJobs.stored("Dare", openDare).getJSONObject("secondUser").getString("objectId"))
    }

    /**
     * [prover] takes a fresh dare and sends its proof from the dare's details, as in J27; returns
     * the main screen and the dare once the proof is stored.
     */
    private fun proveAcceptedDare(prover: DareJobs.User): Pair<MainActivity, String> {
        val creator = DareJobs.newUser("Creator", gold = 100)
        val dareId = DareJobs.createDare(creator, "Juggle three eggs ${System.nanoTime()}", gold = 10)
        DareJobs.call(prover, "acceptDare_v2", JSONObject().put("dareId", dareId).put("userId", prover.id))
        putVideoOnDevice()
        val main = DareJobs.startOnFeed(prover)
        main.openDareDetails(dareId)
        val detail = DareJobs.waitFor<DareDetailFragment>(main)
        AppHost.waitUntil(what = "the upload button") {
            detail.view!!.findViewById<TextView>(R.id.tvAcceptChallenge).text == detail.getString(R.string.challenge_card_upload_video)
        }
        pickAndTrim(main, detail.view!!.findViewById(R.id.btnAccept))
        AppHost.waitUntil(30000, "the proof stored") { DareJobs.stored("Dare", dareId).getInt("status") == 4 }
        return main to dareId
    }

    /** J43: a player who joined a multiplayer challenge uploads the proof from its details. */
    @Test
    fun j43_uploadMultiplayerProof() {
        val challengeId = Players.multiplayerChallenge(Players.signUp("Host"), "Longest plank", fiatStake = 5)
        val me = Players.signUp("Player", dollars = 50)
        val joined = ParseCloud.callFunction<Map<String, Any>>("joinMultyDare", hashMapOf("dareId" to challengeId, "userId" to me.objectId))
        putVideoOnDevice()
        val main = Screens.launchMain()
        main.openMultiplayerChallengeDetails(challengeId)
        val detail = Screens.await<MultiplayerChallengeDetailFragment>(main)
        val upload = detail.requireView().findViewById<View>(R.id.btnUploadProof)
        AppHost.waitUntil(what = "the upload button") { upload.isShown }
        pickAndTrim(main, upload)
        val query = { ParseQuery.getQuery<ParseObject>("Proof").get(joined["proofId"] as String) }
        AppHost.waitUntil(30000, "the proof stored") { query().getInt("status") == 1 }
        assertArrayEquals(clip, URL(query().getParseFile("videoProof")!!.url).readBytes())
        assertEquals(75, query().getInt("videoDur"))
        Screens.await<VideoUploadedSecondDialog>(main)
    }

    /** A 75 s video in the device's media store, readable by the app. */
    private fun putVideoOnDevice() {
        val video = File(app.filesDir, "VID_proof.mp4").apply { writeBytes(clip) }
        DeviceMedia.videos = listOf(video)
        Robolectric.setupContentProvider(DeviceMedia::class.java, "media")
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO)
        decoderReads(video)
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(video.path), MediaFormat.createVideoFormat("video/avc", 90, 160), clip)
    }

    /** What the device's decoder reports for [video]: its length, size and a frame for the thumbnail. */
    private fun decoderReads(video: File) {
        for (source in listOf(DataSource.toDataSource(video.path), DataSource.toDataSource(app, Uri.fromFile(video)))) {
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "75000")
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "90")
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "160")
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0")
            ShadowMediaMetadataRetriever.addFrame(source, 2_000_000L, Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888))
        }
    }

    /**
     * Taps [button], picks the video in the picker, saves the trimmer's clip; each result goes
     * back to the main activity as Android delivers it.
     */
    private fun pickAndTrim(main: MainActivity, button: View) {
        button.performClick()
        AppHost.waitUntil(what = "the video picker") { AppHost.current() is FilePickerActivity }
        val picker = AppHost.current() as FilePickerActivity
        val list = picker.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ListView
        // "record a video", then the device's video
        list.performItemClick(null, 1, 1)
        returnResult(main, picker)
        AppHost.waitUntil(what = "the trimmer") { AppHost.current() is VideoTrimmerActivity }
        val trimmer = AppHost.current() as VideoTrimmerActivity
        trimmer.findViewById<View>(R.id.btnTrimSave).performClick()
        AppHost.waitUntil(what = "the clip saved") { trimmer.isFinishing }
        decoderReads(File(shadowOf(trimmer).resultIntent.data!!.path!!))
        returnResult(main, trimmer)
    }

    private fun returnResult(main: MainActivity, finished: Activity) {
        assertEquals(Activity.RESULT_OK, shadowOf(finished).resultCode)
        shadowOf(main).receiveResult(finished.intent, shadowOf(finished).resultCode, shadowOf(finished).resultIntent)
    }

}
