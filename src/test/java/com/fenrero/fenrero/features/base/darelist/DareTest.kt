/*
 * Drives the app through Robolectric against a live Parse backend to check what a viewer, taker,
 * opponent or creator can do with a one-on-one dare, from its feed card and its details screen.
 * Each test first sets up its own fresh users and dares with DareJobs' REST calls, then starts the
 * app signed in, acts on views by id and waits with AppHost until the UI or the stored objects
 * reflect the action. Assertions read back both the screen and the server's stored Dare, Wallet,
 * Comment, Reaction and Report objects, so a test passes only when the client and the server
 * agree.
 */
package com.fenrero.fenrero.features.base.darelist

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkManager
import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.base.darelist.presentation.DareDetailFragment
import com.fenrero.fenrero.features.challenge.presentation.view.ChallengeAcceptedInAppOptionsFragment
import com.fenrero.fenrero.features.main.presentation.view.MainActivity
import com.fenrero.fenrero.features.profile.MoneyScreens
import com.fenrero.fenrero.features.report.view.ReportListFragment
import com.fenrero.fenrero.features.report.view.ReportOwnReasonFragment
import com.fenrero.fenrero.features.store.presentation.view.fragment.GoldStoreItemFragment
import com.fenrero.fenrero.features.store.presentation.view.fragment.NEWStoreGoldFragment
import com.fenrero.fenrero.host.AppHost
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J24–J34: acting on a 1-on-1 challenge, from its card in the feed and its details screen. */
@RunWith(RobolectricTestRunner::class)
class DareTest {

    /**
     * Runs after every test, passed or failed, so the next test starts from AppHost's reset state.
     */
    @After
    fun tearDown() = AppHost.reset()

    /**
     * A base-36 suffix for dare texts, such as "lfls" for a nanoTime of 1000000, so each test's
     * dare text differs from those of earlier runs against the same server.
     */
    private fun stamp() = System.nanoTime().toString(36)

    /** An open gold dare by a fresh creator, opened from the feed by a fresh viewer. */
    private fun openFreshDare(text: String, viewer: DareJobs.User = DareJobs.newUser("Viewer"),
                              gold: Int = 20, proverIsCreator: Boolean = false, charity: Boolean = false): Pair<String, DareDetailFragment> {
        // The creator is funded with 100 gold, above the default 20-gold stake.
        val creator = DareJobs.newUser("Creator", gold = 100)
        val dareId = DareJobs.createDare(creator, text, gold = gold, proverIsCreator = proverIsCreator, charity = charity)
        // The viewer default is evaluated per call, so it is a new user unless the test passes one
        // whose id it needs later.
        val main = DareJobs.startOnFeed(viewer)
        return dareId to DareJobs.openDetailsFromFeed(main, dareId)
    }

    /**
     * Goes through DareJobs.card, so it waits until the dare's row in the details list is bound
     * before returning its view.
     */
    private fun topCard(detail: DareDetailFragment, dareId: String) = DareJobs.card(DareJobs.list(detail, R.id.rvDare), dareId)

    /** J24: tapping a card opens its details: the dare on top, its status and its comments below. */
    @Test
    fun j24_detailsWithComments() {
        val creator = DareJobs.newUser("Creator", gold = 100)
        val text = "Walk backwards to work ${stamp()}"
        val dareId = DareJobs.createDare(creator, text, gold = 20)
        // The comment is created before the app starts, so it must arrive with the details' first
        // load.
        DareJobs.call(creator, "createComment", JSONObject().put("dareId", dareId).put("userId", creator.id).put("commentText", "Who dares?"))

        val main = DareJobs.startOnFeed(DareJobs.newUser("Viewer"))
        val detail = DareJobs.openDetailsFromFeed(main, dareId)
        val comments = DareJobs.list(detail, R.id.rvCommentList)
        // Comments load after the details screen appears; reading the count before this wait could
        // see zero.
        AppHost.waitUntil(what = "comments") { (comments.adapter?.itemCount ?: 0) > 0 }
        assertEquals(text, topCard(detail, dareId).findViewById<TextView>(R.id.tvChallengeDescription).text.toString())
        // A fresh viewer of an open dare is offered the take-and-make label.
        assertEquals(detail.getString(R.string.challenge_card_take_and_make), detail.view!!.findViewById<TextView>(R.id.tvAcceptChallenge).text.toString())
        assertEquals(1, comments.adapter!!.itemCount)
    }

    /** J25: "take it" → the gold agreement dialog → accept: the dare is taken, the boosts offer follows. */
    @Test
    fun j25_takeChallenge() {
        // This taker has no gold; the dare here differs from the next test's by proverIsCreator
        // false and charity true.
        val taker = DareJobs.newUser("Taker")
        val (dareId, detail) = openFreshDare("Balance a spoon on the nose ${stamp()}", taker, charity = true)
        val main = detail.activity as MainActivity
        // Taps repeat until the confirmation dialog exists, because btnAccept does nothing until
        // the presenter has loaded.
        DareJobs.clickUntil(detail.view!!.findViewById(R.id.btnAccept)) { dialog(detail) != null }
        // llFirstButton is the dialog's agree action here; the boosts screen appearing next is
        // what shows the take went through.
        dialog(detail)!!.view!!.findViewById<View>(R.id.llFirstButton).performClick()
        DareJobs.waitFor<ChallengeAcceptedInAppOptionsFragment>(main)
        val stored = DareJobs.stored("Dare", dareId)
        // Status 2 marks the dare as taken, with the taker stored as secondUser.
        assertEquals(2, stored.getInt("status"))
        assertEquals(taker.id, stored.getJSONObject("secondUser").getString("objectId"))
        assertTrue(stored.getBoolean("charity"))
    }

    /** J25 rule: a taker with too little gold gets no agreement dialog; the gold store opens with its packs priced. */
    @Test
    fun j25_tooLittleGoldOpensGoldStore() {
        val (dareId, detail) = openFreshDare("Sing in the rain ${stamp()}", proverIsCreator = true)
        val main = detail.activity as MainActivity
        // Done when the details are no longer on top, since here the tap navigates away instead of
        // opening a dialog.
        DareJobs.clickUntil(detail.view!!.findViewById(R.id.btnAccept)) { DareJobs.top(main) !is DareDetailFragment }
        val store = DareJobs.waitFor<NEWStoreGoldFragment>(main)
        // A price beginning with "$" shows that the pack's Play price has been filled in; all
        // three packs must reach that.
        AppHost.waitUntil(what = "three packs with their Play prices") {
            store.childFragmentManager.fragments.filterIsInstance<GoldStoreItemFragment>()
                    .count { it.view?.findViewById<TextView>(R.id.tvPrice)?.text?.startsWith("$") == true } == 3
        }
        // The dialog lookup on the still-existing details fragment proves the agreement step was
        // skipped.
        assertNull(dialog(detail))
        assertEquals(0, DareJobs.stored("Dare", dareId).getInt("status"))
    }

    /** J25 rule: a taker short of dollars agrees, and the Play purchase of the missing amount opens (unpaid: its reminders). */
    @Test
    fun j25_tooFewDollarsOffersTopUp() {
        // A dollar stake of 5 is placed against a taker with no dollars, so the taker is short by
        // the full stake.
        val creator = DareJobs.newUser("Creator", dollars = 100.0)
        val dareId = DareJobs.createDare(creator, "Dance in the rain ${stamp()}", dollars = 5, proverIsCreator = true)
        val main = DareJobs.startOnFeed(DareJobs.newUser("Taker"))
        val detail = DareJobs.openDetailsFromFeed(main, dareId)
        DareJobs.clickUntil(detail.view!!.findViewById(R.id.btnAccept)) { dialog(detail) != null }
        dialog(detail)!!.view!!.findViewById<View>(R.id.llFirstButton).performClick()
        // Scheduled work under this tag is the reminder the app queues for an unfinished top-up
        // purchase, which confirms the purchase flow started without completing.
        AppHost.waitUntil(what = "top-up reminders") {
            WorkManager.getInstance(main).getWorkInfosByTag("unfinished_topup_purchase_2_minutes").get().isNotEmpty()
        }
        // Status stays 0 because the taker never paid.
        assertEquals(0, DareJobs.stored("Dare", dareId).getInt("status"))
    }

    /**
     * Found by tag in the details fragment's own child manager; null before the dialog is shown,
     * which makes it usable as a clickUntil stop condition.
     */
    private fun dialog(detail: DareDetailFragment) =
            detail.childFragmentManager.findFragmentByTag("challengeAcceptConfirmation") as? DialogFragment

    /** J26: the named opponent declines a dare waiting for them: it becomes declined (7). */
    @Test
    fun j26_declineChallenge() {
        val creator = DareJobs.newUser("Creator", gold = 100)
        val opponent = DareJobs.newUser("Opponent")
        // Naming the opponent makes the dare wait for that user instead of for any taker.
        val dareId = DareJobs.createDare(creator, "Eat a lemon ${stamp()}", gold = 20, opponent = opponent)
        val main = DareJobs.startOnFeed(opponent)
        // The dare is opened by id rather than through its feed card.
        main.openDareDetails(dareId)
        val detail = DareJobs.waitFor<DareDetailFragment>(main)
        topCard(detail, dareId).findViewById<View>(R.id.tvCancelChallenge).performClick()
        // Polls the server until status 7 appears, since the decline is sent asynchronously.
        AppHost.waitUntil(what = "declined") { DareJobs.stored("Dare", dareId).getInt("status") == 7 }
        // The creator's wallet is back at its starting 100 gold.
        assertEquals(100, DareJobs.wallet(creator).getInt("goldAmount"))
    }

    /**
     * Rule (status 1, waiting for the opponent): the named opponent is asked to take or decline it; its
     * creator sees whom it waits for and neither of those actions.
     */
    @Test
    fun rule_dareWaitingForOpponentOffersTakeOnlyToOpponent() {
        val me = DareJobs.newUser("Me", gold = 100)
        val other = DareJobs.newUser("Other", gold = 100)
        // Two dares naming each other let one signed-in user see both roles in the same session.
        val mine = DareJobs.createDare(me, "Climb a tree ${stamp()}", gold = 20, opponent = other)
        val theirs = DareJobs.createDare(other, "Swim a mile ${stamp()}", gold = 20, opponent = me)
        val main = DareJobs.startOnFeed(me)

        main.openDareDetails(mine)
        val asCreator = DareJobs.waitFor<DareDetailFragment>(main)
        AppHost.waitUntil(what = "status of my dare") { asCreator.view!!.findViewById<TextView>(R.id.tvStatusTitle).text.isNotEmpty() }
        // "Other" is the fullName given to the second user by newUser.
        assertEquals("Waiting for Other to accept", asCreator.view!!.findViewById<TextView>(R.id.tvStatusTitle).text.toString())
        assertEquals(asCreator.getString(R.string.challenge_card_start_another_challenge), asCreator.view!!.findViewById<TextView>(R.id.tvAcceptChallenge).text.toString())
        // The creator's top card hides the decline action.
        assertEquals(View.GONE, topCard(asCreator, mine).findViewById<View>(R.id.tvCancelChallenge).visibility)

        main.openDareDetails(theirs)
        // The previous details fragment may still be on top, so this waits for a different
        // instance before reading it.
        AppHost.waitUntil(what = "their dare's details") { DareJobs.top(main).let { it is DareDetailFragment && it !== asCreator } }
        val asOpponent = DareJobs.top(main) as DareDetailFragment
        // The status title is empty until the dare loads, so reading it earlier would compare
        // against a blank text.
        AppHost.waitUntil(what = "status of their dare") { asOpponent.view!!.findViewById<TextView>(R.id.tvStatusTitle).text.isNotEmpty() }
        assertEquals(asOpponent.getString(R.string.challenge_details_screen_waiting_for_you), asOpponent.view!!.findViewById<TextView>(R.id.tvStatusTitle).text.toString())
        assertEquals(asOpponent.getString(R.string.challenge_card_take_and_make), asOpponent.view!!.findViewById<TextView>(R.id.tvAcceptChallenge).text.toString())
        // The named opponent's card shows the decline action that the creator's card hides.
        assertEquals(View.VISIBLE, topCard(asOpponent, theirs).findViewById<View>(R.id.tvCancelChallenge).visibility)
    }

    /**
     * Rule (deadlines): a taken dare whose deadline passed without a proof is settled as expired (3) when
     * opened: the taker sees the time is over and is offered another challenge; the creator's stake comes back.
     */
    @Test
    fun rule_takenDarePastDeadlineShowsExpired() {
        val creator = DareJobs.newUser("Creator", gold = 100)
        val taker = DareJobs.newUser("Taker")
        val dareId = DareJobs.createDare(creator, "Read a book a day ${stamp()}", gold = 20)
        // The dare is taken through the cloud function directly, so only the opening is done
        // through the UI.
        check(DareJobs.call(taker, "acceptDare_v2", JSONObject().put("dareId", dareId).put("userId", taker.id)).optBoolean("success"))
        // The deadline is moved 60 seconds into the past with the master key, written as a Parse
        // Date object with an ISO instant.
        DareJobs.update("Dare", dareId, JSONObject().put("deadLine", JSONObject().put("__type", "Date")
                .put("iso", java.time.Instant.now().minusSeconds(60).toString())))

        val main = DareJobs.startOnFeed(taker)
        main.openDareDetails(dareId)
        val detail = DareJobs.waitFor<DareDetailFragment>(main)
        val root = detail.view!!
        AppHost.waitUntil(what = "status") { root.findViewById<TextView>(R.id.tvStatusTitle).text.isNotEmpty() }
        // Index 3 of the statuses array is the text for stored status 3, matching the assertion
        // below.
        assertEquals(detail.resources.getStringArray(R.array.challenge_details_statuses)[3], root.findViewById<TextView>(R.id.tvStatusTitle).text.toString())
        assertEquals(detail.getString(R.string.challenge_details_screen_time_expired), root.findViewById<TextView>(R.id.tvDeadlineTitle).text.toString())
        assertEquals(detail.getString(R.string.challenge_card_take_another_challenge), root.findViewById<TextView>(R.id.tvAcceptChallenge).text.toString())
        // Opening the dare is what the test relies on to have it settled as expired on the server.
        assertEquals(3, DareJobs.stored("Dare", dareId).getInt("status"))
        // The creator's 100 gold shows the stake was returned on expiry.
        assertEquals(100, DareJobs.wallet(creator).getInt("goldAmount"))
    }

    /** J28: a viewer votes "completed" on a proof: the vote counts on the stand-in. */
    @Test
    fun j28_voteOnProof() {
        val creator = DareJobs.newUser("Creator", gold = 100)
        val prover = DareJobs.newUser("Prover")
        // The proof names a video file that was never uploaded; voting does not need it to play.
        val dareId = DareJobs.dareInVoting(creator, prover, "Do a cartwheel ${stamp()}")
        val voter = DareJobs.newUser("Voter")
        val main = DareJobs.startOnFeed(voter)
        val detail = DareJobs.openDetailsFromFeed(main, dareId)
        // The voting bar stays hidden until the dare's state is loaded, so the click waits for it.
        AppHost.waitUntil(what = "voting buttons") { detail.view!!.findViewById<View>(R.id.votingBottomBar).visibility == View.VISIBLE }
        detail.view!!.findViewById<View>(R.id.voteCompleted).performClick()
        // Exactly one vote for the dare must be counted.
        AppHost.waitUntil(what = "the vote stored") { DareJobs.stored("Dare", dareId).optInt("voteForAmount") == 1 }
        // The Reaction query pins the vote to this voter through a _User pointer, so exactly one
        // stored vote reaction must exist for them.
        assertEquals(1, DareJobs.find("Reaction", JSONObject().put("target", dareId).put("kind", "vote")
                .put("user", JSONObject().put("__type", "Pointer").put("className", "_User").put("objectId", voter.id))).size)
    }

    /** J29: the heart on the details card likes the dare, a second tap unlikes it. */
    @Test
    fun j29_likeUnlike() {
        val (dareId, detail) = openFreshDare("Hop on one leg ${stamp()}")
        val card = topCard(detail, dareId)
        card.findViewById<View>(R.id.rootLikes).performClick()
        // Checked right after the tap and before the server confirms, so the count is updated on
        // screen first.
        assertEquals("1", card.findViewById<TextView>(R.id.tvLikes).text.toString())
        AppHost.waitUntil(what = "the like stored") { DareJobs.stored("Dare", dareId).optInt("likeAmount") == 1 }
        // The card is looked up again so the second tap reaches the view currently bound for the
        // dare.
        topCard(detail, dareId).findViewById<View>(R.id.rootLikes).performClick()
        AppHost.waitUntil(what = "the unlike stored") { DareJobs.stored("Dare", dareId).optInt("likeAmount") == 0 }
    }

    /** J29: a like undone within the second sends nothing, so no "Not liked" refusal comes back. */
    @Test
    fun j29_likeUndoneAtOnceSendsNothing() {
        val (dareId, detail) = openFreshDare("Balance a spoon ${stamp()}")
        val like = topCard(detail, dareId).findViewById<View>(R.id.rootLikes)
        // Two taps back to back, before the like could be sent.
        like.performClick()
        like.performClick()
        // Three seconds gives any delayed request and its refusal message time to show.
        AppHost.settle(3000)
        assertFalse(MoneyScreens.onScreen(detail.activity as MainActivity, "Not liked"))
        // The count ends where it began, at 0.
        assertEquals("0", topCard(detail, dareId).findViewById<TextView>(R.id.tvLikes).text.toString())
    }

    /** J30: a comment typed under the details is sent and listed. */
    @Test
    fun j30_comment() {
        val (dareId, detail) = openFreshDare("Whistle a tune ${stamp()}")
        val root = detail.view!!
        // The padded text checks that the sent comment is trimmed: the stored text below has no
        // spaces.
        root.findViewById<EditText>(R.id.etTextInput).setText("  Go for it!  ")
        // A short settle lets the text change reach the send button before it is tapped.
        AppHost.settle(300)
        root.findViewById<View>(R.id.ivSend).performClick()
        val comments = DareJobs.list(detail, R.id.rvCommentList)
        AppHost.waitUntil(what = "the comment listed") { (comments.adapter?.itemCount ?: 0) == 1 }
        val stored = DareJobs.find("Comment", JSONObject().put("target", dareId))
        assertEquals(listOf("Go for it!"), stored.map { it.getString("commentText") })
        // The input is cleared once the comment is sent.
        assertEquals("", root.findViewById<EditText>(R.id.etTextInput).text.toString())
    }

    /**
     * Rule (paging): the comments come a page (10) at a time; binding the last row loads the page that
     * `nextPage` names and appends it: 12 comments are listed, each once.
     */
    @Test
    fun rule_commentsPageThroughNextPage() {
        val creator = DareJobs.newUser("Creator", gold = 100)
        val dareId = DareJobs.createDare(creator, "Count to a thousand ${stamp()}", gold = 20)
        val texts = (1..12).map { "Comment $it" }
        // Twelve comments make one full page of 10 plus two on a second page.
        texts.forEach { DareJobs.call(creator, "createComment", JSONObject().put("dareId", dareId).put("userId", creator.id).put("commentText", it)) }

        val main = DareJobs.startOnFeed(DareJobs.newUser("Viewer"))
        main.openDareDetails(dareId)
        val comments = DareJobs.list(DareJobs.waitFor<DareDetailFragment>(main), R.id.rvCommentList)
        AppHost.waitUntil(what = "the first page") { (comments.adapter?.itemCount ?: 0) >= 10 }
        // Binding row 9, the last of the first page, is what requests the next page.
        DareJobs.card0(comments, 9)
        AppHost.waitUntil(what = "the second page") { comments.adapter!!.itemCount == 12 }
        // Binding the new last row and settling lets any further page load happen, which would
        // show up as extra or repeated rows.
        DareJobs.card0(comments, 11)
        AppHost.settle(1500)
        val shown = (0 until comments.adapter!!.itemCount).map { DareJobs.card0(comments, it).findViewById<TextView>(R.id.tvComment).text.toString() }
        // Sorting compares content regardless of order; with 12 rows matching 12 texts, a
        // duplicated comment would make the lists differ.
        assertEquals(texts.sorted(), shown.sorted())
    }

    /** J30 rule: while the comment box is empty (or blank) the send button takes no tap. */
    @Test
    fun j30_emptyCommentRefused() {
        val (dareId, detail) = openFreshDare("Clap twice ${stamp()}")
        val root = detail.view!!
        // Whitespace only counts as blank, like an empty box.
        root.findViewById<EditText>(R.id.etTextInput).setText("   ")
        AppHost.settle(300)
        val send = root.findViewById<View>(R.id.ivSend)
        // The button itself is made unclickable, not just its handler ignored.
        assertFalse(send.isClickable)
        // A real touch is used because performClick would call the listener even on an unclickable
        // view.
        tap(send)
        AppHost.settle(1500)
        // No comment for the dare reached the server.
        assertEquals(0, DareJobs.find("Comment", JSONObject().put("target", dareId)).size)
    }

    /**
     * Sends a down and an up touch 50 ms apart at (1, 1), which a View turns into a click only
     * when it is clickable.
     */
    private fun tap(view: View) {
        val t = android.os.SystemClock.uptimeMillis()
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 1f, 1f, 0))
    }

    /** J31: the card's "…" sheet shares (share sheet + userSharedChallenge), copies the link, and WhatsApp shares. */
    @Test
    fun j31_share() {
        val (dareId, detail) = openFreshDare("Moonwalk ${stamp()}")
        val app = RuntimeEnvironment.getApplication()
        // The "…" icon opens the social sheet; it is reopened before each action since choosing an
        // item closes it.
        topCard(detail, dareId).findViewById<View>(R.id.ivSocialSelect).performClick()
        AppHost.settle(300)
        sheet(detail).findViewById<View>(R.id.tvShare).performClick()
        // Robolectric's shadow returns the next started intent, so the share sheet intent is
        // captured without any app handling it.
        val share = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains(dareId))
        // The share is also counted on the server through shareCount.
        AppHost.waitUntil(what = "the share counted") { DareJobs.stored("Dare", dareId).optInt("shareCount") == 1 }

        topCard(detail, dareId).findViewById<View>(R.id.ivSocialSelect).performClick()
        AppHost.settle(300)
        sheet(detail).findViewById<View>(R.id.tvCopyLink).performClick()
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        // The copied link carries the dare's id.
        assertTrue(clip.getItemAt(0).text.contains(dareId))

        topCard(detail, dareId).findViewById<View>(R.id.ivWhatsapp).performClick()
        val whatsapp = shadowOf(app).nextStartedActivity
        // The WhatsApp icon on the card targets that package directly rather than going through
        // the sheet.
        assertEquals("com.whatsapp", whatsapp.`package`)
    }

    /**
     * The sheet is a DialogFragment of the activity, not of the details fragment, and its views
     * live in the dialog window, hence the decor view.
     */
    private fun sheet(detail: DareDetailFragment): View {
        val sheet = detail.activity!!.supportFragmentManager.findFragmentByTag("SocialSelectBottomSheet") as DialogFragment
        return sheet.dialog!!.window!!.decorView
    }

    // the top card's "…" → "report": the list of reasons, loaded
    private fun openReportReasons(detail: DareDetailFragment, dareId: String): RecyclerView {
        topCard(detail, dareId).findViewById<View>(R.id.ivSocialSelect).performClick()
        AppHost.settle(300)
        sheet(detail).findViewById<View>(R.id.tvReport).performClick()
        val reasons = DareJobs.list(DareJobs.waitFor<ReportListFragment>(detail.activity as MainActivity))
        // More than one row must be present, since the tests use both the first row and the last
        // one.
        AppHost.waitUntil(what = "the reasons") { (reasons.adapter?.itemCount ?: 0) > 1 }
        return reasons
    }

    /** J32: report with own words from the "…" sheet: the report is stored and the details close. */
    @Test
    fun j32_reportOwnWords() {
        val reporter = DareJobs.newUser("Reporter")
        val (dareId, detail) = openFreshDare("Shout from the roof ${stamp()}", reporter)
        val main = detail.activity as MainActivity
        val reasons = openReportReasons(detail, dareId)
        // The last row is the own-words option, which opens a text entry screen instead of
        // sending.
        DareJobs.card0(reasons, reasons.adapter!!.itemCount - 1).performClick()
        val own = DareJobs.waitFor<ReportOwnReasonFragment>(main)
        own.view!!.findViewById<EditText>(R.id.etReason).setText("Somebody could get hurt doing this")
        AppHost.settle(300)
        own.view!!.findViewById<View>(R.id.btnSend).performClick()
        AppHost.waitUntil(what = "the report stored") { DareJobs.find("Report", JSONObject().put("targetId", dareId)).isNotEmpty() }
        // The typed text is stored under ownReason.
        assertEquals("Somebody could get hurt doing this", DareJobs.find("Report", JSONObject().put("targetId", dareId))[0].getString("ownReason"))
    }

    /** J32: a listed reason is sent at once, and the report list and the details close. */
    @Test
    fun j32_reportWithAListedReason() {
        val (dareId, detail) = openFreshDare("Whistle a song ${stamp()}", DareJobs.newUser("Reporter"))
        val main = detail.activity as MainActivity
        val reasons = openReportReasons(detail, dareId)
        // Row 0 sends at once; the stored reason below shows it is "spam".
        DareJobs.card0(reasons, 0).performClick()
        AppHost.waitUntil(what = "the report stored") { DareJobs.find("Report", JSONObject().put("targetId", dareId)).isNotEmpty() }
        assertEquals("spam", DareJobs.find("Report", JSONObject().put("targetId", dareId))[0].getString("reason"))
        // Both the report list and the details it came from must leave the fragment manager.
        AppHost.waitUntil(what = "report list and details closed") { main.supportFragmentManager.fragments.none { it is ReportListFragment || it === detail } }
    }

    /** J33: the download icon of a proved dare opens its video URL with ACTION_VIEW. */
    @Test
    fun j33_openProofVideoInBrowser() {
        // Without playable, the proof's video URL is the fixed local address asserted below.
        val dareId = DareJobs.dareInVoting(DareJobs.newUser("Creator", gold = 100), DareJobs.newUser("Prover"), "Juggle ${stamp()}")
        val main = DareJobs.startOnFeed(DareJobs.newUser("Viewer"))
        val detail = DareJobs.openDetailsFromFeed(main, dareId)
        // The download icon hands the video's URL to another app rather than saving it.
        topCard(detail, dareId).findViewById<View>(R.id.ivDownload).performClick()
        val view = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        // The intent's data is the stored proof URL, unchanged.
        assertEquals("http://127.0.0.1:1337/parse/files/$dareId.mp4", view.dataString)
    }

    /** J34: a card's info button shows the "how it works" text. */
    @Test
    fun j34_howItWorks() {
        val (dareId, detail) = openFreshDare("Smile for a minute ${stamp()}")
        topCard(detail, dareId).findViewById<View>(R.id.ivInfoButton).performClick()
        // The dialog needs a moment to be shown before it can be checked.
        AppHost.settle(300)
        // The info dialog is added under the tag "howItWorks" to the details fragment's child
        // manager.
        val info = detail.childFragmentManager.findFragmentByTag("howItWorks") as DialogFragment
        assertTrue(info.dialog!!.isShowing)
    }
}
