/*
 * Collects a gold amount, previews its dollar value and starts the conversion. Each text change is
 * parsed and passed to the presenter's checkGoldInput. The boolean it returns drives both the
 * continue button and the dollar amount row. The presenter answers through the view methods below
 * to set text, show errors and progress, and on success move to the result screen.
 */
package com.fenrero.fenrero.features.profile.presentation.view.fragment

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.widget.TextView

import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.base.presentation.view.AbstractFragment
import com.fenrero.fenrero.features.base.ui.DollarBalanceToolbarMenu
import com.fenrero.fenrero.features.main.presentation.view.MainActivity
import com.fenrero.fenrero.features.profile.presentation.presenter.GoldToDollarConvertPresenter
import com.fenrero.fenrero.features.profile.presentation.view.GoldToDollarConvertView
import com.fenrero.fenrero.utils.changeVisibility
import com.jakewharton.rxbinding2.widget.RxTextView

import javax.inject.Inject

import kotlinx.android.synthetic.main.gold_convert_to_dollar_fragment.view.*

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class GoldToDollarConvertFragment : AbstractFragment(R.layout.gold_convert_to_dollar_fragment, mBottomNavBarEnabled = false), GoldToDollarConvertView {

    @Inject
    @InjectPresenter
    lateinit var mPresenter: GoldToDollarConvertPresenter

    private var mDollarBalanceToolbarMenu: DollarBalanceToolbarMenu? = null

    @ProvidePresenter
    fun providePresenter() = mPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so the lateinit mPresenter is already set if the base class
        // calls providePresenter during its own onCreate; reading it any earlier would throw.
        FenreroApp.getDataComponent().inject(this)
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first stops items from the activity or from an earlier call piling up on top of
        // the feed menu.
        menu.clear()
        inflater.inflate(R.menu.feed_menu, menu)
        mDollarBalanceToolbarMenu =
            DollarBalanceToolbarMenu(menu, layoutInflater)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun initViews() {
        setTitle(getString(R.string.gold_convert_screen_title))
        mRxCompositeDisposable.add(
            RxTextView
                .textChanges(requireView().etAmount)
                .map { it.toString().trim().toIntOrNull() ?: 0 }
                .map { mPresenter.checkGoldInput(it) }
                .subscribe {
                    // One flag does two jobs: a valid amount both enables continue and reveals the
                    // converted dollar amount.
                    setContinueButtonClickable(it)
                    showConvertedToDollarsAmount(it)
                }
        )
        requireView().btnContinue.setOnClickListener {
            // The amount is parsed again from the field when the button is clicked. Unlike the
            // watcher's toIntOrNull, toInt has no fallback to 0.
            val amount = requireView().etAmount.text.toString().trim()
            mPresenter.convert(amount.toInt())
        }
        requireView().maxButton.setOnClickListener {
            mPresenter.onMaxButtonClicked()
        }
    }

    override fun setConvertedToDollarsAmount(dollarAmount: String) {
       requireView().tvDollarAmount.text = dollarAmount
    }

    override fun showConvertedToDollarsAmount(show: Boolean) {
        // INVISIBLE rather than GONE keeps the row's space, so the layout does not shift as the
        // input becomes valid or invalid.
        requireView().rootDollarAmount.visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    override fun setContinueButtonClickable(clickable: Boolean) {
        requireView().btnContinue.isEnabled = clickable
    }

    override fun onConvertationSuccess(goldSpent: String, dollarEarned: String) {
        (activity as? MainActivity)?.hideToolbar()
        mFragmentNavigation.replaceFragment(
            GoldToDollarConvertResultFragment.newInstance(
                goldSpent,
                dollarEarned
            )
        )
    }

    override fun showConvertationProgress(show: Boolean) {
        requireView().blockedScreenProgress.changeVisibility(show)
        // Only clickability changes, so the button keeps its enabled look while the progress
        // overlay is shown.
        requireView().btnContinue.isClickable = !show
    }

    override fun showGoldAmountInputError(error: String) {
        requireView().tvError.visibility = View.VISIBLE
        requireView().tvError.text = error
    }

    override fun setGoldInputAmount(gold: String) {
        // Setting the text fires the textChanges watcher, so a filled-in value is checked the same
        // way as typed input.
        requireView().etAmount.setText(gold, TextView.BufferType.EDITABLE)
    }

    override fun hideGoldAmountInputError() {
        if (requireView().tvError.visibility == View.VISIBLE) {
            requireView().tvError.visibility = View.GONE
        }
    }

    companion object {
        fun newInstance() = GoldToDollarConvertFragment()
    }
}
