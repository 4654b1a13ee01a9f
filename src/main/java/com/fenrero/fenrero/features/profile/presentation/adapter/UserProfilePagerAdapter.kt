/*
 * Supplies a view pager with two list pages for one user's profile: position 0 shows that user's
 * proofs and position 1 their challenges. Each page is a DareListFragment built from a Screen
 * whose Function names the server call and carries the profile user's id plus the signed-in user's
 * id. The page count comes from the constructor, so any count above two makes getItem throw for
 * the extra positions.
 */
package com.fenrero.fenrero.features.profile.presentation.adapter

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.data.model.Function
import com.fenrero.fenrero.data.model.Screen
import com.fenrero.fenrero.data.model.ScreenType
import com.fenrero.fenrero.features.base.darelist.presentation.DareListFragment
import com.fenrero.fenrero.features.base.presentation.view.AbstractFragment
import com.fenrero.fenrero.utils.getCurrentUserId

class UserProfilePagerAdapter(private val mUserId: String,
                              mFragmentManager: FragmentManager,
                              private var mNumOfTabs: Int) :
        FragmentStatePagerAdapter(mFragmentManager) {

    /**
     * Positions of the two pages; getItem and getPageTitle both switch on these values.
     */
    object Tabs {
        const val proofs = 0
        const val challenges = 1
    }

    override fun getItem(position: Int): AbstractFragment {
        return when (position) {
            Tabs.proofs -> {
                // getCurrentUserId() is asserted non-null, so building a page with no signed-in
                // user throws.
                DareListFragment.newInstance (
                        Screen(
                                null,
                                function =
                                Function("getUserProofs", hashMapOf(
                                        "userId" to mUserId,
                                        "currentUserId" to getCurrentUserId()!!
                                )),
                                type = ScreenType.DARE_LIST),
                        enableTopMenu = false)
            }

            Tabs.challenges -> {
                DareListFragment.newInstance (
                        Screen(null, function = Function("getUserDares", hashMapOf(
                                "userId" to mUserId,
                                "currentUserId" to getCurrentUserId()!!
                        )),
                                type = ScreenType.DARE_LIST),
                        enableTopMenu = false)
            }

            else -> throw Exception("to inner fragment with position $position ")
        }
    }

    override fun getCount(): Int = mNumOfTabs

    /**
     * Positions outside the two tabs get no title.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        return when (position) {
            Tabs.proofs -> FenreroApp.getString(R.string.user_profile_screen_proofs)
            Tabs.challenges -> FenreroApp.getString(R.string.user_profile_screen_challenges)
            else -> null
        }
    }
}
