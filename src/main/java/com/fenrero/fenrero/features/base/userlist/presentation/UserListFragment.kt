/*
 * Shows a paged list of users on a screen managed by Moxy, with the presenter built from the
 * Screen stored under the "javaClass" argument. A UserListAdapter opens a profile fragment when a
 * user is tapped. The presenter drives the list through the view callbacks: a refresh replaces the
 * adapter contents, later pages are appended, and an empty result clears the list. A request for
 * more data continues paging, while a forced update starts again from the first page.
 */
package com.fenrero.fenrero.features.base.userlist.presentation

import android.os.Bundle
import android.view.View

import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.data.model.Screen
import com.fenrero.fenrero.features.base.DataSource
import com.fenrero.fenrero.features.base.presentation.view.AbstractListFragment
import com.fenrero.fenrero.features.base.userlist.adapter.UserListAdapter
import com.fenrero.fenrero.features.base.userlist.domain.UserModel
import com.fenrero.fenrero.features.profile.presentation.view.fragment.UserProfileFragment

import javax.inject.Inject

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class UserListFragment : AbstractListFragment<UserModel>(bottomNavBarEnabled = true), DataSource, UserListView {

    @Inject
    @InjectPresenter
    lateinit var mPresenter: UserListPresenter
    @ProvidePresenter
    fun provideUserListPresenter(): UserListPresenter {
        // Needs arguments holding a non-null Screen under "javaClass", or the !! throws; the
        // injected instance is configured and returned, so that same object becomes the presenter.
        return mPresenter.setScreenParams(arguments!!.getParcelable<Screen>("javaClass")!!)
    }
    private var mAdapter: UserListAdapter? = null



    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate so that mPresenter is already set when the base
        // class asks provideUserListPresenter for the presenter.
        FenreroApp.getDataComponent().inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle((arguments?.get("javaClass") as Screen).title)
        initViews()
    }

    override fun initViews() {
        // The adapter is built only once and reused when the view is recreated, so users that are
        // already loaded stay in the list.
        if (mAdapter == null) {
            mAdapter = UserListAdapter(context!!, { user -> mFragmentNavigation.pushFragment(
                    UserProfileFragment.newInstance(user.id, user.name))},this)
        }
        mDataList?.adapter = mAdapter
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.onDestroy()
    }

    override fun showDataList(dataList: List<UserModel>, isRefresh: Boolean, topLoading: Boolean) {
        // A refresh clears the adapter before adding the new users, so the first page replaces the
        // old contents; otherwise the users are appended.
        if (isRefresh) {
            mAdapter!!.clearList()
            mAdapter!!.addUsers(dataList)
        } else {
            mAdapter!!.addUsers(dataList)
        }
    }

    override fun onNewDataAdded() {
        // do nothing
    }

    /**
     * Обновление списка
     */
    override fun forceUpdateList() {
        // Passing false makes the presenter reset paging and load the first page again.
        mPresenter.loadData(false)
    }

    override fun onEmptyListLoaded() {
        mAdapter!!.clearList()
        mAdapter!!.notifyDataSetChanged()
    }

    override fun onRequestNewData() {
        // Passing true continues from the stored next-page parameters and keeps the current items.
        mPresenter.loadData(true)
    }
}
