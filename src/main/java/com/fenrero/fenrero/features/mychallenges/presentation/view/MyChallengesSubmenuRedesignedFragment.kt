/*
 * Lists the submenu entries of one challenges tab. newInstance stores a tab title and a function
 * string in the arguments. When Moxy asks for the presenter, the fragment hands over the
 * Dagger-injected instance, set up with that function. The presenter sends rows back through
 * showDataList. Swipe-to-refresh, the reload button and forceUpdateList all call the presenter's
 * loadData. Tapping a row pushes the fragment that ScreenController builds for that row's screen.
 */
package com.fenrero.fenrero.features.mychallenges.presentation.view

import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.controllers.ScreenController
import com.fenrero.fenrero.features.base.presentation.view.AbstractListFragment
import com.fenrero.fenrero.features.mychallenges.presentation.MyChallengesSubmenuUiModel
import com.fenrero.fenrero.features.mychallenges.presentation.adapter.MyChallengesSubmenuClickListener
import com.fenrero.fenrero.features.mychallenges.presentation.adapter.MyChallengesSubmenuListAdapter
import com.fenrero.fenrero.features.mychallenges.presentation.presenter.MyChallengesSubmenuRedesignedPresenter
import javax.inject.Inject
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class MyChallengesSubmenuRedesignedFragment :
    AbstractListFragment<MyChallengesSubmenuUiModel>(bottomNavBarEnabled = true),
    View.OnClickListener,
    MyChallengesSubmenuRedesignedView,
    MyChallengesSubmenuClickListener {

    companion object {
        fun newInstance(tabTitle: String, function: String): MyChallengesSubmenuRedesignedFragment {
            val arguments = Bundle()
            arguments.putString(Const.TAB_FUNCTION_ARG, function)
            arguments.putString(Const.TAB_TITLE_ARG, tabTitle)
            val fragment = MyChallengesSubmenuRedesignedFragment()
            fragment.arguments = arguments
            return fragment
        }
    }

    private object Const {
        const val TAB_FUNCTION_ARG = "tab_function"
        const val TAB_TITLE_ARG = "tab_title"
    }

    @InjectPresenter
    @Inject
    lateinit var mPresenter: MyChallengesSubmenuRedesignedPresenter
    @Inject
    lateinit var mScreenController: ScreenController
    private var mAdapter: MyChallengesSubmenuListAdapter? = null

    @ProvidePresenter
    fun provideMyChallengesSubmenuRedesignedPresenter(): MyChallengesSubmenuRedesignedPresenter {
        // The !! requires the function argument set by newInstance. This also relies on mPresenter
        // already being injected, which onCreate does before super.onCreate.
        return mPresenter.setTabFunction(arguments?.getString(Const.TAB_FUNCTION_ARG)!!)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        FenreroApp.dataComponent.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    override fun onResume() {
        super.onResume()
        // Rebinds every row on return to the screen, so rows show any change made while the user
        // was away.
        mAdapter?.notifyDataSetChanged()
    }

    override fun onEmptyListLoaded() {

    }

    override fun initViews() {
        mRootSwipeRefresh!!.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                mPresenter.loadData()
            }
        })
        mReloadScreenButton?.setOnClickListener(this)
    }

    override fun showDataList(dataList: List<MyChallengesSubmenuUiModel>, updateCurrentList: Boolean, topLoading: Boolean) {
        if (mAdapter == null) {
            // The adapter is created once and reused, so later loads go through the same instance
            // via addMenu.
            mAdapter = MyChallengesSubmenuListAdapter(context!!, this)
        }
        mDataList!!.adapter = mAdapter
        // The cast throws unless the presenter delivers an ArrayList.
        mAdapter!!.addMenu(dataList as ArrayList<MyChallengesSubmenuUiModel>)
    }

    private fun setListAnimation() {
        // Loads the left-to-right layout animation and schedules it, so rows animate in on the
        // list's next layout pass.
        val animation = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_left_to_right)
        mDataList?.layoutAnimation = animation
        mDataList?.scheduleLayoutAnimation()
    }

    override fun forceUpdateList() {
        mPresenter.loadData()
    }

    override fun onClick(v: View?) {
        val id: Int = v!!.id

        // Only the reload button triggers a reload; clicks from any other view are ignored.
        if (mReloadScreenButton != null && id == mReloadScreenButton!!.id) {
            mPresenter.loadData()
        }
    }

    override fun onSubMenuClicked(menuItem: MyChallengesSubmenuUiModel) {
        // The tapped row must carry a non-null screen, and the built fragment is pushed onto the
        // current navigation stack.
        mFragmentNavigation.pushFragment(mScreenController.newInstance(context!!, menuItem.screen!!))
    }
}
