package com.fenrero.fenrero.features.base.darelist

import android.widget.TextView
import com.fenrero.fenrero.R
import com.fenrero.fenrero.host.AppHost
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J24–J34: acting on a 1-on-1 challenge, from its card in the feed and its details screen. */
@RunWith(RobolectricTestRunner::class)
class DareTest {

    @After
    fun tearDown() = AppHost.reset()

    /** J24: tapping a card opens its details: the dare on top, its status and its comments below. */
    @Test
    fun j24_detailsWithComments() {
        val creator = DareJobs.newUser("Creator", gold = 100)
        val text = "Walk backwards to work ${System.nanoTime()}"
        val dareId = DareJobs.createDare(creator, text, gold = 20)
        DareJobs.call(creator, "createComment", JSONObject().put("dareId", dareId).put("userId", creator.id).put("commentText", "Who dares?"))

        val main = DareJobs.startOnFeed(DareJobs.newUser("Viewer"))
        val detail = DareJobs.openDetailsFromFeed(main, dareId)
        val comments = DareJobs.list(detail, R.id.rvCommentList)
        AppHost.waitUntil(what = "comments") { (comments.adapter?.itemCount ?: 0) > 0 }
        val top = DareJobs.card(DareJobs.list(detail, R.id.rvDare), dareId)
        assertEquals(text, top.findViewById<TextView>(R.id.tvChallengeDescription).text.toString())
        println("STATUS " + detail.view!!.findViewById<TextView>(R.id.tvStatusTitle).text)
        println("BUTTON " + detail.view!!.findViewById<TextView>(R.id.tvAcceptChallenge).text)
        assertEquals(1, comments.adapter!!.itemCount)
    }
}
