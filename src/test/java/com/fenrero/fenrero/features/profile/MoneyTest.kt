/*
 * Robolectric tests that drive the money screens of MainActivity and check both what the screens
 * show and what the backend then holds. Each test first creates a fresh signed-in user through
 * MoneyBackend, and seeds a wallet or points there before launchMain, so the screens load those
 * values on their first fetch. MoneyScreens handles taps and waits. PlayStoreHost decides whether
 * a store purchase is paid; payForPurchases switches it on partway through a test, so the unpaid
 * path is checked first. AppHost.reset runs after every test.
 */
package com.fenrero.fenrero.features.profile

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.fenrero.fenrero.R
import com.fenrero.fenrero.data.repository.MyProfileHintsToShowRepository
import com.fenrero.fenrero.db.FenreroDatabase
import com.fenrero.fenrero.features.feed.presentation.view.FeedFragment
import com.fenrero.fenrero.features.info.PointsLeaderboardInfoFragment
import com.fenrero.fenrero.features.profile.MoneyScreens.find
import com.fenrero.fenrero.features.profile.MoneyScreens.launchMain
import com.fenrero.fenrero.features.profile.MoneyScreens.onScreen
import com.fenrero.fenrero.features.profile.MoneyScreens.openProfileTab
import com.fenrero.fenrero.features.profile.MoneyScreens.showing
import com.fenrero.fenrero.features.profile.MoneyScreens.text
import com.fenrero.fenrero.features.profile.presentation.view.fragment.BecomeAStarFragment
import com.fenrero.fenrero.features.profile.presentation.view.fragment.DepositPaypalFragment
import com.fenrero.fenrero.features.profile.presentation.view.fragment.GoldToDollarConvertFragment
import com.fenrero.fenrero.features.profile.presentation.view.fragment.GoldToDollarConvertResultFragment
import com.fenrero.fenrero.features.profile.presentation.view.fragment.LeaderBoardFragment
import com.fenrero.fenrero.features.profile.presentation.view.fragment.WithdrawDollarRedesignedFragment
import com.fenrero.fenrero.host.AppHost
import com.fenrero.fenrero.host.PlayStoreHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Locale

/** J61–J67: the money jobs reached from the profile tab and the feed's top menu. */
@RunWith(RobolectricTestRunner::class)
class MoneyTest {

    /**
     * JUnit runs this after every test, passed or failed, so the reset also happens when an
     * assertion throws halfway through a test.
     */
    @After
    fun tearDown() = AppHost.reset()

    /** While paid, each purchase the store takes money for is entered in its order records, which the confirm function reads. */
    private fun payForPurchases() {
        // The flag stays set for the rest of the test, so callers check the unpaid path before
        // calling this.
        PlayStoreHost.paid = true
        // The callback gets the purchase JSON. Its token and product id become the order row that
        // the confirm function looks for; without that row a paid purchase has nothing to credit
        // against.
        PlayStoreHost.onPaid = { MoneyBackend.recordPaidOrder(it.getString("purchaseToken"), it.getString("productId")) }
    }

    /**
     * Blocks on the returned future and lists work of every state, cancelled included, so j61 can
     * count reminders and later check that they were cancelled.
     */
    private fun reminders(tag: String): List<WorkInfo> =
            WorkManager.getInstance(RuntimeEnvironment.getApplication()).getWorkInfosByTag(tag).get()

    private fun lastProfileHint(): String? {
        // Opens a second connection to the app's database file by its name. Main-thread queries
        // are allowed because the test reads it synchronously on its own thread.
        val db = Room.databaseBuilder(RuntimeEnvironment.getApplication(), FenreroDatabase::class.java, "fenrero_db")
                .allowMainThreadQueries().build()
        try {
            return MyProfileHintsToShowRepository(db).getLastHintToShow()
        } finally {
            // Closing in finally releases this extra connection even if reading the hint throws.
            db.close()
        }
    }

    @Test
    fun j61_topUpDollars() {
        // Created before launch, because launch routes whichever user is signed in at that moment.
        val user = MoneyBackend.newUser()
        val main = launchMain()
        openProfileTab(main).find<View>(R.id.btnDeposit).performClick()
        val deposit = showing<DepositPaypalFragment>(main)
        // the amount starts at the smallest top-up of getChallengeCreateInfo; the header shows the balance
        AppHost.waitUntil(what = "the top-up amounts and balance") {
            // A fresh user's wallet is 0, so the header shows "0" once the balance has loaded.
            text(deposit, R.id.tvDollarAmount) == "5" && text(deposit, R.id.tvDollarDeposit) == "0"
        }
        deposit.find<View>(R.id.tvTenDollarButton).performClick()
        assertEquals("10", text(deposit, R.id.tvDollarAmount))

        // the Play sheet closes unpaid: a "finish your top-up" hint and the reminders
        deposit.find<View>(R.id.btnDeposit).performClick()
        // Scheduling is asynchronous, so the test waits for one tag to appear; once it has, the
        // other tags are checked directly.
        AppHost.waitUntil(what = "the top-up reminders") { reminders("unfinished_topup_purchase_2_minutes").isNotEmpty() }
        assertEquals(1, reminders("unfinished_topup_purchase_1_hour").size)
        // The assertions expect one item under the 1-hour tag and two under the 12-hour tag.
        assertEquals(2, reminders("unfinished_topup_purchase_12_hours").size)
        assertEquals(MyProfileHintsToShowRepository.Hint.UNFINISHED_TOPUP, lastProfileHint())
        // The unpaid attempt must leave the backend balance untouched.
        assertEquals(0.0, MoneyBackend.wallet(user).getDouble("fiatAmount"), 0.001)

        // paid: the confirm call credits $10, the balance reloads, the reminders and the hint go
        payForPurchases()
        // The same button again, now with the order record written by onPaid.
        deposit.find<View>(R.id.btnDeposit).performClick()
        AppHost.waitUntil(what = "the balance after the top-up") { text(deposit, R.id.tvDollarDeposit) == "10" }
        assertEquals(10.0, MoneyBackend.wallet(user).getDouble("fiatAmount"), 0.001)
        // Reads the first Purchase row pointing at the user and expects the confirm step to have
        // marked it "credited".
        assertEquals("credited", MoneyBackend.rowsOf("Purchase", user).getJSONObject(0).getString("state"))
        assertTrue(reminders("unfinished_topup_purchase_2_minutes").all { it.state == WorkInfo.State.CANCELLED })
        // Any other hint, or none at all, passes; only the unfinished top-up hint must be gone.
        assertFalse(lastProfileHint() == MyProfileHintsToShowRepository.Hint.UNFINISHED_TOPUP)
    }

    @Test
    fun j62_cashOutToPayPal() {
        val user = MoneyBackend.newUser()
        // A $30 balance, seeded before launch, gives the withdraw screen its upper limit; the
        // lower limit of $10 comes from the screen.
        MoneyBackend.setWallet(user, 0, 30.0)
        val main = launchMain()
        openProfileTab(main).find<View>(R.id.btnCashOut).performClick()
        val withdraw = showing<WithdrawDollarRedesignedFragment>(main)
        // Gives the screen time to load the balance before any input is typed.
        AppHost.settle(1500)
        val email = withdraw.find<EditText>(R.id.etEmail)
        val amount = withdraw.find<EditText>(R.id.etAmount)
        val button = withdraw.find<View>(R.id.btnWithdraw)

        // a bad e-mail, an amount under the minimum ($10) or over the balance ($30) is refused
        email.setText("not-an-email")
        // $12 lies within 10..30, so the refusal here comes from the e-mail alone.
        amount.setText("12")
        assertFalse(button.isEnabled)
        // Mixed case on purpose: the stored address is checked in lower case.
        email.setText("Payout.F@Example.com")
        amount.setText("5")
        assertFalse(button.isEnabled)
        // The failure message carries the shown error text, which must name the $10 minimum.
        assertTrue(text(withdraw, R.id.tvError), text(withdraw, R.id.tvError).contains("10"))
        amount.setText("50")
        assertFalse(button.isEnabled)
        assertTrue(text(withdraw, R.id.tvError), text(withdraw, R.id.tvError).contains("30"))

        amount.setText("12")
        assertTrue(button.isEnabled)
        button.performClick()
        AppHost.waitUntil(what = "the cash-out success dialog") {
            withdraw.childFragmentManager.findFragmentByTag("successWithdrawDialog") != null
        }
        val request = MoneyBackend.rowsOf("WithdrawRequest", user).getJSONObject(0)
        assertEquals("payout.f@example.com", request.getString("address"))
        assertEquals(12.0, request.getDouble("amount"), 0.001)
        // 30 − 12 = 18 left after the cash-out.
        assertEquals(18.0, MoneyBackend.wallet(user).getDouble("fiatAmount"), 0.001)
    }

    private fun openLeaderboardFromFeed(main: com.fenrero.fenrero.features.main.presentation.view.MainActivity): LeaderBoardFragment {
        val bar = main.findViewById<com.luseen.spacenavigation.SpaceNavigationView>(R.id.bottomMenuBar)
        // Child 0 of the bar is the feed tab.
        bar.getChildAt(0).performClick()
        val feed = showing<FeedFragment>(main)
        val menu = feed.find<RecyclerView>(R.id.topMenuRecyclerView)
        // The leaderboard is item 3 of the top menu, so the adapter needs at least four items.
        AppHost.waitUntil(what = "the feed's top menu") { (menu.adapter?.itemCount ?: 0) >= 4 }
        menu.scrollToPosition(3)
        // A view holder exists only once its item is laid out, so the test scrolls first and then
        // waits for it.
        AppHost.waitUntil(what = "the leaderboard item") { menu.findViewHolderForAdapterPosition(3) != null }
        menu.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        return showing(main)
    }

    private fun currentUserRow(board: LeaderBoardFragment): View? {
        val list = board.find<RecyclerView>(R.id.leaderBoardRecyclerView)
        // Adapter position 1 counts as the user's own row only if it has tvPlaceCount; until the
        // rows load this returns null, which the tests use as their wait condition.
        return list.findViewHolderForAdapterPosition(1)?.itemView?.takeIf { it.findViewById<View>(R.id.tvPlaceCount) != null }
    }

    @Test
    fun rule_topUpAmountBounds() {
        MoneyBackend.newUser()
        val main = launchMain()
        openProfileTab(main).find<View>(R.id.btnDeposit).performClick()
        val deposit = showing<DepositPaypalFragment>(main)
        val plus = deposit.find<View>(R.id.ivPlusButton)
        val minus = deposit.find<View>(R.id.ivMinusButton)
        val error = deposit.find<View>(R.id.tvError)
        // the stand-in's top-ups are $5, $10 and $20: the amount stays within 5..20, a bound shows its message
        AppHost.waitUntil(what = "the smallest top-up") { text(deposit, R.id.tvDollarAmount) == "5" && error.visibility == View.VISIBLE }
        assertEquals("The minimum deposit is \$5", text(deposit, R.id.tvError))
        assertFalse(minus.isEnabled)
        plus.performClick()
        // Plus steps by one: 5 → 6.
        assertEquals("6", text(deposit, R.id.tvDollarAmount))
        assertTrue(minus.isEnabled && plus.isEnabled)
        assertEquals(View.INVISIBLE, error.visibility)
        minus.performClick()
        minus.performClick()
        // Two clicks from 6: the first gives 5 and the second, at the minimum, must leave it at 5.
        assertEquals("5", text(deposit, R.id.tvDollarAmount))
        deposit.find<View>(R.id.tvTwentyDollarButton).performClick()
        plus.performClick()
        // The $20 button sets the maximum, and plus must not go past it.
        assertEquals("20", text(deposit, R.id.tvDollarAmount))
        assertEquals("The maximum deposit is \$20", text(deposit, R.id.tvError))
        assertFalse(plus.isEnabled)
    }

    @Test
    fun rule_profileBalanceFormatting() {
        val user = MoneyBackend.newUser()
        // 1234.567 has three decimals and a thousands digit, so it shows both rounding (to
        // 1234.57) and whether grouping appears.
        MoneyBackend.setWallet(user, 12500, 1234.567)
        // a device whose numbers use a decimal comma
        val locale = Locale.getDefault(Locale.Category.FORMAT)
        // A formatter that follows the default format locale would give a decimal comma and dot
        // grouping here.
        Locale.setDefault(Locale.Category.FORMAT, Locale.GERMANY)
        try {
            val profile = openProfileTab(launchMain())
            // dollars: at most two decimals, a decimal point, no grouping; gold: whole, plain
            AppHost.waitUntil(what = "the balances") { text(profile, R.id.tvDollarDeposit).let { it != "N/A" && it.isNotEmpty() } }
            assertEquals("1234.57", text(profile, R.id.tvDollarDeposit))
            assertEquals("12500 gold", text(profile, R.id.tvGoldBalanceCount))
        } finally {
            // Restores the saved locale even on failure, so later tests format with the original
            // default.
            Locale.setDefault(Locale.Category.FORMAT, locale)
        }
    }

    @Test
    fun j63_leaderboard() {
        MoneyBackend.newUser()
        val main = launchMain()
        val board = openLeaderboardFromFeed(main)
        AppHost.waitUntil(what = "the leaderboard rows") { currentUserRow(board) != null }
        // the podium holds the user with the most points
        val leader = MoneyBackend.topUserName()
        assertTrue(AppHost.describe(main), onScreen(main, leader))
        // A new user has no points, so their own row shows "0".
        assertEquals("0", currentUserRow(board)!!.findViewById<android.widget.TextView>(R.id.scoreTextView).text.toString())
    }

    @Test
    fun j63_leaderboardKeepsTheUserBelowThePodium() {
        // three users ahead of the new one, so the new user stands below the podium
        repeat(3) { MoneyBackend.setPoints(MoneyBackend.newUser(), 1) }
        MoneyBackend.newUser()
        val main = launchMain()
        val board = openLeaderboardFromFeed(main)
        AppHost.waitUntil(what = "the leaderboard rows") { currentUserRow(board) != null }
        // after the podium and the user's own row comes the list's fourth user (index 3)
        val next = board.find<RecyclerView>(R.id.leaderBoardRecyclerView).findViewHolderForAdapterPosition(2)!!.itemView
        // Adapter position 2 comes right after the user's own row and must show position "3".
        assertEquals("3", next.findViewById<android.widget.TextView>(R.id.positionTextView).text.toString())
    }

    @Test
    fun j64_leaderboardBoost() {
        val user = MoneyBackend.newUser()
        val main = launchMain()
        val board = openLeaderboardFromFeed(main)
        AppHost.waitUntil(what = "the leaderboard rows") { currentUserRow(board) != null }

        // unpaid: nothing is bought, the points stay
        board.find<View>(R.id.btnBoost).performClick()
        AppHost.settle(1500)
        // An unpaid boost must create no Purchase row for the user.
        assertEquals(0, MoneyBackend.rowsOf("Purchase", user).length())

        // paid: the boost's points are credited and the leaderboard reloads with them
        payForPurchases()
        board.find<View>(R.id.btnBoost).performClick()
        // optInt gives 0 while the field is missing, so the wait ends only when the backend holds
        // 100.
        AppHost.waitUntil(what = "the boost confirmed") { MoneyBackend.userRow(user).optInt("overAllRating") == 100 }
        // the user's row shows the points, or the podium shows the user with them
        AppHost.waitUntil(what = "the boosted points on the leaderboard") {
            // With 100 points the user may move onto the podium and lose their own row, so either
            // display passes.
            currentUserRow(board)?.findViewById<android.widget.TextView>(R.id.scoreTextView)?.text?.toString() == "100" ||
                    onScreen(main, user.getString("fullName")!!) && onScreen(main, "100")
        }
    }

    @Test
    fun j66_pointsInfo() {
        val user = MoneyBackend.newUser()
        // Set before launch so the info screen loads 42 on its first fetch.
        MoneyBackend.setPoints(user, 42)
        val main = launchMain()
        openProfileTab(main).find<View>(R.id.ivPointsInfo).performClick()
        val info = showing<PointsLeaderboardInfoFragment>(main)
        AppHost.waitUntil(what = "the points") { info.find<View>(R.id.rootPoints).visibility == View.VISIBLE }
        // contains() allows words around the number; the text is also the failure message.
        assertTrue(text(info, R.id.tvPointsCount), text(info, R.id.tvPointsCount).contains("42"))
        // "go to leaderboard" opens the leaderboard
        info.find<View>(R.id.btnGoToLeaderboard).performClick()
        assertNotNull(showing<LeaderBoardFragment>(main))
    }

    /** The app's own opener of a screen that nothing in the code calls (a private method), as it would run. */
    private fun callOpener(target: Any, name: String) {
        // getDeclaredMethod finds only a method with no parameters declared on the target's exact
        // class; making it accessible lets the private method run, and a missing name throws
        // NoSuchMethodException.
        target.javaClass.getDeclaredMethod(name).apply { isAccessible = true }.invoke(target)
    }

    @Test
    fun j65_goldToDollars() {
        val user = MoneyBackend.newUser()
        // 1500 gold with no dollars gives the screen its balance limit.
        MoneyBackend.setWallet(user, 1500, 0.0)
        val main = launchMain()
        val bar = main.findViewById<com.luseen.spacenavigation.SpaceNavigationView>(R.id.bottomMenuBar)
        bar.getChildAt(0).performClick()
        // only FeedFragment.onExchangeClicked opens the screen, and no code calls it
        callOpener(showing<FeedFragment>(main), "onExchangeClicked")
        val convert = showing<GoldToDollarConvertFragment>(main)
        AppHost.settle(1500)
        val amount = convert.find<EditText>(R.id.etAmount)
        val next = convert.find<View>(R.id.btnContinue)

        // under the minimum (100 gold) or over the balance is refused
        amount.setText("50")
        assertFalse(next.isEnabled)
        // 50 is under the 100-gold minimum, so the error shows and Continue stays disabled.
        assertEquals(View.VISIBLE, convert.find<View>(R.id.tvError).visibility)
        // 5000 is over the 1500 balance.
        amount.setText("5000")
        assertFalse(next.isEnabled)
        // "Max" enters the whole balance; the dollars follow at 1000 gold a dollar
        convert.find<View>(R.id.maxButton).performClick()
        assertEquals("1500", amount.text.toString())
        // 1500 / 1000 = 1.5 dollars.
        assertEquals("1.5", text(convert, R.id.tvDollarAmount))

        // 1000 gold converts to $1.
        amount.setText("1000")
        assertTrue(next.isEnabled)
        next.performClick()
        val result = showing<GoldToDollarConvertResultFragment>(main)
        assertTrue(text(result, R.id.tvGoldSpendAmount), text(result, R.id.tvGoldSpendAmount).contains("1000"))
        assertTrue(text(result, R.id.tvMoneyEarnedAmount), text(result, R.id.tvMoneyEarnedAmount).contains("1"))
        // 1500 − 1000 = 500 gold left in the backend.
        assertEquals(500, MoneyBackend.wallet(user).getInt("goldAmount"))
        // Checks only that some dollars arrived, not the exact amount.
        assertTrue(MoneyBackend.wallet(user).getDouble("fiatAmount") > 0)
    }

    /** J65: when the backend refuses the conversion (the gold went meanwhile), no success screen shows. */
    @Test
    fun j65_refusedConversionShowsNoSuccess() {
        val user = MoneyBackend.newUser()
        MoneyBackend.setWallet(user, 1500, 0.0)
        val main = launchMain()
        main.findViewById<com.luseen.spacenavigation.SpaceNavigationView>(R.id.bottomMenuBar).getChildAt(0).performClick()
        callOpener(showing<FeedFragment>(main), "onExchangeClicked")
        val convert = showing<GoldToDollarConvertFragment>(main)
        AppHost.settle(1500)
        // The wallet is emptied after the screen has loaded 1500, so the screen still accepts 1000
        // and only the backend can refuse it.
        MoneyBackend.setWallet(user, 0, 0.0)
        convert.find<EditText>(R.id.etAmount).setText("1000")
        convert.find<View>(R.id.btnContinue).performClick()
        AppHost.settle(3000)
        // Searches child fragments too, so a result screen opened inside a dialog or pager would
        // also fail the test.
        assertTrue(MoneyScreens.all(main.supportFragmentManager.fragments).none { it is GoldToDollarConvertResultFragment })
        // The refused conversion must credit nothing.
        assertEquals(0.0, MoneyBackend.wallet(user).getDouble("fiatAmount"), 0.001)
    }

    @Test
    fun j67_becomeAStar() {
        val user = MoneyBackend.newUser()
        val main = launchMain()
        // only MyProfileFragment.goToBecomeAStarScreen opens the screen, and no code calls it
        callOpener(openProfileTab(main), "goToBecomeAStarScreen")
        val form = showing<BecomeAStarFragment>(main)
        val send = form.find<View>(R.id.btnSend)
        // an e-mail and a text are needed
        form.find<EditText>(R.id.emailEditText).setText("not an e-mail")
        form.find<EditText>(R.id.etFeedbackBody).setText("I juggle on a unicycle")
        // Lets the form's validation react to the text changes before the button state is read.
        AppHost.settle(500)
        assertFalse(send.isEnabled)
        // The generated e-mail from newUser is a valid address, which together with the text
        // enables Send.
        form.find<EditText>(R.id.emailEditText).setText(user.email)
        AppHost.waitUntil(what = "the send button enabled") { send.isEnabled }
        send.performClick()
        AppHost.waitUntil(what = "the sent dialog") {
            form.childFragmentManager.findFragmentByTag("SUCCESS_FEEDBACK_SEND_DIALOG_TAG") != null
        }
        val request = MoneyBackend.rowsOf("StarRequest", user).getJSONObject(0)
        assertEquals("I juggle on a unicycle", request.getString("text"))
        // The stored request must carry the e-mail typed into the form, which is the user's own.
        assertEquals(user.email, request.getString("email"))
    }
}
