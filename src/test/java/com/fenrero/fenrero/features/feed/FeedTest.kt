package com.fenrero.fenrero.features.feed

import android.widget.TextView
import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.base.darelist.DareJobs
import com.fenrero.fenrero.host.AppHost
import org.junit.After
import org.junit.Assert.assertEquals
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
}
