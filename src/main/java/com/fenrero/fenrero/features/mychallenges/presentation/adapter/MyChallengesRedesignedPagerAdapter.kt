/*
 * Supplies the three pages of a fragment pager, each a submenu fragment built from a tab title and
 * a screen key string. The titles are read from string resources once, when the adapter is
 * created, and the same list drives both the tab labels and the page count.
 */
package com.fenrero.fenrero.features.mychallenges.presentation.adapter

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.base.presentation.view.AbstractFragment
import com.fenrero.fenrero.features.mychallenges.presentation.view.MyChallengesSubmenuRedesignedFragment

class MyChallengesRedesignedPagerAdapter(mFragmentManager: FragmentManager) :
    FragmentStatePagerAdapter(mFragmentManager) {
    val mTabsTitles: ArrayList<String> = arrayListOf(
        FenreroApp.getString(R.string.my_challenges_screen_i_play),
        FenreroApp.getString(R.string.my_challenges_screen_i_watch),
        FenreroApp.getString(R.string.my_challenges_screen_multi)
    )

    override fun getItem(position: Int): AbstractFragment {


        // Each position maps to one fixed key, so these indices must stay in step with the order
        // of mTabsTitles.
        return when (position) {
            0 -> {
                MyChallengesSubmenuRedesignedFragment.newInstance(mTabsTitles[0], "getIPlayChallengesScreen")
            }
            1 -> {
                MyChallengesSubmenuRedesignedFragment.newInstance(mTabsTitles[1], "getIWatchChallengesScreen")
            }
            2 -> MyChallengesSubmenuRedesignedFragment.newInstance(mTabsTitles[2], "getMyMultyChallengesScreen")
            else -> {
                // Not reached while getCount returns 3, because the pager asks only for positions
                // below the count.
                throw Exception("to inner fragment with position $position ")
            }
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return mTabsTitles[position]
    }

    override fun getCount(): Int = mTabsTitles.size
}
