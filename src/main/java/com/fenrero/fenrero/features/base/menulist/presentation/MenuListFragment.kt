/*
 * Shows a fixed list of profile menu entries passed in fragment arguments and opens an entry's
 * screen on tap. newInstance packs the title, analytics screen name and list into a Bundle.
 * onViewCreated logs the screen, sets the title and calls initViews, which attaches the adapter
 * and feeds it the list.
 */
package com.fenrero.fenrero.features.base.menulist.presentation

import android.os.Bundle
import android.view.View

import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.analytics.AnalyticsManager
import com.fenrero.fenrero.controllers.ScreenController
import com.fenrero.fenrero.features.base.menulist.domain.ProfileMenuModel
import com.fenrero.fenrero.features.base.menulist.presentation.adapter.MyProfileMenuAdapter
import com.fenrero.fenrero.features.base.presentation.view.AbstractListFragment

import javax.inject.Inject

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class MenuListFragment : AbstractListFragment<ProfileMenuModel>(bottomNavBarEnabled = true), MenuListView {

    @InjectPresenter
    @Inject
    lateinit var mPresenter: MenuListPresenter

    @Inject
    lateinit var mAnalyticsManager: AnalyticsManager

    private var mAdapter: MyProfileMenuAdapter? = null

    @ProvidePresenter
    fun provideMenuListPresenter() = mPresenter

    companion object {
        private class Const {
            companion object {
                const val TITLE_ARG = "title"
                const val SCREEN_NAME_ARG = "screenName"
                const val MENU_LIST_ARG = "menuList"
            }
        }

        fun newInstance(title: String, menuList: ArrayList<ProfileMenuModel>, screenName: String): MenuListFragment {
            val fragment = MenuListFragment()

            val args = Bundle()
            args.putString(Const.TITLE_ARG, title)
            args.putString(Const.SCREEN_NAME_ARG, screenName)
            args.putParcelableArrayList(Const.MENU_LIST_ARG, menuList)
            fragment.arguments = args

            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate so the lateinit mPresenter is set before anything
        // asks provideMenuListPresenter for it; reading it unset would throw.
        FenreroApp.dataComponent.inject(this)

        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val screenName = arguments?.getString(Const.SCREEN_NAME_ARG)

        if (screenName != null) {
            mAnalyticsManager.onScreenOpened(screenName)
        }

        val title = arguments?.getString(Const.TITLE_ARG) ?: ""
        setTitle(title)
        initViews()
    }

    override fun onEmptyListLoaded() {
    }

    /**
     * updateCurrentList and topLoading are ignored, and initViews must have created mAdapter first
     * or the !! throws.
     */
    override fun showDataList(dataList: List<ProfileMenuModel>, updateCurrentList: Boolean, topLoading: Boolean) {
        mAdapter!!.addMenu(dataList as List<ProfileMenuModel>)
    }

    override fun onDestroy() {
        super.onDestroy()

        mPresenter.onDestroy()
    }

    /**
     * The list comes from arguments and never reloads, so a refresh only hides the top progress.
     */
    override fun forceUpdateList() {
        showTopLoadingProgress(false)
    }

    override fun initViews() {
        if (mAdapter == null) {
            // The adapter is built once and reused when the view is recreated; a tapped item must
            // carry a screen, and the fragment must have navigation and a context.
            mAdapter = MyProfileMenuAdapter {
                mFragmentNavigation!!.pushFragment(
                        ScreenController().newInstance(
                                context!!,
                                it.screen!!
                        )
                )
            }
        }

        mDataList?.adapter = mAdapter

        // The list argument is required, so a fragment not built by newInstance throws here.
        val dataList = arguments?.getParcelableArrayList<ProfileMenuModel>(Const.MENU_LIST_ARG)!!
        showDataList(dataList, true, true)
    }

}
