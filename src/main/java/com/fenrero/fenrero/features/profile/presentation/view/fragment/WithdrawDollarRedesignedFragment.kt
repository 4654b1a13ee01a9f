/*
 * Runs the same withdrawal flow as WithdrawDollarFragment with its own layout, title and error
 * texts, again as the WithdrawDollarView of WithdrawDollarPresenter. After injection in onCreate
 * and Moxy binding, initViews sends each edit of the email and amount fields to the presenter's
 * check, which enables or disables the button. A click passes both texts to withdraw. Progress,
 * errors and the success dialog come back through the view methods, and the dialog's OK button
 * returns from this screen.
 */
package com.fenrero.fenrero.features.profile.presentation.view.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import br.com.simplepass.loadingbutton.customViews.CircularProgressButton
import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.base.presentation.view.AbstractFragment
import com.fenrero.fenrero.features.profile.presentation.presenter.WithdrawDollarPresenter
import com.fenrero.fenrero.features.profile.presentation.view.WithdrawDollarView
import com.fenrero.fenrero.ui.Dialog
import com.fenrero.fenrero.ui.DialogOnClickListener
import com.fenrero.fenrero.ui.widgets.FixedTextInputEditText
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import javax.inject.Inject
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class WithdrawDollarRedesignedFragment: AbstractFragment(R.layout.withdraw_redesigned_fragment), WithdrawDollarView,
    DialogOnClickListener {

    companion object {
        /**
         * Unlike WithdrawDollarFragment.newInstance, this leaves arguments null.
         */
        fun newInstance() = WithdrawDollarRedesignedFragment()
    }

    @Inject
    @InjectPresenter
    lateinit var mPresenter: WithdrawDollarPresenter

    /**
     * Returns the injected field, so Moxy must not ask for it before onCreate has injected it.
     */
    @ProvidePresenter
    fun providePresenter() = mPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs first so that the lateinit mPresenter holds a value before super.onCreate, which
        // may request it through providePresenter.
        FenreroApp.dataComponent.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    /**
     * Every view lookup here needs requireView, so this is called from onViewCreated and not
     * earlier.
     */
    override fun initViews() {
        setFieldsObservable()
        setTitle(getString(R.string.withdraw_dollar_redesigned_title))
        requireView().findViewById<CircularProgressButton>(R.id.btnWithdraw).setOnClickListener {
            mPresenter.withdraw(
                requireView().findViewById<FixedTextInputEditText>(R.id.etEmail).text.toString(),
                requireView().findViewById<FixedTextInputEditText>(R.id.etAmount).text.toString()
            )
        }
    }

    override fun showWithdrawButtonProgress(show: Boolean) {
        when(show) {
            true -> requireView().findViewById<CircularProgressButton>(R.id.btnWithdraw).startAnimation()
            false -> requireView().findViewById<CircularProgressButton>(R.id.btnWithdraw).revertAnimation()
        }
        // Clickable and enabled are separate flags; while progress shows, clicks are blocked
        // whatever enabled state setWithdrawButtonClickable last applied.
        requireView().findViewById<CircularProgressButton>(R.id.btnWithdraw).isClickable = !show
    }

    override fun setWithdrawButtonClickable(isClickable: Boolean) {
        requireView().findViewById<CircularProgressButton>(R.id.btnWithdraw).isEnabled = isClickable
    }

    override fun showError(error: Int) {
        requireView().findViewById<TextView>(R.id.tvError).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tvError).text = getString(error)

    }

    override fun showError(error: String) {
        requireView().findViewById<TextView>(R.id.tvError).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tvError).text = error
    }

    override fun hideError() {
        // Only VISIBLE changes to GONE; INVISIBLE and GONE stay as they are.
        when(requireView().findViewById<TextView>(R.id.tvError).visibility) {
            View.VISIBLE -> requireView().findViewById<TextView>(R.id.tvError).visibility = View.GONE
        }
    }

    override fun showMinimumWithdrawAmountError(minWithdraw: String) {
        // The minimum fills the format argument of the redesigned resource text, which is then
        // shown like any other error.
        showError(getString(R.string.withdraw_dollar_redesigned_minimum_cash_amount, minWithdraw))
    }

    override fun showInsufficientFundsError(currentBalance: String) {
        showError(getString(R.string.withdraw_dollar_redesigned_insufficient_funds, currentBalance))
    }

    override fun showSuccessWithdrawDialog() {
        showOneButtonRedDialogMessage(
            R.drawable.success_dollar_withdraw,
            getString(R.string.withdraw_dollar_success_dialog_title),
            getString(R.string.withdraw_dollar_success_dialog_content),
            false,
            false,
            getString(R.string.dialog_ok),
            HashMap(),
            Const.SUCCESS_WITHDRAW_DIALOG_TAG
        )
    }

    /**
     * Only the success dialog's tag acts: the dialog is dismissed, then the screen navigates back.
     * A null dialog or any other tag does nothing.
     */
    override fun onFirstButtonClicked(dialog: Dialog?, args: HashMap<String, Any>?) {
        when(dialog?.tag) {
            Const.SUCCESS_WITHDRAW_DIALOG_TAG -> {
                dialog.dismiss()
                activity?.onBackPressed()
            }
        }
    }

    override fun onSecondButtonClicked(dialog: Dialog?, args: HashMap<String, Any>?) {

    }

    /**
     * textChanges emits each field's current text on subscribe, so combineLatest has both values
     * at once and runs the check immediately. After that, an edit in one field re-runs the check
     * with the other field's last text; for example, changing only the amount keeps the typed
     * email.
     */
    private fun setFieldsObservable() {
        mRxCompositeDisposable.add(
            Observable.combineLatest(
                RxTextView.textChanges(requireView().findViewById<FixedTextInputEditText>(R.id.etEmail)),
                RxTextView.textChanges(requireView().findViewById<FixedTextInputEditText>(R.id.etAmount)),
                BiFunction<CharSequence, CharSequence, Boolean> {
                        // The returned Boolean is what setWithdrawButtonClickable applies as the
                        // button's enabled state.
                        email, amount -> mPresenter.checkInputFieldsAndShowError(email.toString(), amount.toString())
                }
            ).subscribe { b ->
                setWithdrawButtonClickable(b)
            }
        )
    }

    private object Const {
        const val SUCCESS_WITHDRAW_DIALOG_TAG = "successWithdrawDialog"
    }

}
