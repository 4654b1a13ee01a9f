/*
 * Shows the leaderboard screen. A Dagger-injected LeaderBoardPresenter is handed to Moxy and
 * drives the LeaderBoardView callbacks, which toggle the progress bar, show the loading error or
 * fill the RecyclerView. Row taps come back through provideClickedUserId and push that user's
 * profile. The toolbar carries a dollar-balance menu that lives until onDestroy.
 */
package com.fenrero.fenrero.features.profile.presentation.view.fragment

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.base.presentation.view.AbstractFragment
import com.fenrero.fenrero.features.base.ui.DollarBalanceToolbarMenu
import com.fenrero.fenrero.features.main.presentation.view.MainActivity
import com.fenrero.fenrero.features.profile.data.LeaderBoardUserModel
import com.fenrero.fenrero.features.profile.presentation.adapter.LeaderBoardUserIdProvider
import com.fenrero.fenrero.features.profile.presentation.adapter.LeaderboardAdapter
import com.fenrero.fenrero.features.profile.presentation.presenter.LeaderBoardPresenter
import com.fenrero.fenrero.features.profile.presentation.view.LeaderBoardView
import javax.inject.Inject
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class LeaderBoardFragment
    : AbstractFragment(R.layout.leaderboard_fragment, 0, false), LeaderBoardUserIdProvider, LeaderBoardView {

    // Dagger sets this in onCreate, and provideLeaderBoardPresenter returns it to Moxy. Moxy's
    // binder may assign it again later.
    @Inject
    @InjectPresenter
    lateinit var mPresenter: LeaderBoardPresenter

    private var mAdapter: LeaderboardAdapter? = null
    private var mDollarBalanceToolbarMenu: DollarBalanceToolbarMenu? = null

    companion object {
        fun newInstance() = LeaderBoardFragment()
    }

    @ProvidePresenter
    fun provideLeaderBoardPresenter(): LeaderBoardPresenter {
        return mPresenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection must come before super.onCreate and any presenter lookup.
        // provideLeaderBoardPresenter reads this lateinit field and throws
        // UninitializedPropertyAccessException if it is still unset.
        FenreroApp.dataComponent.inject(this)
        super.onCreate(savedInstanceState)
        // Without this call, onCreateOptionsMenu is never invoked for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle(getString(R.string.leaderboard_screen_title))
        initViews()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing drops items already in the menu, so only the dollar-balance menu remains.
        menu.clear()
        inflater.inflate(R.menu.dollars_amount_menu, menu)

        val layoutInflater = layoutInflater
        // A new wrapper is created each time the menu is rebuilt, and onDestroy releases only the
        // latest one.
        mDollarBalanceToolbarMenu = DollarBalanceToolbarMenu(menu, layoutInflater)

        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onPointsInfoHintClicked() {
    }

    override fun onDestroy() {
        mDollarBalanceToolbarMenu?.onDestroy()
        super.onDestroy()
    }

    override fun showProgress(show: Boolean) {
        // Any earlier error message is hidden first. GONE makes the hidden bar take no layout
        // space.
        showScreenLoadingErrorMessage(false)
        requireView().findViewById<ProgressBar>(R.id.rootTransparentLoadingProgress).visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun showError() {
        showScreenLoadingErrorMessage(true)
    }

    override fun setLeaderBoardData(users: LinkedHashMap<Int, LeaderBoardUserModel>) {
        showScreenLoadingErrorMessage(false)
        // Each call replaces the adapter. The LinkedHashMap keeps the presenter's insertion order,
        // and passing this lets row taps reach provideClickedUserId.
        mAdapter = LeaderboardAdapter(users, this)
        requireView().findViewById<RecyclerView>(R.id.leaderBoardRecyclerView).adapter = mAdapter
    }

    override fun provideClickedUserId(id: String, title: String?) {
        mFragmentNavigation.pushFragment(UserProfileFragment.newInstance(id, title))
    }

    override fun initViews() {
        setTitle(getString(R.string.leaderboard_screen_title))
        // If mReloadScreenButton is null, no retry is wired.
        mReloadScreenButton?.setOnClickListener { mPresenter.loadUsersList() }
        // The purchase dialog opens only when the host is MainActivity; elsewhere the tap does
        // nothing.
        requireView().findViewById<FrameLayout>(R.id.btnBoost).setOnClickListener {
            (activity as? MainActivity)?.showInAppPurchaseDialog("in_app_leaderboard_1")
        }
    }

}
