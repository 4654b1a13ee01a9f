/*
 * Drives the store's tabbed pager, where position 0 maps to NEWStoreGoldFragment and the gold-tab
 * title; the tab count is whatever value the caller passes in.
 */
package com.fenrero.fenrero.features.store.presentation.adapter

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.base.presentation.view.AbstractFragment
import com.fenrero.fenrero.features.store.presentation.view.fragment.NEWStoreGoldFragment

class StorePagerAdapter(mFragmentManager: FragmentManager, private var mNumOfTabs: Int) :
        FragmentStatePagerAdapter(mFragmentManager) {

    @Suppress("MemberVisibilityCanBePrivate")
    object Tabs {
        const val GOLD_TAB = 0
        const val TAB_INDEX = "tab"
    }

    override fun getItem(position: Int): AbstractFragment {
        return when (position) {
            // Builds a new fragment on every call; any position other than GOLD_TAB throws, so
            // getCount must not exceed 1.
            Tabs.GOLD_TAB -> NEWStoreGoldFragment.newInstance()
            else -> throw Exception("to inner fragment with position $position ")
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return when (position) {
            // Every other position gets a null title instead of throwing.
            Tabs.GOLD_TAB -> FenreroApp.getString(R.string.shop_screen_tab_buy_gold)
            else -> null
        }
    }

    override fun getCount(): Int = mNumOfTabs

}
