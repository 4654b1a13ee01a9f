/*
 * Checks the gold store reached from the profile's gold header. Purchases go through
 * PlayStoreHost, whose onPaid hook writes the paid order on the backend. The app keeps unconfirmed
 * purchases in a Room table, which appDb opens to seed and check. pack polls until the carousel
 * page at a given index shows its Play price. j68 checks reminders, crediting and the
 * repeat-purchase delay; j69 checks that a leftover row is confirmed when the store loads.
 */
package com.fenrero.fenrero.features.store

import android.view.View
import android.widget.TextView
import androidx.room.Room
import androidx.work.WorkManager
import com.fenrero.fenrero.R
import com.fenrero.fenrero.db.FenreroDatabase
import com.fenrero.fenrero.db.userprefs.UnacceptedGoldTransaction
import com.fenrero.fenrero.features.profile.MoneyBackend
import com.fenrero.fenrero.features.profile.MoneyScreens.find
import com.fenrero.fenrero.features.profile.MoneyScreens.launchMain
import com.fenrero.fenrero.features.profile.MoneyScreens.openProfileTab
import com.fenrero.fenrero.features.profile.MoneyScreens.showing
import com.fenrero.fenrero.features.profile.MoneyScreens.text
import com.fenrero.fenrero.features.main.presentation.view.MainActivity
import com.fenrero.fenrero.features.store.presentation.view.fragment.GoldStoreItemFragment
import com.fenrero.fenrero.features.store.presentation.view.fragment.NEWStoreGoldFragment
import com.fenrero.fenrero.host.AppHost
import com.fenrero.fenrero.host.PlayStoreHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Date
import java.util.UUID

/** J68–J69: the gold store opened from the profile's gold header. */
@RunWith(RobolectricTestRunner::class)
class StoreTest {

    /**
     * JUnit runs this after every test.
     */
    @After
    fun tearDown() = AppHost.reset()

    /**
     * Opens the app's Room file for one use and closes it in finally, even if the block throws.
     */
    private fun <T> appDb(use: (FenreroDatabase) -> T): T {
        val db = Room.databaseBuilder(RuntimeEnvironment.getApplication(), FenreroDatabase::class.java, "fenrero_db")
                .allowMainThreadQueries().build()
        try {
            return use(db)
        } finally {
            db.close()
        }
    }

    private fun openStore(main: MainActivity): NEWStoreGoldFragment {
        // The store opens from the gold balance header on the profile tab.
        openProfileTab(main).find<View>(R.id.rootGoldBalanceHeader).performClick()
        return showing(main)
    }

    /** The carousel's pack at [index] once the Play prices are in (the store rebuilds its pages on each reload). */
    private fun pack(store: NEWStoreGoldFragment, index: Int): GoldStoreItemFragment {
        var found: GoldStoreItemFragment? = null
        AppHost.waitUntil(what = "the packs' Play prices") {
            // The fragments are searched again on each poll because the store rebuilds its pages.
            // A page counts only once its price starts with "$", and it must match the requested
            // position.
            found = store.childFragmentManager.fragments.filterIsInstance<GoldStoreItemFragment>()
                    .filter { it.view?.findViewById<TextView>(R.id.tvPrice)?.text?.startsWith("$") == true }
                    .firstOrNull { it.requireArguments().getInt("EXTRA_POSITION") == index }
            found != null
        }
        return found!!
    }

    @Test
    fun j68_buyGold() {
        val user = MoneyBackend.newUser()
        val main = launchMain()
        val store = openStore(main)
        // Pack 0 costs $0.99 and pack 1 costs $3.99, and a new user starts at 0 gold.
        assertEquals("$0.99", text(pack(store, 0), R.id.tvPrice))
        assertEquals("$3.99", text(pack(store, 1), R.id.tvPrice))
        assertEquals("0 gold", text(store, R.id.tvBalanceCount))

        // unpaid: the gold hint and the reminders
        pack(store, 0).find<View>(R.id.btnBuy).performClick()
        val workManager = WorkManager.getInstance(RuntimeEnvironment.getApplication())
        AppHost.waitUntil(what = "the gold reminders") {
            // Both a 2-minute and a 12-hour reminder are scheduled by tag. The wait is on the
            // first, and then the second must be there exactly once.
            workManager.getWorkInfosByTag("unfinished_gold_purchase_2_minutes").get().isNotEmpty()
        }
        assertEquals(1, workManager.getWorkInfosByTag("unfinished_gold_purchase_12_hours").get().size)

        // paid: confirmed through the pack's own confirm function, the balance reloads
        PlayStoreHost.paid = true
        // When paid, the order is recorded on the backend with the token and product id taken from
        // the purchase JSON.
        PlayStoreHost.onPaid = { MoneyBackend.recordPaidOrder(it.getString("purchaseToken"), it.getString("productId")) }
        pack(store, 0).find<View>(R.id.btnBuy).performClick()
        // Pack 0 credits 100 gold, both on screen and in the wallet.
        AppHost.waitUntil(what = "the balance after buying") { text(store, R.id.tvBalanceCount) == "100 gold" }
        assertEquals(100, MoneyBackend.wallet(user).getInt("goldAmount"))
        // Once confirmed, the user's row leaves the Room table.
        AppHost.waitUntil(what = "the confirmed row removed") { appDb { it.goldTransactionDao().getAllUnacceptedTransactions(user.objectId).isEmpty() } }

        // a second purchase within 15 s is held back with a "wait" message
        AppHost.settle(1500)
        pack(store, 0).find<View>(R.id.btnBuy).performClick()
        AppHost.waitUntil(what = "the wait message") {
            // The wait message is a dialog found by its tag.
            store.childFragmentManager.findFragmentByTag("goldBuyDelayMessageDialog") != null
        }
        AppHost.settle(1000)
        // The held-back purchase must not change the wallet.
        assertEquals(100, MoneyBackend.wallet(user).getInt("goldAmount"))
    }

    @Test
    fun j69_retryUnconfirmedGoldPurchases() {
        val user = MoneyBackend.newUser()
        // a paid purchase whose confirmation never came back stays in the Room table
        val token = "retry-" + UUID.randomUUID()
        // The backend already has the paid order, as if only the confirmation had been lost.
        MoneyBackend.recordPaidOrder(token, "gold_pack_500")
        appDb {
            // The Room row carries the same token and the user's id, which is what the store's
            // retry reads.
            it.goldTransactionDao().insertUnacceptedTransaction(
                    UnacceptedGoldTransaction("GPA.0000-retry", "gold_pack_500", token, Date(), user.objectId))
        }
        val main = launchMain()
        val store = openStore(main)
        // the store's first load confirms it: the gold is credited and the row goes
        AppHost.waitUntil(what = "the retried purchase credited") { text(store, R.id.tvBalanceCount) == "500 gold" }
        assertEquals(500, MoneyBackend.wallet(user).getInt("goldAmount"))
        AppHost.waitUntil(what = "the row removed") { appDb { it.goldTransactionDao().getAllUnacceptedTransactions(user.objectId).isEmpty() } }
    }
}
