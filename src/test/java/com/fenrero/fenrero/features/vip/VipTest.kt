/*
 * Drives the VIP offer through the running app under Robolectric. Each test creates a user on the
 * backend through MoneyBackend, launches the main screen, opens the offer from the profile's VIP
 * header, waits for its price and presses buy. One test leaves the purchase unpaid, then checks
 * the reminder work and the hint on the profile. The other switches PlayStoreHost to paying,
 * records the order on the backend, and fills in the e-mail dialog that follows. AppHost.reset
 * runs after each test and clears the static state, so the next test starts over.
 */
package com.fenrero.fenrero.features.vip

import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.work.WorkManager
import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.main.presentation.view.MainActivity
import com.fenrero.fenrero.features.profile.MoneyBackend
import com.fenrero.fenrero.features.profile.MoneyScreens.find
import com.fenrero.fenrero.features.profile.MoneyScreens.launchMain
import com.fenrero.fenrero.features.profile.MoneyScreens.openProfileTab
import com.fenrero.fenrero.features.profile.MoneyScreens.showing
import com.fenrero.fenrero.features.profile.MoneyScreens.text
import com.fenrero.fenrero.features.profile.presentation.view.fragment.MyProfileFragment
import com.fenrero.fenrero.features.vip.view.VipChristmasDialogFragment
import com.fenrero.fenrero.features.vip.view.VipDialogFragment
import com.fenrero.fenrero.features.vip.view.VipEnterEmailDialog
import com.fenrero.fenrero.host.AppHost
import com.fenrero.fenrero.host.PlayStoreHost
import com.fenrero.fenrero.utils.isTodayChristmasDay
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** J70–J71: the VIP offer opened from the profile's VIP header (the holiday one from Dec 16 to Jan 4). */
@RunWith(RobolectricTestRunner::class)
class VipTest {

    @After
    fun tearDown() = AppHost.reset()

    /** Opens the VIP offer and waits for its Play price. */
    private fun openVipOffer(main: MainActivity): Fragment {
        openProfileTab(main).find<View>(R.id.rootVipHeader).performClick()
        // Which dialog class is expected depends on isTodayChristmasDay, so the result follows the
        // day the test runs on; both branches are typed as Fragment, so the callers don't care
        // which one showed.
        val offer: Fragment = if (isTodayChristmasDay()) showing<VipChristmasDialogFragment>(main) else showing<VipDialogFragment>(main)
        // waitUntil steps the main looper between checks, so the price can arrive while the test
        // waits; if the text never contains "4 USD", it throws AssertionError after its default
        // timeout.
        AppHost.waitUntil(what = "the VIP price") { text(offer, R.id.tvCurrentUserPrice).contains("4 USD") }
        return offer
    }

    @Test
    fun j70_buyVip() {
        val user = MoneyBackend.newUser()
        val main = launchMain()
        val offer = openVipOffer(main)

        // unpaid: the VIP hint and four reminders; no VIP
        offer.find<View>(R.id.btnBuyVip).performClick()
        // AppHost.reset clears WorkManager's default instance after each test, so this instance
        // holds only the work this test scheduled.
        val workManager = WorkManager.getInstance(RuntimeEnvironment.getApplication())
        // Only the 2-minute tag is waited on; the loop below then requires exactly one entry for
        // each of the other three tags, so a second scheduling would fail the test.
        AppHost.waitUntil(what = "the VIP reminders") {
            workManager.getWorkInfosByTag("unfinished_vip_purchase_2_minutes").get().isNotEmpty()
        }
        for (tag in listOf("1_hour", "3_hours", "12_hours")) {
            assertEquals(tag, 1, workManager.getWorkInfosByTag("unfinished_vip_purchase_$tag").get().size)
        }
        // optBoolean gives false when hasVip is missing, so a row without the field passes as not
        // VIP.
        assertTrue(!MoneyBackend.userRow(user).optBoolean("hasVip"))

        // back on the profile the unfinished-VIP hint shows
        offer.find<View>(R.id.ivClose).performClick()
        val profile = showing<MyProfileFragment>(main)
        AppHost.waitUntil(what = "the VIP hint") { profile.find<View>(R.id.unfinishedVipPurchaseHint).visibility == View.VISIBLE }
    }

    @Test
    fun j71_emailAfterVip() {
        // withEmail = false is what makes the app ask for an e-mail after the payment.
        val user = MoneyBackend.newUser(withEmail = false)
        val main = launchMain()
        val offer = openVipOffer(main)

        // paid: confirmed (VIP set); a user without an e-mail is asked for one
        PlayStoreHost.paid = true
        // runBillingFlow calls onPaid before it passes the result to the billing proxy, so the
        // order is on the backend by the time the app hears of the purchase.
        PlayStoreHost.onPaid = { MoneyBackend.recordPaidOrder(it.getString("purchaseToken"), it.getString("productId")) }
        offer.find<View>(R.id.btnBuyVip).performClick()
        var dialog: VipEnterEmailDialog? = null
        AppHost.waitUntil(what = "the e-mail dialog") {
            // The dialog is looked up by tag in the offer's child fragments; the loop ends only
            // once its view exists, because the fields below are read from that view.
            dialog = offer.childFragmentManager.findFragmentByTag("EnterEmail") as VipEnterEmailDialog?
            dialog?.view != null
        }
        // getBoolean throws when hasVip is missing, so this check also fails if the field was
        // never written.
        assertTrue(MoneyBackend.userRow(user).getBoolean("hasVip"))

        // The address is built from the user's objectId, so each run uses an address of its own.
        val email = "vip-${user.objectId.lowercase()}@local.test"
        val confirm = dialog!!.requireView().findViewById<View>(R.id.btnConfirm)
        dialog!!.requireView().findViewById<EditText>(R.id.login_email).setText("not an e-mail")
        // The invalid text must leave confirm disabled, and the valid address must then enable it
        // before the click.
        assertTrue(!confirm.isEnabled)
        dialog!!.requireView().findViewById<EditText>(R.id.login_email).setText(email)
        assertTrue(confirm.isEnabled)
        confirm.performClick()
        AppHost.waitUntil(what = "the e-mail saved") { MoneyBackend.userRow(user).optString("email") == email }
    }
}
