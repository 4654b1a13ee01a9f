package com.fenrero.fenrero.features.main

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.fenrero.fenrero.R
import com.fenrero.fenrero.events.ChallengeCompletedEvent
import com.fenrero.fenrero.features.base.darelist.presentation.DareDetailFragment
import com.fenrero.fenrero.features.challenge.presentation.view.RandomChallengeRedesignedFragment
import com.fenrero.fenrero.features.feed.presentation.view.FeedFragment
import com.fenrero.fenrero.features.initial.presentation.view.activity.InitialActivity
import com.fenrero.fenrero.features.main.presentation.view.MainActivity
import com.fenrero.fenrero.features.openchallenges.presentation.OpenChallengesRootFragment
import com.fenrero.fenrero.features.profile.presentation.view.fragment.MyProfileFragment
import com.fenrero.fenrero.features.vip.view.VipChristmasDialogFragment
import com.fenrero.fenrero.features.vip.view.VipDialogFragment
import com.fenrero.fenrero.host.AppHost
import com.fenrero.fenrero.host.BackendApi
import com.fenrero.fenrero.rx.RxBus
import com.fenrero.fenrero.ui.ChallengeCompletedGoldDialog
import com.fenrero.fenrero.ui.FenreroDialog
import com.fenrero.fenrero.utils.dollarDepositBalance
import com.luseen.spacenavigation.SpaceNavigationView
import com.parse.ParseObject
import com.parse.ParseQuery
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J10–J16: the main screen (MainActivity with MainPresenter) and what it opens. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    @After
    fun tearDown() = AppHost.reset()

    private fun main(email: String, password: String): MainActivity {
        AppHost.signIn(email, password)
        val screen = AppHost.launch()
        assertTrue(AppHost.describe(screen), screen is MainActivity)
        return screen as MainActivity
    }

    /** The VIP offer that the main screen may push on its first start (a seasonal one in some weeks), closed with Back. */
    private fun MainActivity.closeVipOffer() {
        try {
            AppHost.waitUntil(8000, "VIP offer") { top() is VipDialogFragment || top() is VipChristmasDialogFragment }
        } catch (e: AssertionError) {
            return
        }
        onBackPressed()
        AppHost.waitUntil(what = "VIP offer closed") { top() !is VipDialogFragment && top() !is VipChristmasDialogFragment }
    }

    /** The fragment on top of the FragNav container. */
    private fun MainActivity.top(): Fragment? =
            supportFragmentManager.fragments.lastOrNull { it.isVisible && it.id == R.id.container }

    private inline fun <reified T : Fragment> MainActivity.waitTop(what: String = T::class.java.simpleName) {
        AppHost.waitUntil(what = "$what on top, showing ${AppHost.describe(this)}") { top() is T }
    }

    private fun texts(view: View?): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun MainActivity.tab(index: Int): View {
        val bar = findViewById<SpaceNavigationView>(R.id.bottomMenuBar)
        // the bar's children: two items, the centre button, two items
        return bar.getChildAt(if (index < 2) index else index + 1)
    }

    @Test
    fun j10_tabsCentreButtonStacksAndToolbarBalance() {
        val main = main("alice@local.test", "password1")
        // the first screen is the centre button's stack: open challenges, under the VIP offer
        main.closeVipOffer()
        main.waitTop<OpenChallengesRootFragment>()

        main.tab(0).performClick()
        main.waitTop<FeedFragment>()
        val feed = main.top()
        main.tab(1).performClick()
        main.waitTop<RandomChallengeRedesignedFragment>()
        // each tab keeps its own stack: back on the feed tab, the same feed screen shows
        main.tab(0).performClick()
        main.waitTop<FeedFragment>()
        assertTrue(main.top() === feed)

        // the centre button opens its menu; with no accepted challenge its entry leads to the challenges tab
        main.mCenterButton!!.performClick()
        AppHost.waitUntil(what = "centre menu prepared") { main.findViewById<View>(R.id.disabledMenuUploadProof).visibility == View.VISIBLE }
        assertTrue("centre menu shown", main.findViewById<View>(R.id.rootMenuUploadProof).isShown)
        main.findViewById<View>(R.id.rootMenuUploadProof).performClick()
        main.waitTop<RandomChallengeRedesignedFragment>()
        assertFalse(main.findViewById<View>(R.id.rootBottomMenu).isShown)

        // the toolbar shows the balance the backend reported; a tap on it opens the profile tab
        AppHost.waitUntil(what = "toolbar balance") { main.findViewById<TextView>(R.id.tvCommonDollarAmount)?.text?.isNotEmpty() == true }
        assertEquals(dollarDepositBalance.replace(",", "."), main.findViewById<TextView>(R.id.tvCommonDollarAmount).text.toString())
        main.findViewById<View>(R.id.rootDollarBalance).performClick()
        main.waitTop<MyProfileFragment>()
    }

    @Test
    fun j11_sharedLinkOpensTheChallenge() {
        // alice has used the app before and left it with Back
        main("alice@local.test", "password1").apply { closeVipOffer(); finish() }
        val dare = ParseQuery.getQuery<ParseObject>("Dare").whereEqualTo("status", 0).first
        // a tap on the shared link: Android hands it to the app's launcher screen
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://share.sharelink.example/dare/${dare.objectId}"))
                .addCategory(Intent.CATEGORY_BROWSABLE).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val target = RuntimeEnvironment.getApplication().packageManager.resolveActivity(link, 0)?.activityInfo?.name
        assertEquals(InitialActivity::class.java.name, target)
        RuntimeEnvironment.getApplication().startActivity(link)
        AppHost.settle(6000)
        val screen = AppHost.current()
        assertTrue(AppHost.describe(screen), screen is MainActivity)
        val main = screen as MainActivity
        main.waitTop<DareDetailFragment>()
        AppHost.waitUntil(what = "the dare's text on its detail screen") {
            texts(main.top()?.view).any { it.contains(dare.getString("dareText")!!) }
        }
    }

    /** A popup as the server sends it (FenreroDialog with button actions), shown on the main screen. */
    private fun MainActivity.serverPopup(firstAction: String): FenreroDialog {
        val popup = FenreroDialog.newInstance(null as String?, "Popup", "From the server", "Go", null,
                firstAction, null, true, false, hashMapOf())
        supportFragmentManager.beginTransaction().add(popup, "defaultDialog").commitAllowingStateLoss()
        AppHost.waitUntil(what = "popup shown") { popup.dialog?.isShowing == true }
        return popup
    }

    @Test
    fun j12_serverPopupButtonRunsItsAction() {
        val main = main("alice@local.test", "password1")
        main.closeVipOffer()
        main.waitTop<OpenChallengesRootFragment>()
        val popup = main.serverPopup("page?title=main_feed")
        popup.view!!.findViewById<View>(R.id.btnFirstButton).performClick()
        main.waitTop<FeedFragment>()
        AppHost.waitUntil(what = "popup dismissed") { !popup.isAdded }
    }

    @Test
    fun j13_buyingATopUpGoesToThePlayStoreWhichAnswersUnpaid() {
        val main = main("alice@local.test", "password1")
        main.closeVipOffer()
        main.waitTop<OpenChallengesRootFragment>()
        val popup = main.serverPopup("in_app_purchase?in_app_id=job_dollar_5")
        popup.view!!.findViewById<View>(R.id.btnFirstButton).performClick()
        // the store's purchase screen was shown and answered unpaid: the app schedules its top-up reminders
        AppHost.waitUntil(what = "top-up reminders") {
            WorkManager.getInstance(main).getWorkInfosByTag("unfinished_topup_purchase_2_minutes").get()
                    .any { it.state == WorkInfo.State.ENQUEUED }
        }
    }

    @Test
    fun j13_aProductTheStoreDoesNotSellStartsNoPurchase() {
        val main = main("alice@local.test", "password1")
        main.closeVipOffer()
        val popup = main.serverPopup("in_app_purchase?in_app_id=job_dollar_7")
        popup.view!!.findViewById<View>(R.id.btnFirstButton).performClick()
        // the price query finds nothing, so no purchase screen opens and nothing is left to remind of
        AppHost.settle(3000)
        assertTrue(AppHost.describe(), AppHost.current() === main)
        assertTrue(WorkManager.getInstance(main).getWorkInfosByTag("unfinished_topup_purchase_2_minutes").get().isEmpty())
    }

    /** Calls the backend's REST API with the master key, as its operator would. */
    private fun rest(method: String, path: String, body: JSONObject? = null) = BackendApi.rest(method, path, body)

    @Test
    fun j14_updatePromptOpensTheStore() {
        // the operator publishes a newer version than the app's
        val row = rest("POST", "/classes/Config", JSONObject().put("key", "latestAppVersion").put("value", "9.0.0.0"))
        try {
            val main = main("alice@local.test", "password1")
            AppHost.waitUntil(what = "update dialog") {
                (main.supportFragmentManager.findFragmentByTag(MainActivity.Const.UPDATE_AVAILABLE_DIALOG_TAG) as? FenreroDialog)?.dialog?.isShowing == true
            }
            val dialog = main.supportFragmentManager.findFragmentByTag(MainActivity.Const.UPDATE_AVAILABLE_DIALOG_TAG)!!
            dialog.view!!.findViewById<View>(R.id.btnFirstButton).performClick()
            val opened = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()
            assertEquals(Intent.ACTION_VIEW, opened?.action)
            assertTrue(opened!!.dataString, opened.dataString!!.contains("com.fenrero.fenrero"))
        } finally {
            rest("DELETE", "/classes/Config/" + row.getString("objectId"))
        }
    }

    @Test
    fun j15_wonChallengeDialogWhenAChallengeIsCompleted() {
        // Carol won a gold challenge that she has not seen yet (seed)
        val carol = AppHost.signIn("carol@local.test", "password3")
        val won = ParseQuery.getQuery<ParseObject>("Dare").whereEqualTo("winner", carol).first
        rest("PUT", "/classes/Dare/" + won.objectId, JSONObject().put("winnerSeen", false))
        val main = main("carol@local.test", "password3")
        main.closeVipOffer()
        main.waitTop<OpenChallengesRootFragment>()
        try {
            // nothing in the app posts this event (see README); the test posts it as its sender would
            RxBus.getInstance().post(ChallengeCompletedEvent())
            main.waitTop<ChallengeCompletedGoldDialog>()
            AppHost.waitUntil(what = "seen on the backend") {
                ParseQuery.getQuery<ParseObject>("Dare").get(won.objectId).getBoolean("winnerSeen")
            }
        } finally {
            rest("PUT", "/classes/Dare/" + won.objectId, JSONObject().put("winnerSeen", false))
        }
    }

    @Test
    fun j16_myChallengesBadgeCountsChallengesWaitingForMe() {
        // Carol took Bob's dare and has a proof to upload (seed)
        val main = main("carol@local.test", "password3")
        AppHost.waitUntil(what = "badge on My Challenges") { main.tab(2).badge() != null }
        assertTrue(main.tab(2).badge()!!.text.toString().toInt() > 0)
        // the other tabs carry none
        assertTrue(listOf(0, 1, 3).all { main.tab(it).badge() == null })
    }

    /** The item's badge: the visible number on it. */
    private fun View.badge(): TextView? {
        fun walk(v: View): TextView? = when {
            v is TextView && v.isShown && v.text.matches(Regex("\\d+")) -> v
            v is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { walk(v.getChildAt(it)) }.firstOrNull()
            else -> null
        }
        return walk(this)
    }
}
