/*
 * Drives the challenge-creation screens under Robolectric and checks the dare rows the app writes,
 * read back through the Parse SDK. Each test signs a player up with Players, launches
 * MainActivity, and reaches a form either through the Challenges tab or through the
 * "page?title=creating_challenge" action. The custom-challenge tests share one path: fillForm
 * types the form, then createAndConfirm submits it and accepts the gold dialog, so those tests
 * differ only in their inputs and assertions. Loading, dialogs and screen swaps arrive
 * asynchronously, so every user step is followed by an AppHost wait or settle, and tearDown calls
 * AppHost.reset after each test.
 */
package com.fenrero.fenrero.features.challenge

import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.challenge.presentation.adapter.RandomChallengeRedesignedAdapter
import com.fenrero.fenrero.features.challenge.presentation.view.RandomChallengeRedesignedFragment
import com.fenrero.fenrero.features.main.presentation.view.MainActivity
import com.fenrero.fenrero.host.AppHost
import com.fenrero.fenrero.host.Players
import com.fenrero.fenrero.host.Screens
import com.fenrero.fenrero.features.challenge.presentation.view.AbstractCreatingChallengeFragment
import com.fenrero.fenrero.features.challenge.presentation.view.CreatingChallengeMeFragment
import com.fenrero.fenrero.ui.ChallengeCreatedSecondDialog
import android.widget.TextView
import com.fenrero.fenrero.ui.CreateRandomChallengeConfirmationDialog
import com.fenrero.fenrero.features.challenge.presentation.view.CreatingChallengeOpponentFragment
import com.fenrero.fenrero.ui.CreateCustomChallengeConfirmationGoldDialog
import android.widget.ListView
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.view.View
import java.util.Calendar
import kotlinx.android.synthetic.main.creating_challenge_random_redesigned_fragment.*
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J35–J39: creating challenges from the "Challenges" tab. */
@RunWith(RobolectricTestRunner::class)
class CreatingChallengeTest {

    @After
    fun tearDown() = AppHost.reset()

    /**
     * Returns the first fragment of type T in the activity's fragment manager whose isVisible is
     * true, or null. This skips instances that are added but hidden or have no attached view, so a
     * background copy of the same type is never picked.
     */
    private inline fun <reified T : Fragment> MainActivity.shown(): T? =
            supportFragmentManager.fragments.filterIsInstance<T>().firstOrNull { it.isVisible }

    @Test
    fun j35_publishRandomChallenge() {
        val me = Players.signUp("Randy", gold = 1000, dollars = 50)
        val main = Screens.launchMain()
        main.onItemClick(MainActivity.Tab.INDEX_CHALLENGES, null)
        AppHost.settle(1000)
        lateinit var screen: RandomChallengeRedesignedFragment
        // Parsed as (count ?: 0) > 2, so the wait ends once the carousel adapter holds at least
        // three ideas, and the also call stores the screen as a side effect of the check. The
        // what-message is built once, before waiting, so on a timeout it shows the fragments
        // present at the start.
        AppHost.waitUntil(what = "the carousel of random challenges: " + AppHost.describe() + " " + main.supportFragmentManager.fragments) {
            main.shown<RandomChallengeRedesignedFragment>()?.also { screen = it }
                    ?.pgRandomChallenges?.adapter?.count ?: 0 > 2
        }
        // The idea is read from the page showing before the click, so that the stored dareText can
        // later be compared with exactly what the user saw.
        val idea = (screen.pgRandomChallenges.adapter as RandomChallengeRedesignedAdapter)
                .getChallengeByIndex(screen.pgRandomChallenges.currentItem)

        screen.btnCreateChallenge.performClick()
        lateinit var confirm: CreateRandomChallengeConfirmationDialog
        AppHost.waitUntil(what = "the confirmation dialog") {
            // The confirmation dialog lives in the screen's own childFragmentManager, not the
            // activity's, which is why shown() is not used here.
            screen.childFragmentManager.fragments.filterIsInstance<CreateRandomChallengeConfirmationDialog>()
                    .firstOrNull()?.also { confirm = it } != null
        }
        confirm.view!!.findViewById<LinearLayout>(R.id.buttonOne).performClick()
        AppHost.waitUntil(what = "the challenge-created screen") { main.shown<ChallengeCreatedSecondDialog>() != null }

        // single() fails on zero or several dares, so this also proves that exactly one dare was
        // created. A random challenge is expected with status 0 and isRandom set.
        val dare = Players.daresCreatedBy(me).single()
        assertEquals(idea.description, dare.getString("dareText"))
        assertEquals(0, dare.getInt("status"))
        assertTrue(dare.getBoolean("isRandom"))
    }

    /** Fills the create form as a user does: description, gold stake, a deadline and the opponent at [opponentRow] of the search list. */
    private fun fillForm(form: AbstractCreatingChallengeFragment, text: String, gold: Int, search: String?, opponentRow: Int) {
        // The steps must stay in this order: the deadline and the opponent are set after the text
        // and stake fields exist, and the search must finish before a row can be chosen.
        val root = form.requireView()
        root.findViewById<EditText>(R.id.etDescription).setText(text)
        // ivGold is clicked before the amount is typed, so the amount lands in the gold stake that
        // j36 later reads back as goldStake.
        root.findViewById<View>(R.id.ivGold).performClick()
        root.findViewById<EditText>(R.id.etChallengeMoneyAmount).setText(gold.toString())
        // The deadline is three days ahead; Calendar rolls the month and year, so on the 30th of a
        // 31-day month it gives the 2nd of the next month. Calendar.MONTH is zero-based and is
        // passed through unchanged.
        val deadline = Calendar.getInstance().apply { add(Calendar.DATE, 3) }
        form.onDateSet(null, deadline.get(Calendar.YEAR), deadline.get(Calendar.MONTH), deadline.get(Calendar.DAY_OF_MONTH))
        // the opponent list offers the random opponent first, then the people found by name
        val opponent = root.findViewById<AutoCompleteTextView>(R.id.etSelectOpponent)
        if (search != null) {
            opponent.setText(search)
            // The wait needs more rows than opponentRow, so row 1 needs at least two entries: the
            // random opponent at 0 and the first person found at 1.
            AppHost.waitUntil(what = "people found for '$search'") { opponent.adapter?.count ?: 0 > opponentRow }
        }
        // The item-click handler is called directly, with a throwaway ListView that carries the
        // autocomplete's adapter, so the handler can read the row at opponentRow through its
        // parent. When search is null, row 0 is the random opponent.
        form.onItemClick(ListView(form.requireContext()).apply { adapter = opponent.adapter }, null, opponentRow, opponentRow.toLong())
        AppHost.settle(1000)
    }

    /** Create → confirm in the gold dialog → the challenge-created screen. */
    private fun createAndConfirm(main: MainActivity, form: AbstractCreatingChallengeFragment) {
        form.requireView().findViewById<View>(R.id.btnCreateChallenge).performClick()
        // Screens.await blocks until the gold confirmation dialog is shown; createAndConfirm fails
        // if the form refuses to submit.
        val confirm = Screens.await<CreateCustomChallengeConfirmationGoldDialog>(main)
        confirm.requireView().findViewById<LinearLayout>(R.id.buttonOne).performClick()
        Screens.await<ChallengeCreatedSecondDialog>(main)
    }

    @Test
    fun j36_customChallengeForChosenOpponent() {
        val opponent = Players.signUp("Opal")
        val me = Players.signUp("Casey", gold = 1000)
        val main = Screens.launchMain()
        main.handleAction("page?title=creating_challenge")
        val form = Screens.await<CreatingChallengeOpponentFragment>(main)
        AppHost.settle(1500)
        // The search text is the opponent's own fullName, and row 1 is the first person found
        // after the random-opponent entry.
        fillForm(form, "Balance a spoon on your nose", 100, opponent.getString("fullName"), 1)
        createAndConfirm(main, form)

        val dare = Players.daresCreatedBy(me).single()
        assertEquals("Balance a spoon on your nose", dare.getString("dareText"))
        // The chosen opponent is stored as secondUser, and a custom challenge with a named
        // opponent is expected with status 1.
        assertEquals(opponent.objectId, dare.getParseUser("secondUser")!!.objectId)
        assertEquals(1, dare.getInt("status"))
        assertEquals(100, dare.getInt("goldStake"))
    }

    @Test
    fun j37_challengeMe() {
        val me = Players.signUp("Mick", gold = 1000)
        val main = Screens.launchMain()
        main.handleAction("page?title=creating_challenge")
        val opponentForm = Screens.await<CreatingChallengeOpponentFragment>(main)
        AppHost.settle(1500)
        // the "I prove" switch swaps in the challenge-me form
        opponentForm.requireView().findViewById<View>(R.id.tvMeProoving).performClick()
        val form = Screens.await<CreatingChallengeMeFragment>(main)
        AppHost.settle(1500)
        // With no search, row 0 selects the random opponent, which the challenge-me form takes as
        // its default.
        fillForm(form, "Dare me to eat a lemon", 60, null, 0)
        createAndConfirm(main, form)

        val dare = Players.daresCreatedBy(me).single()
        assertEquals("Dare me to eat a lemon", dare.getString("dareText"))
        // The challenge-me form marks the creator as the one who proves, and the dare starts with
        // status 0.
        assertTrue(dare.getBoolean("proverIsCreator"))
        assertEquals(0, dare.getInt("status"))
    }

    /** Rule: a gold stake above the balance is flagged and the create button turns into "buy gold". */
    @Test
    fun rule_goldStakeAboveBalanceOffersGold() {
        // A balance of 20 against a typed stake of 100 puts the stake above the balance and
        // triggers the note.
        val me = Players.signUp("Penny", gold = 20)
        val main = Screens.launchMain()
        main.handleAction("page?title=creating_challenge")
        val form = Screens.await<CreatingChallengeOpponentFragment>(main)
        AppHost.settle(1500)
        fillForm(form, "Juggle four oranges", 100, null, 0)
        AppHost.waitUntil(what = "the not-enough-gold note") {
            form.requireView().findViewById<View>(R.id.tvNotEnoughMoneyError).visibility == View.VISIBLE
        }
        // the create button now offers to buy gold
        assertEquals(form.getString(R.string.challenge_item_buy_create_challenge),
                form.requireView().findViewById<TextView>(R.id.tvCreateChallengeText).text.toString())
        // Only the form's state changed: no dare was written.
        assertTrue(Players.daresCreatedBy(me).isEmpty())
    }

    /** Rule: a description holding one of the server's stop words is refused before the confirmation. */
    @Test
    fun rule_descriptionWithStopWordIsRefused() {
        // The stop word is added on the server before the player signs up and the app launches.
        Players.addStopWord("zorblax")
        val me = Players.signUp("Quinn", gold = 1000)
        val main = Screens.launchMain()
        main.handleAction("page?title=creating_challenge")
        val form = Screens.await<CreatingChallengeOpponentFragment>(main)
        AppHost.settle(1500)
        fillForm(form, "Say zorblax to a stranger", 100, null, 0)
        form.requireView().findViewById<View>(R.id.btnCreateChallenge).performClick()
        AppHost.settle(1500)
        // The refusal happens before the gold dialog would appear, so no confirmation dialog shows
        // and no dare exists.
        assertTrue(Screens.all(main).none { it is CreateCustomChallengeConfirmationGoldDialog })
        assertTrue(Players.daresCreatedBy(me).isEmpty())
    }
}
