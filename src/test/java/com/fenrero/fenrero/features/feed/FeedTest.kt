package com.fenrero.fenrero.features.feed

import android.widget.TextView
import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.base.darelist.DareJobs
import com.fenrero.fenrero.host.AppHost
import com.fenrero.fenrero.features.videoplayer.VideoVotingPlayerActivity
import android.view.View
import com.fenrero.fenrero.features.openchallenges.presentation.OpenChallengesRootFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import com.fenrero.fenrero.features.base.darelist.domain.DareStatus
import com.fenrero.fenrero.features.base.darelist.presentation.DareListFragment
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.DareListAdapter
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J19–J23: the main feed and watching its videos. */
@RunWith(RobolectricTestRunner::class)
class FeedTest {

    @After
    fun tearDown() = AppHost.reset()

    /** J19: the feed tab loads getMainFeed and shows a fresh open dare as a card. */
    @Test
    fun j19_mainFeed() {
        val creator = DareJobs.newUser("Creator", gold = 100)
        val text = "Juggle three oranges ${System.nanoTime()}"
        val dareId = DareJobs.createDare(creator, text, gold = 20)

        val main = DareJobs.startOnFeed(DareJobs.newUser("Viewer"))
        val card = DareJobs.card(DareJobs.list(DareJobs.top(main)!!), dareId)
        assertEquals(text, card.findViewById<TextView>(R.id.tvChallengeDescription).text.toString())
        assertEquals("Creator", card.findViewById<TextView>(R.id.tvFirstUserName).text.toString())
    }

    /**
     * J21: a proved dare's play button opens the voting player with the dare's header; at the
     * video's end the vote bar shows, the vote counts, and the player moves on, reporting the
     * video as seen to the stats service.
     */
    @Test
    fun j21_videoPlayerAndVote() {
        val text = "Balance a book ${System.nanoTime()}"
        val dareId = DareJobs.dareInVoting(DareJobs.newUser("Creator", gold = 100), DareJobs.newUser("Prover"), text, playable = true)
        val main = DareJobs.startOnFeed(DareJobs.newUser("Viewer"))
        // the player's once-a-second check can miss the video's last second (see j23): the next
        // video then starts without the bar, and the user goes back and plays the dare again
        val player = (1..3).firstNotNullOf {
            DareJobs.card(DareJobs.list(DareJobs.top(main)!!), dareId).findViewById<View>(R.id.ivPlayIcon).performClick()
            AppHost.waitUntil(what = "the player") { AppHost.current() is VideoVotingPlayerActivity }
            val player = AppHost.current()
            val header = player.findViewById<TextView>(R.id.tvChallengeDescription)
            assertEquals(text, header.text.toString())
            val bar = player.findViewById<View>(R.id.rootVoteBar)
            AppHost.waitUntil(what = "the vote bar") { bar.visibility == View.VISIBLE || header.text.toString() != text }
            if (bar.visibility == View.VISIBLE) player else null.also { player.onBackPressed() }
        }
        player.findViewById<View>(R.id.btnVoteCompleted).performClick()
        AppHost.waitUntil(what = "the vote stored") { DareJobs.stored("Dare", dareId).optInt("voteForAmount") == 1 }
        AppHost.waitUntil(what = "the seen call") { DareJobs.stored("Dare", dareId).optInt("seenCount") > 0 }
    }

    /**
     * J23: after three videos watched in the player, coming back to the feed nudges the user to
     * take a challenge: the open challenges screen opens.
     */
    @Test
    fun j23_nudgeToTakeAChallenge() {
        val creator = DareJobs.newUser("Creator", gold = 100)
        val prover = DareJobs.newUser("Prover")
        val texts = (1..4).map { "Clip $it ${System.nanoTime()}" }
        val dares = texts.map { DareJobs.dareInVoting(creator, prover, it, playable = true) }
        val main = DareJobs.startOnFeed(DareJobs.newUser("Viewer"))
        DareJobs.card(DareJobs.list(DareJobs.top(main)!!), dares.last()).findViewById<View>(R.id.ivPlayIcon).performClick()
        AppHost.waitUntil(what = "the player") { AppHost.current() is VideoVotingPlayerActivity }
        val player = AppHost.current()
        // the host starts the player but leaves the feed's activity resumed: Android stops it
        val android = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation()
        android.callActivityOnPause(main)
        android.callActivityOnStop(main)
        val header = player.findViewById<TextView>(R.id.tvChallengeDescription)
        AppHost.waitUntil(what = "the tapped video") { header.text.toString() == texts.last() }
        repeat(3) {
            val watching = header.text.toString()
            // the user votes when the bar shows; the player's once-a-second check can miss a
            // video's last second, and then the video ends and the next one starts without it
            AppHost.waitUntil(what = "the next video") {
                if (player.findViewById<View>(R.id.rootVoteBar).visibility == View.VISIBLE) {
                    player.findViewById<View>(R.id.btnVoteCompleted).performClick()
                }
                header.text.toString() != watching
            }
        }
        player.onBackPressed()
        android.callActivityOnRestart(main)
        android.callActivityOnStart(main)
        android.callActivityOnResume(main)
        DareJobs.waitFor<OpenChallengesRootFragment>(main)
    }

    /** J20: the feed's "live voting" menu item opens the list of dares being voted on. */
    @Test
    fun j20_liveVoting() {
        val open = DareJobs.createDare(DareJobs.newUser("Creator", gold = 100), "Stand on your hands ${System.nanoTime()}", gold = 20)
        val voting = DareJobs.dareInVoting(DareJobs.newUser("Creator", gold = 100), DareJobs.newUser("Prover"), "Skip rope ${System.nanoTime()}")

        val main = DareJobs.startOnFeed(DareJobs.newUser("Viewer"))
        val menu = DareJobs.list(DareJobs.top(main)!!, R.id.topMenuRecyclerView)
        AppHost.waitUntil(what = "the top menu") { (menu.adapter?.itemCount ?: 0) == 4 }
        DareJobs.card0(menu, 2).performClick()
        val list = DareJobs.list(DareJobs.waitFor<DareListFragment>(main))
        DareJobs.card(list, voting)
        val shown = (list.adapter as DareListAdapter).dareList
        assertTrue(shown.all { it.challengeStatus == DareStatus.FOURTH })
        assertNull((list.adapter as DareListAdapter).getDareById(open))
    }
}
