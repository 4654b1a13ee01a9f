/*
 * Runs the screen where the user writes their own reason for reporting a dare and sends it.
 * onCreate injects mPresenter from the app's data component. Moxy then obtains the presenter
 * through provideReportOwnReasonPresenter, which gives it the dare id from the fragment arguments.
 * Typing updates a character counter and enables the send button only for non-blank text. The
 * presenter reports progress, errors and success back through the ReportOwnReasonView methods
 * below.
 */
package com.fenrero.fenrero.features.report.view

import android.os.Bundle
import android.view.View

import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.base.presentation.view.AbstractFragment
import com.fenrero.fenrero.features.main.presentation.view.MainActivity
import com.fenrero.fenrero.features.report.presenter.ReportOwnReasonPresenter
import com.jakewharton.rxbinding2.widget.RxTextView

import javax.inject.Inject

import kotlinx.android.synthetic.main.report_own_reason_fragment.*

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class ReportOwnReasonFragment : AbstractFragment(R.layout.report_own_reason_fragment), ReportOwnReasonView {

    @InjectPresenter
    @Inject
    lateinit var mPresenter: ReportOwnReasonPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so that mPresenter is set before anything started
        // there can reach provideReportOwnReasonPresenter; reading the lateinit field earlier
        // would throw.
        FenreroApp.getDataComponent().inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle(getString(R.string.reporting_challenge_screen_other_title))
        initViews()
    }

    override fun initViews() {
        btnSend.setOnClickListener {
            // Sends the untrimmed text, while the counter and the button state use the trimmed
            // value.
            mPresenter.sendReport(etReason.text.toString())
        }
        // Adding the subscription to mRxCompositeDisposable ties its release to that container.
        // textChanges emits the current text on subscribe, so the counter and button start out
        // correct.
        mRxCompositeDisposable.add(
            RxTextView.textChanges(etReason)
                .map {
                    it.toString().trim()
                }
                .doOnNext {
                    // Counts trimmed characters, so "  hi " shows "2/500".
                    setCharactersCount(it.length.toString() + "/500")
                }
                .subscribe {
                    // Whitespace-only input trims to empty and keeps the button disabled.
                    setSendButtonClickable(it.isNotEmpty())
                }
        )
    }


    @ProvidePresenter
    fun provideReportOwnReasonPresenter(): ReportOwnReasonPresenter {
        // Returns whatever setDareId returns as the presenter. The double !! throws unless the
        // fragment was built by newInstance, or otherwise has the id in its arguments.
        return mPresenter.setDareId(arguments!!.getString(Const.DARE_ID_ARG)!!)
    }

    override fun showError(error: String) {
        tvError.visibility = View.VISIBLE
        tvError.text = error
    }

    override fun hideError() {
        tvError.visibility = View.GONE
    }

    override fun showReportSendingProgress(show: Boolean) {
        if (show) {
            btnSend.startAnimation()
        } else {
            btnSend.revertAnimation()
        }
        // Uses isClickable rather than isEnabled, which the text watcher owns, so sending blocks
        // repeat taps without clashing with the empty-text rule.
        btnSend.isClickable = !show
    }

    /**
     * Closing two screens happens only when the host is a MainActivity; under any other host, only
     * the message appears.
     */
    override fun onReportSendSuccess() {
        showBottomMessage(getString(R.string.reporting_challenge_screen_succes_report), false)
        (activity as? MainActivity)?.closeLastTwoScreens()
    }

    private fun setCharactersCount(count: String) {
        tvCharactersCount.text = count
    }

    private fun setSendButtonClickable(isClickable: Boolean) {
        btnSend.isEnabled = isClickable
    }

    companion object {

        /**
         * Puts the id in arguments, which are preserved across fragment recreation and are read
         * back by provideReportOwnReasonPresenter.
         */
        fun newInstance(dareId: String): ReportOwnReasonFragment {
            val fragment = ReportOwnReasonFragment()
            val arguments = Bundle().apply {
                putString(Const.DARE_ID_ARG, dareId)
            }
            fragment.arguments = arguments
            return fragment
        }
    }

    private object Const {
        const val DARE_ID_ARG = "dareId"
    }
}
