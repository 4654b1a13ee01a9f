/*
 * Drives the "My challenges" tab of a signed-in main screen against the backend. Each test first
 * creates a dare through the createDare_v2 cloud function, launches the main screen and switches
 * to the tab by calling its item-click callback. It then works inside the tab's three-page pager:
 * openTab selects a page and waits for its sub-menu to fill, and boundRows turns that sub-menu's
 * adapter into (title, count, view) triples that the tests read or click. AppHost.reset runs after
 * every test.
 */
package com.fenrero.fenrero.features.mychallenges

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.base.darelist.presentation.DareListFragment
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.DareListAdapter
import com.fenrero.fenrero.features.main.presentation.view.MainActivity
import com.fenrero.fenrero.features.mychallenges.presentation.adapter.MyChallengesSubmenuListAdapter
import com.fenrero.fenrero.features.mychallenges.presentation.view.MyChallengesRedesignedRootFragment
import com.fenrero.fenrero.features.mychallenges.presentation.view.MyChallengesSubmenuRedesignedFragment
import com.fenrero.fenrero.host.AppHost
import com.fenrero.fenrero.host.Players
import com.fenrero.fenrero.host.Screens
import com.google.android.material.tabs.TabLayout
import com.parse.ParseCloud
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import android.view.View
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

/** J45–J46: the "My challenges" tab, its three sub-menus, and the lists they open through ScreenController. */
@RunWith(RobolectricTestRunner::class)
class MyChallengesTest {

    @After
    fun tearDown() = AppHost.reset()

    /** A fresh user who dared someone: one challenge to watch, waiting for the opponent. */
    private fun playerWithOneDare(): String {
        // The first sign-up is the opponent; the dare is created after the second one, whose 500
        // gold is more than the 40 gold stake.
        val opponent = Players.signUp("Wes")
        Players.signUp("Ivy", gold = 500)
        // Only the dareId entry of the returned map is read, and the cast fails if it is missing
        // or not a String; the deadline is two days ahead, 2 × 86,400,000 ms = 172,800,000 ms.
        return ParseCloud.callFunction<Map<String, Any>>("createDare_v2", hashMapOf(
                "dareText" to "Moonwalk across the kitchen", "goldStake" to 40, "secondUserId" to opponent.objectId,
                "deadline" to Date(System.currentTimeMillis() + 2 * 86400_000L)))["dareId"] as String
    }

    /**
     * Three waits run in order: for the root fragment, for the pager to reach the chosen page, and
     * for a sub-menu that is visible to the user with more than one row, so a page that is
     * selected but still empty does not count as open.
     */
    private fun openTab(main: MainActivity, index: Int): MyChallengesSubmenuRedesignedFragment {
        val root = Screens.await<MyChallengesRedesignedRootFragment>(main)
        root.requireView().findViewById<TabLayout>(R.id.tabs).getTabAt(index)!!.select()
        AppHost.waitUntil(what = "tab $index") { root.requireView().findViewById<ViewPager>(R.id.pager).currentItem == index }
        return Screens.await(main) { it.isMenuVisible && it.userVisibleHint && rows(it).itemCount > 1 }
    }

    /**
     * Falls back to a new adapter attached to no list while the RecyclerView or its adapter is
     * absent, so the await predicate in openTab always has an object to ask instead of null.
     */
    private fun rows(menu: MyChallengesSubmenuRedesignedFragment): MyChallengesSubmenuListAdapter =
            (menu.view?.findViewById<RecyclerView>(R.id.rvDataList)?.adapter as? MyChallengesSubmenuListAdapter)
                    ?: MyChallengesSubmenuListAdapter(menu.requireContext(), menu)

    /** The sub-menu's rows as the list binds them: (title, count text, row view). */
    private fun boundRows(menu: MyChallengesSubmenuRedesignedFragment): List<Triple<String?, String?, View>> {
        val list = menu.requireView().findViewById<RecyclerView>(R.id.rvDataList)
        val adapter = rows(menu)
        // A fresh holder is created and bound for every position instead of reading the
        // RecyclerView's children, so rows outside the laid-out area are included; these holders
        // are never attached to the list.
        return (0 until adapter.itemCount).map { i ->
            val holder = adapter.createViewHolder(list, adapter.getItemViewType(i))
            adapter.bindViewHolder(holder, i)
            // Either text is null when the row's layout has no such view.
            Triple(holder.itemView.findViewById<TextView>(R.id.tvTitle)?.text?.toString(),
                    holder.itemView.findViewById<TextView>(R.id.tvItemCount)?.text?.toString(), holder.itemView)
        }
    }

    @Test
    fun j45_myChallengesTabsWithTheirSubMenus() {
        playerWithOneDare()
        val main = Screens.launchMain()
        // Calls the bottom bar's callback directly instead of tapping the bar, passing null as the
        // second argument.
        main.onItemClick(MainActivity.Tab.INDEX_MY_CHALLENGES, null)
        // each tab lists its server sub-menu; the dare I sent waits in "I watch"
        for (tab in 0..2) openTab(main, tab)
        // Opening every page first shows that each sub-menu loads; the middle page is then
        // reopened to read its rows.
        val watch = openTab(main, 1)
        // single fails if no row, or more than one, is titled "Waiting", and the one dare created
        // above must give the count text "1".
        val waiting = boundRows(watch).single { it.first == "Waiting" }
        assertEquals("1", waiting.second)
    }

    @Test
    fun j46_subMenuOpensServerDefinedList() {
        val dareId = playerWithOneDare()
        val main = Screens.launchMain()
        main.onItemClick(MainActivity.Tab.INDEX_MY_CHALLENGES, null)
        val watch = openTab(main, 1)
        // The row view is detached from the list, but performClick still runs whatever click
        // listener the adapter bound to it.
        boundRows(watch).single { it.first == "Waiting" }.third.performClick()
        val list = Screens.await<DareListFragment>(main)
        // A missing adapter or an empty first position only means the poll tries again.
        AppHost.waitUntil(what = "the dare in the list") {
            (list.requireView().findViewById<RecyclerView>(R.id.rvDataList)?.adapter as? DareListAdapter)?.getDare(0) != null
        }
        val adapter = list.requireView().findViewById<RecyclerView>(R.id.rvDataList).adapter as DareListAdapter
        // The only dare this user made must be the first entry of the list that the "Waiting" row
        // opens.
        assertEquals(dareId, adapter.getDare(0)!!.challengeId)
    }
}
