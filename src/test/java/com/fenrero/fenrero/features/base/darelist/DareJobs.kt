package com.fenrero.fenrero.features.base.darelist

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.base.darelist.presentation.DareDetailFragment
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.DareListAdapter
import com.fenrero.fenrero.features.feed.presentation.view.FeedFragment
import com.fenrero.fenrero.features.main.presentation.view.MainActivity
import com.fenrero.fenrero.features.vip.view.VipDialogFragment
import com.fenrero.fenrero.host.AppHost
import com.fenrero.fenrero.host.BackendApi
import org.json.JSONObject
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID

/**
 * Test side of the feed and challenge jobs (J19–J34): the stand-in's REST API for setting a test's
 * own users and dares up and for reading what an action stored, and the few steps every job's
 * screen flow begins with.
 */
object DareJobs {

    class User(val id: String, val email: String, val password: String, val session: String, val walletId: String)

    private val settings get() = BackendApi.settings

    private fun rest(method: String, path: String, body: JSONObject? = null, session: String? = null, master: Boolean = false) =
            BackendApi.rest(method, path, body, master, session)

    /** Signs a fresh user up (a unique e-mail per call) and gives its wallet the balances. */
    fun newUser(name: String, gold: Int = 0, dollars: Double = 0.0): User {
        val email = "${name.lowercase()}-${UUID.randomUUID().toString().take(8)}@jobs-c.test"
        val password = "pw-$name-1"
        val r = rest("POST", "/users", JSONObject().put("username", email).put("email", email)
                .put("password", password).put("fullName", name))
        val walletId = r.getJSONObject("wallet").getString("objectId")
        rest("PUT", "/classes/Wallet/$walletId", JSONObject().put("goldAmount", gold).put("fiatAmount", dollars), master = true)
        return User(r.getString("objectId"), email, password, r.getString("sessionToken"), walletId)
    }

    /** Calls a cloud function as [user]; returns its result. */
    fun call(user: User, function: String, params: JSONObject): JSONObject =
            rest("POST", "/functions/$function", params, user.session).getJSONObject("result")

    /** A dare made by [creator] through createDare_v2, as the app makes it; returns its id. */
    fun createDare(creator: User, text: String, gold: Int = 0, dollars: Int = 0, opponent: User? = null,
                   proverIsCreator: Boolean = false, charity: Boolean = false, days: Int = 3): String {
        val p = JSONObject().put("firstUserId", creator.id).put("dareText", text)
                .put("deadline", System.currentTimeMillis() + days * 86_400_000L)
                .put("isRandomOpponent", opponent == null).put("difficultLevel", 1).put("private", false)
                .put("proverIsCreator", proverIsCreator).put("isRandom", false).put("category", "funny").put("charity", charity)
        if (dollars > 0) p.put("fiatStake", dollars) else p.put("goldStake", gold)
        opponent?.let { p.put("secondUserId", it.id) }
        val r = call(creator, "createDare_v2", p)
        if (!r.optBoolean("success")) throw AssertionError("createDare_v2: $r")
        return r.getString("dareId")
    }

    /**
     * A dare of [creator] taken by [prover], whose proof has opened the voting. The proof names
     * files that were never stored, unless [playable]: then its video is a four-second clip stored
     * as a Parse file.
     */
    fun dareInVoting(creator: User, prover: User, text: String, playable: Boolean = false): String {
        val id = createDare(creator, text, gold = 10)
        check(call(prover, "acceptDare_v2", JSONObject().put("dareId", id).put("userId", prover.id)).optBoolean("success"))
        var video = "$id.mp4" to "http://127.0.0.1:1337/parse/files/$id.mp4"
        if (playable) {
            val c = URL(settings.getValue("PARSE_SERVER_URL").trimEnd('/') + "/files/$id.mp4").openConnection() as HttpURLConnection
            c.requestMethod = "POST"
            c.setRequestProperty("X-Parse-Application-Id", settings.getValue("PARSE_APP_ID"))
            c.setRequestProperty("X-Parse-Client-Key", settings.getValue("PARSE_CLIENT_KEY"))
            c.setRequestProperty("X-Parse-Session-Token", prover.session)
            c.setRequestProperty("Content-Type", "video/mp4")
            c.doOutput = true
            c.outputStream.use { it.write(File("src/test/resources/proof-4s.mp4").readBytes()) }
            val file = JSONObject(c.inputStream.bufferedReader().readText())
            video = file.getString("name") to file.getString("url")
        }
        val r = call(prover, "sendProof", JSONObject().put("userId", prover.id).put("dareId", id)
                .put("videoFileName", video.first).put("videoFileUrl", video.second)
                .put("videoDur", 5).put("thumbnailFileName", "$id.jpeg").put("thumbnailFileUrl", "http://127.0.0.1:1337/parse/files/$id.jpeg"))
        check(r.optBoolean("success")) { "sendProof: $r" }
        return id
    }

    /** A stored object as the stand-in holds it (master key). */
    fun stored(cls: String, id: String): JSONObject = rest("GET", "/classes/$cls/$id", master = true)

    /** Stored objects of [cls] matching [where] (master key). */
    fun find(cls: String, where: JSONObject): List<JSONObject> {
        val q = java.net.URLEncoder.encode(where.toString(), "UTF-8")
        val r = rest("GET", "/classes/$cls?where=$q", master = true).getJSONArray("results")
        return (0 until r.length()).map { r.getJSONObject(it) }
    }

    fun wallet(user: User): JSONObject = stored("Wallet", user.walletId)

    /** Sets [fields] of a stored object (master key), as time or an operator would. */
    fun update(cls: String, id: String, fields: JSONObject) {
        rest("PUT", "/classes/$cls/$id", fields, master = true)
    }

    // ---- the app ----

    /**
     * Starts the app signed in as [user], closes the VIP offer that a first start may push, as the
     * user would with Back, and taps the feed tab.
     */
    fun startOnFeed(user: User): MainActivity {
        AppHost.signIn(user.email, user.password)
        val main = AppHost.launch() as MainActivity
        if (top(main) is VipDialogFragment) {
            main.onBackPressed()
            AppHost.settle(500)
        }
        // a user with no challenges starts on the open challenges; the bar's first item is the feed
        if (top(main) !is FeedFragment) main.findViewById<ViewGroup>(R.id.bottomMenuBar).getChildAt(0).performClick()
        waitFor<FeedFragment>(main)
        return main
    }

    /** The fragment on top of the current tab's stack (the one whose view is showing). */
    fun top(main: MainActivity): Fragment? =
            main.supportFragmentManager.fragments.lastOrNull { it.isAdded && it.view != null && !it.isDetached && it.id == R.id.container }

    inline fun <reified T : Fragment> waitFor(main: MainActivity, what: String = T::class.java.simpleName): T {
        try {
            AppHost.waitUntil(what = what) { top(main) is T }
        } catch (e: AssertionError) {
            throw AssertionError("${e.message}; showing ${AppHost.describe(main)}, on top ${top(main)}")
        }
        return top(main) as T
    }

    fun list(fragment: Fragment, id: Int = R.id.rvDataList): RecyclerView = fragment.view!!.findViewById(id)

    /** The card of [challengeId] in [list], bound on screen (waits until the list holds it). */
    fun card(list: RecyclerView, challengeId: String): View {
        AppHost.waitUntil(what = "card $challengeId") {
            (list.adapter as? DareListAdapter)?.getDarePositionById(challengeId) != null
        }
        val position = (list.adapter as DareListAdapter).getDarePositionById(challengeId)!!
        list.scrollToPosition(position)
        AppHost.waitUntil(what = "card $challengeId bound") {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1920)
            list.findViewHolderForAdapterPosition(position) != null
        }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Taps [view] until [done]: a screen's buttons act only once its presenter has loaded what they
     * need (the balance, for example), and a tap before that does nothing.
     */
    fun clickUntil(view: View, timeoutMs: Long = 20000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            if (System.currentTimeMillis() > end) throw AssertionError("tapping ${view.resources.getResourceEntryName(view.id)} did nothing")
            view.performClick()
            AppHost.settle(700, 3000)
        }
    }

    /** The row at [position] of [list], bound on screen. */
    fun card0(list: RecyclerView, position: Int): View {
        list.scrollToPosition(position)
        AppHost.waitUntil(what = "row $position bound") {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1920)
            list.findViewHolderForAdapterPosition(position) != null
        }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Opens [dareId]'s details by tapping its card in the feed; waits until the dare is shown. */
    fun openDetailsFromFeed(main: MainActivity, dareId: String): DareDetailFragment {
        val feed = top(main) as FeedFragment
        card(list(feed), dareId).performClick()
        val detail = waitFor<DareDetailFragment>(main)
        AppHost.waitUntil(what = "the dare's top card") {
            (list(detail, R.id.rvDare).adapter as DareListAdapter).getDareById(dareId) != null
        }
        return detail
    }
}
