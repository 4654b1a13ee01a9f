package com.fenrero.fenrero.features.celebrities

import android.view.View
import android.widget.TextView
import androidx.work.WorkManager
import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.celebrities.presentation.view.CelebrityChallengeDetailFragment
import com.fenrero.fenrero.features.feed.presentation.view.FeedFragment
import com.fenrero.fenrero.features.main.presentation.view.MainActivity
import com.fenrero.fenrero.host.AppHost
import com.fenrero.fenrero.host.Players
import com.fenrero.fenrero.host.Screens
import com.parse.ParseObject
import com.parse.ParseQuery
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J47: a celebrity challenge from the feed's top menu, bought through the Play Store stand-in, whose buyer does not pay. */
@RunWith(RobolectricTestRunner::class)
class CelebrityChallengeTest {

    @After
    fun tearDown() = AppHost.reset()

    @Test
    fun j47_celebrityChallengeUnpaidPurchase() {
        val me = Players.signUp("Cleo")
        val main = Screens.launchMain()
        main.onItemClick(MainActivity.Tab.INDEX_FEED, null)
        val feed = Screens.await<FeedFragment>(main)
        // the top menu's "celebrity" item opens one of the loaded celebrity challenges
        var detail: CelebrityChallengeDetailFragment? = null
        AppHost.waitUntil(what = "a celebrity challenge") {
            detail = Screens.all(main).filterIsInstance<CelebrityChallengeDetailFragment>().firstOrNull { it.view != null }
            if (detail == null) feed.onItemClick(1)
            detail != null
        }
        val root = detail!!.requireView()
        AppHost.waitUntil(what = "the Play price") { root.findViewById<View>(R.id.pbStakeCount).visibility == View.GONE }
        root.findViewById<View>(R.id.btnFirstButton).performClick()
        AppHost.settle(2000)

        // not paid: the challenge stays offered, a reminder of the unfinished purchase is queued,
        // and no challenge was made for me
        assertTrue(AppHost.describe(), detail!!.isResumed)
        val reminders = WorkManager.getInstance(main).getWorkInfosByTag("unfinished_celebrity_purchase_2_minutes").get()
        assertEquals(1, reminders.size)
        assertEquals(0, ParseQuery.getQuery<ParseObject>("Dare").whereEqualTo("secondUser", me).count())
    }
}
