/*
 * Shows the third rate-us screen, where the user types feedback and then submits or leaves. The
 * close, submit and cancel buttons share one click handler. Submit stays enabled only while the
 * text is long enough and no send is running. The text goes to the presenter, which reports back
 * through showLoadingProgress and openNextScreen; openNextScreen swaps in the fourth screen. The
 * toolbar is hidden while the view exists, and it is restored along with the bottom bar when the
 * view is destroyed.
 */
package com.fenrero.fenrero.features.rateus.presentation

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar

import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.base.presentation.view.AbstractFragment
import com.fenrero.fenrero.features.main.presentation.view.MainActivity
import com.fujiyuu75.sequent.Animation
import com.fujiyuu75.sequent.Direction
import com.fujiyuu75.sequent.Sequent
import com.jakewharton.rxbinding2.widget.RxTextView

import javax.inject.Inject

import kotlinx.android.synthetic.main.rate_us_third_fragment.*

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class RateUsThirdFragment : AbstractFragment(R.layout.rate_us_third_fragment, 0, false), RateUsThirdView, View.OnClickListener {
    companion object {
        fun newInstance() =
                RateUsThirdFragment()
    }

    /**
     * Filled by the data component in onCreate, then handed to Moxy through providePresenter, so
     * Moxy keeps this injected instance rather than building its own.
     */
    @Inject
    @InjectPresenter
    lateinit var presenter: RateUsThirdPresenter

    @ProvidePresenter
    fun providePresenter() = presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate so the lateinit presenter is set before anything
        // asks providePresenter for it; reading it earlier would throw
        // UninitializedPropertyAccessException.
        FenreroApp.dataComponent.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        (activity as? MainActivity)?.hideToolbar()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            ivClose.id -> closeToPreviousScreen()
            // Sends the raw text; the presenter does the trimming and adds the source prefix.
            btnSubmit.id -> presenter.sendFeedback(requireView().findViewById<EditText>(R.id.etFeedbackBody).text.toString())
            btnCancel.id -> closeToPreviousScreen()
        }
    }

    override fun openNextScreen() {
        mFragmentNavigation.replaceFragment(RateUsFourthFragment.newInstance())
    }

    override fun showLoadingProgress(show: Boolean) {
        // Disabling Submit while sending stops a double send. The text watcher keeps it disabled
        // while the progress bar is shown.
        requireView().findViewById<Button>(R.id.btnSubmit).isEnabled = !show
        requireView().findViewById<ProgressBar>(R.id.pbProgress).visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun initViews() {
        Sequent.origin(requireView().findViewById(R.id.rootContent))
                .duration(400)
                .flow(Direction.RANDOM)
                .anim(context, Animation.FADE_IN_LEFT)
                .start()

        ivClose.setOnClickListener(this)
        btnSubmit.setOnClickListener(this)
        btnCancel.setOnClickListener(this)

        // Submit is only enabled once the trimmed feedback is longer than 5 characters
        mRxCompositeDisposable.add(
                RxTextView.textChanges(requireView().findViewById<EditText>(R.id.etFeedbackBody))
                        .map { it.toString().trim() }
                        .subscribe {
                            // For example, "  hello  " trims to five characters and keeps Submit
                            // off, while "hello!" has six and enables it, unless the progress bar
                            // is showing.
                            requireView().findViewById<Button>(R.id.btnSubmit).isEnabled = it.length > 5 &&
                                    requireView().findViewById<ProgressBar>(R.id.pbProgress).visibility != View.VISIBLE
                        }
        )
    }

    private fun closeToPreviousScreen() {
        activity?.onBackPressed()
    }

    /**
     * Undoes the toolbar hiding done in onViewCreated, and also shows the bottom navigation bar.
     */
    override fun onDestroyView() {
        (activity as? MainActivity)?.showToolbar()
        (activity as? MainActivity)?.showBottomNavigationBar()
        super.onDestroyView()
    }
}
