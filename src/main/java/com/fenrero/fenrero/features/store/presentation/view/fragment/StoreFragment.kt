/*
 * Hosts the store pages in a ViewPager linked to a tab bar. It recolors the activity's status bar
 * and toolbar to the gold colors while page 0 is shown and to the default colors on any other
 * page. The page to open comes from the "tab" argument, with 0 used when it is missing. The
 * default colors are restored in onDestroyView, so leaving the store does not leave the gold theme
 * behind.
 */
package com.fenrero.fenrero.features.store.presentation.view.fragment

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.base.presentation.view.AbstractFragment
import com.fenrero.fenrero.features.main.presentation.view.MainActivity
import com.fenrero.fenrero.features.store.presentation.adapter.StorePagerAdapter
import com.fenrero.fenrero.features.store.presentation.view.StoreView
import kotlinx.android.synthetic.main.shop_fragment.view.*

class StoreFragment : AbstractFragment(R.layout.shop_fragment), StoreView {

    companion object {

        fun newInstance(tabIndex: Int): StoreFragment {
            return StoreFragment().apply {
                arguments = Bundle().apply {
                    putInt("tab", tabIndex)
                }
            }
        }
    }

    private var mPagerAdapter: StorePagerAdapter? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle(getString(R.string.shop_screen_title))
        initViews()
    }

    override fun initViews() {

        childFragmentManager.let {
            mPagerAdapter = StorePagerAdapter(it, 1)
        }

        requireView().pager.adapter = mPagerAdapter

        requireView().pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // This reads currentItem, which matches position when the callback fires.
            override fun onPageSelected(position: Int) {
                mPagerAdapter?.let {
                    // The first tab is the gold store, the other one uses the default colors
                    val statusBarColor = if(requireView().pager.currentItem == 0) R.color.colorGoldStatusBar else R.color.colorErtStatusBar
                    val toolbarColor = if(requireView().pager.currentItem == 0) R.color.colorGoldToolbar else R.color.colorErtToolbar
                    setTopColors(statusBarColor, toolbarColor)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })

        requireView().tabs.setupWithViewPager(requireView().pager)

        // Opens the requested page without animation. Selecting the page that is already shown
        // does not call onPageSelected, so the colors for page 0 are set just below.
        requireView().pager.setCurrentItem(arguments?.getInt("tab") ?: 0, false)

        requireView().pager.let {
            if(it.currentItem == 0) setTopColors(R.color.colorGoldStatusBar, R.color.colorGoldToolbar)
        }
    }

    override fun onDestroyView() {
        // Runs before super so that requireView inside setTopColors still finds the view.
        setTopColors(R.color.colorErtStatusBar, R.color.colorErtToolbar)
        super.onDestroyView()
    }

    // This skips the bar colors when the host is not a MainActivity, but it still tints the tab
    // indicator. It throws if the fragment is detached from its context.
    private fun setTopColors(statusBarColor: Int, toolbarColor: Int) {
        (activity as? MainActivity)?.let {
            it.setStatusBarColor(statusBarColor)
            it.setToolbarColor(toolbarColor)
        }
        requireView().tabs?.setSelectedTabIndicatorColor(ContextCompat.getColor(context!!, toolbarColor))
    }


}
