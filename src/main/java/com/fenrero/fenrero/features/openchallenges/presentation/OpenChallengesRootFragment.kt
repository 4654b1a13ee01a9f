/*
 * Hosts a two-page pager of open-challenge lists that is switched by a FlipTab, with a
 * dollar-balance menu in the toolbar. onViewCreated turns on the options menu, sets a title and
 * calls initViews. initViews attaches the adapter and brings the pager and the tabs in line with
 * mCurrentPageIndex. Tab selections and selectMultiplayerTab both move the pager and update
 * mCurrentPageIndex, so the chosen page survives view recreation. The title taken from the Screen
 * argument is replaced by the fixed screen title once onCreateOptionsMenu runs.
 */
package com.fenrero.fenrero.features.openchallenges.presentation

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import com.fenrero.fenrero.R
import com.fenrero.fenrero.data.model.Screen
import com.fenrero.fenrero.features.base.presentation.view.AbstractFragment
import com.fenrero.fenrero.features.base.ui.DollarBalanceToolbarMenu
import com.fenrero.fenrero.features.openchallenges.presentation.adapter.OpenChallengesRootAdapter
import com.fenrero.fenrero.ui.widgets.FlipTab
import kotlinx.android.synthetic.main.open_challenges_single_multiplayer_fragment.*

class OpenChallengesRootFragment : AbstractFragment(R.layout.open_challenges_single_multiplayer_fragment) {


    // Created once and kept when the view is rebuilt. Its pages are built with
    // childFragmentManager, so they belong to this fragment.
    private var mPagerAdapter: OpenChallengesRootAdapter? = null
    // Page 0 is the left (multiplayer) tab and 1 the right (single) tab. initViews restores both
    // the pager and the FlipTab from this when the view is rebuilt.
    private var mCurrentPageIndex = 0

    // Rebuilt on every onCreateOptionsMenu call and released only in onDestroy, not when the view
    // is destroyed.
    private var mDollarBalanceToolbarMenu: DollarBalanceToolbarMenu? = null


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (arguments?.getBoolean("enableTopMenu") == true) {
            setHasOptionsMenu(true)
        }

        setHasOptionsMenu(true)

        // If the "javaClass" argument is absent or is not a Screen, the safe cast yields null and
        // a null title is passed on.
        val screen: Screen? = arguments?.get("javaClass") as? Screen
        setTitle(screen?.title)

        initViews()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
        inflater.inflate(R.menu.dollars_amount_menu, menu)
        mDollarBalanceToolbarMenu = DollarBalanceToolbarMenu(menu, layoutInflater)
        setTitle(getString(R.string.open_challenges_screen_title))
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onDestroy() {
        mDollarBalanceToolbarMenu?.onDestroy()
        super.onDestroy()
    }

    override fun initViews() {
        if (mPagerAdapter == null) {
            mPagerAdapter = OpenChallengesRootAdapter(childFragmentManager)
        }
        // With two pages, a limit of 2 keeps the fragments of both pages attached while the user
        // switches between them.
        pager.offscreenPageLimit = 2
        pager.adapter = mPagerAdapter

        pager.setCurrentItem(mCurrentPageIndex)
        // Brings the FlipTab in line with the restored page. Index 0 maps to the left tab
        // throughout this class.
        if (mCurrentPageIndex == 0) {
            typeTabs.selectLeftTab(false)
        } else {
            typeTabs.selectRightTab(false)
        }
        typeTabs.setTabSelectedListener(object : FlipTab.TabSelectedListener {

            override fun onTabSelected(isLeftTab: Boolean, tabTextValue: String) {
                val currentTabIndex = if (isLeftTab) 0 else 1
                pager.setCurrentItem(currentTabIndex, true)
                mCurrentPageIndex = currentTabIndex
            }

            override fun onTabReselected(isLeftTab: Boolean, tabTextValue: String) {

            }
        })
    }




    // Needs the view to exist, because pager and typeTabs are looked up through the synthetic view
    // accessors.
    fun selectMultiplayerTab() {
        mCurrentPageIndex = 0
        pager.currentItem = mCurrentPageIndex
        typeTabs.selectLeftTab(true)
    }

    companion object {
        fun newInstance(): OpenChallengesRootFragment {
            return OpenChallengesRootFragment()
        }
    }
}
