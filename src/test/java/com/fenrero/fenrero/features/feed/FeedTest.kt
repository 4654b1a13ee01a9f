package com.fenrero.fenrero.features.feed

import android.widget.TextView
import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.base.darelist.DareJobs
import com.fenrero.fenrero.host.AppHost
import com.fenrero.fenrero.features.videoplayer.VideoVotingPlayerActivity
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

    /** J21: a proved dare's play button opens the voting player with the dare's header. */
    @Test
    fun j21_videoPlayer() {
        val text = "Balance a book ${System.nanoTime()}"
        val dareId = DareJobs.dareInVoting(DareJobs.newUser("Creator", gold = 100), DareJobs.newUser("Prover"), text)
        val main = DareJobs.startOnFeed(DareJobs.newUser("Viewer"))
        DareJobs.card(DareJobs.list(DareJobs.top(main)!!), dareId).findViewById<android.view.View>(R.id.ivPlayIcon).performClick()
        AppHost.waitUntil(what = "the player") { AppHost.current() is VideoVotingPlayerActivity }
        val player = AppHost.current()
        AppHost.settle(2500)
        assertEquals(text, player.findViewById<TextView>(R.id.tvChallengeDescription).text.toString())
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
