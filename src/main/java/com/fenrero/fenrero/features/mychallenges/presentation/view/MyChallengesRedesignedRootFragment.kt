/*
 * Shows a tabbed pager of challenge lists. newInstance may store a starting tab index in the
 * fragment arguments, and once the view exists initViews selects that page. It then attaches a
 * pager adapter built on the child fragment manager, links the TabLayout to the pager and posts an
 * event that hides the challenges badge. The toolbar gets a dollar balance menu when the options
 * menu is built, and that menu is released in onDestroy.
 */
package com.fenrero.fenrero.features.mychallenges.presentation.view

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.events.HideMyChallengesBadgeEvent
import com.fenrero.fenrero.features.base.presentation.view.AbstractFragment
import com.fenrero.fenrero.features.base.ui.DollarBalanceToolbarMenu
import com.fenrero.fenrero.features.mychallenges.presentation.adapter.MyChallengesRedesignedPagerAdapter
import com.fenrero.fenrero.rx.RxBus
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.my_challenges_redesigned_tab.view.*
import kotlinx.android.synthetic.main.my_challenges_root_fragment.view.*

class MyChallengesRedesignedRootFragment :
    AbstractFragment(R.layout.my_challenges_root_fragment),
    MyChallengesRedesignedRootView {

    companion object {
        fun newInstance(tabIndex: Int? = null): MyChallengesRedesignedRootFragment {
            val arguments = Bundle()
            // The key is only written when a tab index is given; readers then fall back to page 0.
            if (tabIndex != null) {
                arguments.putInt(Const.TAB_INDEX_ARG, tabIndex)
            }
            val fragment = MyChallengesRedesignedRootFragment()
            fragment.arguments = arguments
            return fragment
        }
    }

    private var mPagerAdapter: MyChallengesRedesignedPagerAdapter? = null
    private var mDollarBalanceToolbarMenu: DollarBalanceToolbarMenu? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so injected members are already set when the base
        // class's creation logic runs.
        FenreroApp.dataComponent.inject(this)
        super.onCreate(savedInstanceState)
        // Without this flag onCreateOptionsMenu is never called and the balance menu is never
        // built.
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle(getString(R.string.my_challenges_screen_title))
        initViews()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first drops any items already in the menu, so feed_menu's items are not added
        // twice when the menu is rebuilt.
        menu.clear()
        inflater.inflate(R.menu.feed_menu, menu)
        mDollarBalanceToolbarMenu = DollarBalanceToolbarMenu(menu, layoutInflater)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onDestroy() {
        // The helper only exists once the options menu has been built, so it may still be null
        // here.
        mDollarBalanceToolbarMenu?.onDestroy()
        super.onDestroy()
    }

    override fun initViews() {
        requireView().pager.run {
            // This selection is made before any adapter is attached; setTabs selects the page
            // again once the adapter is in place.
            currentItem = arguments!!.getInt(Const.TAB_INDEX_ARG, 0)
        }
        setTabs()
        RxBus.instance.post(HideMyChallengesBadgeEvent())
    }

    private fun setTabs() {
        try {
            mPagerAdapter =
                MyChallengesRedesignedPagerAdapter(childFragmentManager)
            // Setting the limit to the page count keeps every page's fragment alive. With three
            // pages, all three stay attached while the user swipes.
            requireView().pager.offscreenPageLimit = mPagerAdapter!!.count
            requireView().pager.adapter = mPagerAdapter
            requireView().tabs.setupWithViewPager(requireView().pager)

            requireView().tabs.addOnTabSelectedListener(object : TabLayout.BaseOnTabSelectedListener<TabLayout.Tab?> {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                }

                override fun onTabReselected(p0: TabLayout.Tab?) {
                }

            })
            // Bundle.getInt returns 0 for a missing key, so this value is only null when the
            // fragment has no arguments.
            val tabIndex = arguments?.getInt(Const.TAB_INDEX_ARG)
            if (tabIndex != null) {
                requireView().pager.currentItem = tabIndex
            }
        } catch (ex: Exception) {
            // If any step of the pager setup throws, the screen is closed instead of being left
            // half built.
            onBackPressed()
        }
    }

    @SuppressLint("InflateParams")
    private fun setTab(index: Int, tabTitle: String) {
        // The view is inflated without a parent, which is why the lint warning is suppressed.
        val tabView = LayoutInflater.from(context).inflate(R.layout.my_challenges_redesigned_tab, null)
        tabView.title.text = tabTitle
        (requireView().tabs.getTabAt(index)?.customView as? ViewGroup)?.removeAllViews()
        requireView().tabs.getTabAt(index)?.customView = tabView
    }

    private object Const {
        val TAB_INDEX_ARG = "tabIndex"
    }
}
