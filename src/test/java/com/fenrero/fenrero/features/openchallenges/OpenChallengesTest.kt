/*
 * Drives the open-challenges screen behind the main screen's centre button against the backend:
 * taking a 1-on-1 challenge, paging through its cards, the boost offer after an unpaid acceptance,
 * and joining, liking, commenting on and voting in multiplayer challenges. Each test signs up its
 * own accounts through Players, creates challenges through the createDare_v2 cloud function or
 * Players helpers, then launches the main screen. takeOpenChallenge and openOneOnOneCards share
 * one path: centre button, the FlipTab's right tab, the card pager, the accept button and its
 * confirmation dialog. Results are checked by polling queries on the backend's Dare, Proof,
 * Reaction and Comment classes with AppHost.waitUntil.
 */
package com.fenrero.fenrero.features.openchallenges

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.fenrero.fenrero.features.openchallenges.presentation.adapter.OpenChallengesRedesignedAdapter
import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.base.darelist.domain.DareModel
import com.fenrero.fenrero.features.main.presentation.view.MainActivity
import com.fenrero.fenrero.features.openchallenges.presentation.OpenChallengesMultiplayerFragment
import com.fenrero.fenrero.features.openchallenges.presentation.OpenChallengesRootFragment
import com.fenrero.fenrero.features.openchallenges.presentation.OpenChallengesSingleFragment
import com.fenrero.fenrero.host.AppHost
import com.fenrero.fenrero.host.Players
import com.fenrero.fenrero.host.Screens
import com.fenrero.fenrero.ui.AcceptConfirmationChallengeGoldDialog
import com.fenrero.fenrero.ui.AcceptConfirmationMultiplayerChallengeDollarDialog
import com.fenrero.fenrero.ui.ChallengeCardDescriptionRewardView
import com.fenrero.fenrero.ui.ChallengeMultiplayerAcceptedToUploadDialog
import com.fenrero.fenrero.ui.widgets.FlipTab
import com.parse.ParseCloud
import com.parse.ParseObject
import com.parse.ParseQuery
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import com.fenrero.fenrero.features.base.darelist.presentation.MultiplayerChallengeDetailFragment
import com.fenrero.fenrero.features.base.darelist.presentation.MultiplayerProofListFragment
import android.widget.TextView
import com.fenrero.fenrero.features.challenge.presentation.view.ChallengeAcceptedInAppOptionsFragment
import com.fenrero.fenrero.ui.ChallengeAcceptedToUploadDialog
import com.parse.ParseUser
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

/** J40–J41: the centre button's open challenges, 1-on-1 (right tab) and multiplayer (left tab). */
@RunWith(RobolectricTestRunner::class)
class OpenChallengesTest {

    @After
    fun tearDown() = AppHost.reset()

    /** Someone publishes an open challenge; a new user takes it from the centre button's 1-on-1 tab. */
    private fun takeOpenChallenge(text: String): Triple<MainActivity, String, ParseUser> {
        // The first account publishes the challenge; the account signed up after it, returned as
        // the third value, is the one that takes it in the app.
        Players.signUp("Olly", gold = 1000)
        // The dare is public and has isRandomOpponent set, and the test expects it among the
        // 1-on-1 cards; the deadline is three days ahead, 3 × 86,400,000 ms.
        val created = ParseCloud.callFunction<Map<String, Any>>("createDare_v2", hashMapOf(
                "dareText" to text, "goldStake" to 50, "private" to false,
                "deadline" to Date(System.currentTimeMillis() + 3 * 86400_000L), "isRandomOpponent" to true))
        val dareId = created["dareId"] as String
        val me = Players.signUp("Tara", gold = 1000)

        val main = Screens.launchMain()
        val (single, cards) = openOneOnOneCards(main)
        // Set inside the poll below: each poll rescans the adapter and leaves -1 while the dare is
        // not loaded, so the wait ends holding the dare's card index.
        var position = -1
        AppHost.waitUntil(what = "the new open challenge among the cards") {
            val adapter = cards.adapter as? OpenChallengesRedesignedAdapter
            // A missing adapter gives zero items and no match, and a card that is not a DareModel
            // never matches.
            position = (0 until (adapter?.itemCount ?: 0)).firstOrNull { (adapter!!.getDare(it) as? DareModel)?.challengeId == dareId } ?: -1
            position >= 0
        }
        // swipe to its card
        if ((single.mPresenter.currentChallenge as? DareModel)?.challengeId != dareId) {
            // Setting the page the pager already shows is no change of page, so the pager first
            // moves one past it; for example, a dare at card 3 with the pager on 3 goes to 4, then
            // back to 3.
            if (cards.currentItem == position) cards.setCurrentItem(position + 1, false)
            // Gives the intermediate page change time to run before moving back.
            AppHost.settle(300)
            cards.setCurrentItem(position, false)
        }
        // The accept tap below is made only once the presenter reports this dare as its current
        // challenge.
        AppHost.waitUntil(what = "the new open challenge as the current card") {
            (single.mPresenter.currentChallenge as? DareModel)?.challengeId == dareId
        }
        single.requireView().findViewById<View>(R.id.btnAcceptChallenge).performClick()
        val confirm = Screens.await<AcceptConfirmationChallengeGoldDialog>(main)
        confirm.requireView().findViewById<View>(R.id.llFirstButton).performClick()
        return Triple(main, dareId, me)
    }

    /**
     * Returns the 1-on-1 fragment together with its card pager; callers keep this ViewPager2 and
     * read its adapter again on each poll.
     */
    private fun openOneOnOneCards(main: MainActivity): Pair<OpenChallengesSingleFragment, ViewPager2> {
        main.onCentreButtonClick()
        val root = Screens.await<OpenChallengesRootFragment>(main)
        // a tap on the right tab of the FlipTab
        root.requireView().findViewById<FlipTab>(R.id.typeTabs).getChildAt(1).performClick()
        // Waiting for the root's pager to reach page 1 keeps the await below from settling before
        // the switch to the right tab.
        AppHost.waitUntil(what = "the 1-on-1 page") { root.requireView().findViewById<ViewPager>(R.id.pager).currentItem == 1 }
        val single = Screens.await<OpenChallengesSingleFragment>(main)
        return single to single.requireView().findViewById(R.id.pgOpenChallenges)
    }

    @Test
    fun j40_takeOpenOneOnOneChallenge() {
        val (_, dareId, me) = takeOpenChallenge("Whistle a tune backwards")
        // Polls until the dare's status on the backend reads 2, the state this test counts as
        // taken; the taker must then be stored as its secondUser.
        AppHost.waitUntil(what = "the dare taken on the backend") {
            ParseQuery.getQuery<ParseObject>("Dare").get(dareId).getInt("status") == 2
        }
        val dare = ParseQuery.getQuery<ParseObject>("Dare").get(dareId)
        assertEquals(me.objectId, dare.getParseUser("secondUser")!!.objectId)
    }

    @Test
    fun j40_cardsOfTheNextPageStayWhenTheUserComesBack() {
        Players.signUp("Olly", gold = 1000)
        // Twelve dares mean more exist than the first page of at least ten cards, so a next page
        // can load.
        repeat(12) {
            ParseCloud.callFunction<Map<String, Any>>("createDare_v2", hashMapOf(
                    "dareText" to "Clap $it times", "goldStake" to 50, "private" to false,
                    "deadline" to Date(System.currentTimeMillis() + 3 * 86400_000L), "isRandomOpponent" to true))
        }
        Players.signUp("Tara", gold = 1000)
        val main = Screens.launchMain()
        val (_, cards) = openOneOnOneCards(main)
        val adapter = { cards.adapter as OpenChallengesRedesignedAdapter }
        AppHost.waitUntil(what = "the first page of cards") { cards.adapter != null && adapter().itemCount >= 10 }
        // Jumps near the end of the loaded cards, for example to index 7 of 10, which the test
        // expects to trigger loading the next page.
        cards.setCurrentItem(adapter().itemCount - 3, false)
        AppHost.waitUntil(what = "the next page of cards") { adapter().itemCount > 10 }
        AppHost.settle(500)
        // The count after the next page has settled is the baseline that the return to the app
        // must keep.
        val shown = adapter().itemCount
        // the user leaves the app and comes back to it
        with(InstrumentationRegistry.getInstrumentation()) {
            // Runs the pause and stop callbacks, then restart, start and resume, in the order
            // Android uses when the user leaves and returns, without finishing the activity.
            callActivityOnPause(main); callActivityOnStop(main)
            callActivityOnRestart(main); callActivityOnStart(main); callActivityOnResume(main)
        }
        AppHost.settle(500)
        // Equal counts show that the next page's cards are still there after resume.
        assertEquals(shown, adapter().itemCount)
    }

    @Test
    fun j38_boostsOfferedAfterAcceptingUnpaid() {
        val (main, _, _) = takeOpenChallenge("Hum the anthem underwater")
        // the boosts screen with Play prices and the crossed-out old ones
        val boosts = Screens.await<ChallengeAcceptedInAppOptionsFragment>(main)
        val root = boosts.requireView()
        // The new-price text stays empty until the price query answers, so the wait holds until it
        // is filled.
        AppHost.waitUntil(what = "the Play prices") { root.findViewById<TextView>(R.id.tvLimitedVotesPriceNew).text.isNotEmpty() }
        // Only the currency suffix is checked, since the amount comes from the store's answer.
        assertTrue(root.findViewById<TextView>(R.id.tvLimitedVotesPriceNew).text.toString().endsWith("USD"))
        // Picks the limited-votes boost, then continues to the purchase, which the store answers
        // unpaid.
        root.findViewById<View>(R.id.rootLimitedVotes).performClick()
        root.findViewById<View>(R.id.btnContinue).performClick()
        // the buyer does not pay: the flow is cancelled and the offer stays, nothing is confirmed
        AppHost.settle(2000)
        // Still resumed after two seconds means no purchase result moved the app away from the
        // offer.
        assertTrue(AppHost.describe(), boosts.isResumed)
        // closing the offer leads to the upload invitation
        root.findViewById<View>(R.id.ivClose).performClick()
        // The await fails the test if the invitation dialog never shows in the main activity.
        Screens.await<ChallengeAcceptedToUploadDialog>(main)
    }

    @Test
    fun j41_joinOpenMultiplayerChallenge() {
        // The creator's challenge has a fiat stake of 5, and the joiner's 50 dollars is more than
        // that entrance fee.
        val creator = Players.signUp("Mona")
        // joining is offered for dollar challenges: the entrance fee is paid in dollars
        val challengeId = Players.multiplayerChallenge(creator, "Longest handstand", fiatStake = 5)
        val me = Players.signUp("Jules", dollars = 50)

        val main = Screens.launchMain()
        main.onCentreButtonClick()
        Screens.await<OpenChallengesRootFragment>(main)
        // No tab is tapped here: the multiplayer page is the one the root shows after the centre
        // button.
        val multi = Screens.await<OpenChallengesMultiplayerFragment>(main)
        AppHost.waitUntil(what = "the new multiplayer challenge as the current card") {
            multi.mPresenter.currentChallenge?.challengeId == challengeId
        }

        multi.requireView().findViewById<View>(R.id.btnAcceptChallenge).performClick()
        val confirm = Screens.await<AcceptConfirmationMultiplayerChallengeDollarDialog>(main)
        confirm.requireView().findViewById<View>(R.id.llFirstButton).performClick()
        // The dialog shows that the join went through in the app; the backend check follows.
        Screens.await<ChallengeMultiplayerAcceptedToUploadDialog>(main)

        // single fails unless exactly one Proof points at this MultyDare, and that proof's creator
        // must be the joiner.
        val proof = ParseQuery.getQuery<ParseObject>("Proof")
                .whereEqualTo("multyDare", ParseObject.createWithoutData("MultyDare", challengeId)).find().single()
        assertEquals(me.objectId, proof.getParseUser("creator")!!.objectId)
    }

    @Test
    fun j41_goldMultiplayerCardShowsItsGoldStake() {
        // A multiplayer challenge with a gold stake of 70, viewed by a second, fresh account.
        val challengeId = Players.multiplayerChallenge(Players.signUp("Gus"), "Whistle a whole song", goldStake = 70)
        Players.signUp("Ivy")
        val main = Screens.launchMain()
        main.onCentreButtonClick()
        val multi = Screens.await<OpenChallengesMultiplayerFragment>(main)
        AppHost.waitUntil(what = "the new multiplayer challenge as the current card") {
            multi.mPresenter.currentChallenge?.challengeId == challengeId
        }
        // Collects every ChallengeCardDescriptionRewardView in the fragment's view tree, depth
        // first, because several cards can be laid out at once.
        fun cards(view: View): List<ChallengeCardDescriptionRewardView> = when (view) {
            is ChallengeCardDescriptionRewardView -> listOf(view)
            is ViewGroup -> (0 until view.childCount).flatMap { cards(view.getChildAt(it)) }
            else -> emptyList()
        }
        // The card is picked by its description text, and its reward text must be the stake, "70".
        val card = cards(multi.requireView()).first { it.findViewById<TextView>(R.id.tvDescription).text.toString() == "Whistle a whole song" }
        assertEquals("70", card.findViewById<TextView>(R.id.tvReward).text.toString())
    }

    @Test
    fun j42_multiplayerDetailsLikeCommentJoin() {
        val creator = Players.signUp("Nell")
        val challengeId = Players.multiplayerChallenge(creator, "Skip a stone five times", fiatStake = 5)
        val me = Players.signUp("Kai", dollars = 50)
        val main = Screens.launchMain()
        // a link or push opens the challenge's details
        main.openMultiplayerChallengeDetails(challengeId)
        val details = Screens.await<MultiplayerChallengeDetailFragment>(main)
        val root = details.requireView()
        val cards = root.findViewById<RecyclerView>(R.id.rvDare)
        // The like button sits on the first card, so the wait is for that card's holder to be laid
        // out.
        AppHost.waitUntil(what = "the challenge card") { cards.findViewHolderForAdapterPosition(0) != null }

        // like: the card's like button, settled after its debounce
        cards.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.rootLikes).performClick()
        // A pointer to the challenge built from its id, with no fetch, used by the Proof query at
        // the end.
        val dare = ParseObject.createWithoutData("MultyDare", challengeId)
        // Any Reaction by this user counts, since the account was just created and has made no
        // other.
        AppHost.waitUntil(what = "the like stored") {
            ParseQuery.getQuery<ParseObject>("Reaction").whereEqualTo("user", me).find().isNotEmpty()
        }
        // comment
        root.findViewById<EditText>(R.id.etTextInput).setText("Good luck everyone")
        root.findViewById<View>(R.id.ivSend).performClick()
        AppHost.waitUntil(what = "the comment stored") {
            // Comments are matched by a target equal to the challenge's id string, not by a
            // pointer.
            ParseQuery.getQuery<ParseObject>("Comment").whereEqualTo("target", challengeId).find()
                    .any { it.getString("commentText") == "Good luck everyone" }
        }
        // join
        AppHost.waitUntil(what = "the join button") { details.view?.findViewById<View>(R.id.btnAccept)?.isShown == true }
        // The join button is tapped only once it is shown, and the join then needs the dollar
        // confirmation.
        root.findViewById<View>(R.id.btnAccept).performClick()
        Screens.await<AcceptConfirmationMultiplayerChallengeDollarDialog>(main).requireView()
                .findViewById<View>(R.id.llFirstButton).performClick()
        // Exactly one Proof for this user and challenge shows that the join was stored once.
        AppHost.waitUntil(what = "my proof slot on the backend") {
            ParseQuery.getQuery<ParseObject>("Proof").whereEqualTo("multyDare", dare).whereEqualTo("creator", me).count() == 1
        }
    }

    @Test
    fun j44_voteOnAndLikeMultiplayerProofs() {
        // The challenge starts in voting, where the details' accept button opens the list of
        // proofs.
        val challengeId = Players.multiplayerChallengeInVoting("Best paper plane flight")
        val me = Players.signUp("Vera")
        val main = Screens.launchMain()
        main.openMultiplayerChallengeDetails(challengeId)
        val details = Screens.await<MultiplayerChallengeDetailFragment>(main)
        // in voting, the details offer "choose the best": the list of the players' proofs
        AppHost.waitUntil(what = "the choose-the-best button") { details.view?.findViewById<View>(R.id.btnAccept)?.isShown == true }
        details.requireView().findViewById<View>(R.id.btnAccept).performClick()
        val proofs = Screens.await<MultiplayerProofListFragment>(main)
        val list = proofs.requireView().findViewById<RecyclerView>(R.id.rvDataList)
        // Waits until the first proof card is bound with its vote button.
        AppHost.waitUntil(what = "a proof card") {
            list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<View>(R.id.btnFirstAction) != null
        }
        val card = list.findViewHolderForAdapterPosition(0)!!.itemView
        // Votes with the first action button, then likes the same card.
        card.findViewById<View>(R.id.btnFirstAction).performClick()
        card.findViewById<View>(R.id.rootLikes).performClick()
        AppHost.waitUntil(what = "my vote and my like stored") {
            // Both kinds must be among this user's reactions; other kinds or duplicates do not
            // fail the check.
            ParseQuery.getQuery<ParseObject>("Reaction").whereEqualTo("user", me).find().map { it.getString("kind") }
                    .containsAll(listOf("vote", "like"))
        }
    }
}
