/*
 * Supplies the two pages of the open-challenges pager: position 0 is the multiplayer fragment and
 * position 1 the single one. Both fragments are created once with the adapter, and getItem returns
 * those same instances; only the current page is resumed.
 */
package com.fenrero.fenrero.features.openchallenges.presentation.adapter

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.fenrero.fenrero.features.base.presentation.view.AbstractFragment
import com.fenrero.fenrero.features.openchallenges.presentation.OpenChallengesMultiplayerFragment
import com.fenrero.fenrero.features.openchallenges.presentation.OpenChallengesSingleFragment

class OpenChallengesRootAdapter(mFragmentManager: FragmentManager) :
    FragmentStatePagerAdapter(mFragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Has to match the size of mFragments, since getItem indexes that list directly.
     */
    private val mTabsCount = 2
    private val mFragments: List<AbstractFragment> =
        listOf(
            (OpenChallengesMultiplayerFragment.newInstance()),
            (OpenChallengesSingleFragment.newInstance())
        )

    override fun getItem(position: Int): AbstractFragment = mFragments[position]

    override fun getCount(): Int = mTabsCount
}
