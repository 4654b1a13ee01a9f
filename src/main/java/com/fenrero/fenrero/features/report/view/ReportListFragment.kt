/*
 * Shows the list of report options for one dare and forwards the user's choice to
 * ReportListPresenter, which answers through the ReportListView callbacks. The dare id goes from
 * newInstance through the arguments to provideReportListPresenter, where the Dagger-injected
 * presenter receives it. Item clicks go from the adapter to the presenter, which either opens
 * ReportOwnReasonFragment or reports sending progress and success. On success the fragment pops
 * itself off the navigation stack.
 */
package com.fenrero.fenrero.features.report.view

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.base.presentation.view.AbstractListFragment
import com.fenrero.fenrero.features.report.adapter.ReportListAdapter
import com.fenrero.fenrero.features.report.domain.ReportModel
import com.fenrero.fenrero.features.report.presenter.ReportListPresenter
import javax.inject.Inject
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class ReportListFragment : AbstractListFragment<ReportModel>(R.layout.report_list_fragment, bottomNavBarEnabled = true), ReportListView {

    @Inject
    @InjectPresenter
    lateinit var mPresenter: ReportListPresenter

    private var mAdapter: ReportListAdapter? = null

    companion object {

        /**
         * isFromDetailsScreen defaults to false, so onReportSendSuccess then pops only this
         * fragment.
         */
        fun newInstance(dareId: String, isFromDetailsScreen: Boolean = false): ReportListFragment {
            val bundle = Bundle()
            bundle.putString(Const.DARE_ID_ARG, dareId)
            bundle.putBoolean(Const.IS_FROM_DETAIL_SCREEN, isFromDetailsScreen)
            val fragment = ReportListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private object Const {
        const val DARE_ID_ARG = "dareId"
        const val IS_FROM_DETAIL_SCREEN = "isFromDetailScreen"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // provideReportListPresenter reads mPresenter, so the Dagger injection has to run before
        // super.onCreate, where presenter setup may take place.
        FenreroApp.getDataComponent().inject(this)
        super.onCreate(savedInstanceState)
    }

    @ProvidePresenter
    fun provideReportListPresenter(): ReportListPresenter {
        // Both non-null assertions throw if the arguments carry no dare id, which newInstance
        // always puts there.
        val dareId = arguments!!.getString(Const.DARE_ID_ARG)!!
        return mPresenter.setDareId(dareId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle(getString(R.string.reporting_challenge_screen_title))
        initViews()
    }

    override fun showDataList(dataList: List<ReportModel>, isRefresh: Boolean, topLoading: Boolean) {
        // Replaces the adapter contents in full with dataList.
        mAdapter!!.clearList()
        mAdapter!!.addReports(dataList)
    }

    override fun showOwnReportSendScreen(dareId: String) {
        mFragmentNavigation.pushFragment(ReportOwnReasonFragment.newInstance(dareId))
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.onDestroy()
    }

    override fun forceUpdateList() {
        mPresenter.loadData()
    }

    override fun onEmptyListLoaded() {
        mAdapter!!.clearList()
        mAdapter!!.notifyDataSetChanged()
    }

    override fun showReportSendingProgress(show: Boolean) {
        // The progress bar is looked up again on each call, and GONE also frees its layout space.
        view!!.findViewById<FrameLayout>(R.id.progressBar).visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun onReportSendSuccess() {
        val successMessage = getString(R.string.reporting_challenge_screen_succes_report)
        showBottomMessage(successMessage, isError = false)
        val isFromDetail = arguments?.getBoolean(Const.IS_FROM_DETAIL_SCREEN) == true
        // Opened from the details screen, this pops two fragments, this one and the one under it;
        // otherwise it pops only this one.
        val popFragmentCount = if (isFromDetail) 2 else 1
        mFragmentNavigation.popCurrentFragments(popFragmentCount)
    }

    override fun initViews() {
        // The adapter is built once and kept across view recreations, so each call to initViews
        // rebinds the list view to the same instance.
        if (mAdapter == null) {
            mAdapter = ReportListAdapter(context!!) { reportItem ->
                mPresenter.onReportClicked(reportItem)
            }
        }
        mDataList?.adapter = mAdapter
    }
}
