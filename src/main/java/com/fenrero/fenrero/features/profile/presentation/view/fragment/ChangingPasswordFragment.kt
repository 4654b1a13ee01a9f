/*
 * Collects an old and a new password, enables the change button only while the presenter accepts
 * both values, and passes them to ChangingPasswordPresenter when the button is tapped. The
 * presenter comes from the app's data component and reaches Moxy through
 * provideChangingPasswordPresenter, so injection must come first in onCreate. The presenter
 * reports back through the ChangingPasswordView methods, which show or hide errors, animate the
 * button and open a success dialog. Closing a dialog whose tag matches the success tag leaves the
 * screen through the activity's back action.
 */
package com.fenrero.fenrero.features.profile.presentation.view.fragment

import android.os.Bundle
import android.view.View
import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.base.presentation.view.AbstractFragment
import com.fenrero.fenrero.features.profile.presentation.presenter.ChangingPasswordPresenter
import com.fenrero.fenrero.features.profile.presentation.view.ChangingPasswordView
import com.fenrero.fenrero.ui.Dialog
import com.fenrero.fenrero.ui.DialogOnClickListener
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import javax.inject.Inject
import kotlinx.android.synthetic.main.changing_password_fragment.*
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class ChangingPasswordFragment : AbstractFragment(R.layout.changing_password_fragment), ChangingPasswordView,
    DialogOnClickListener {

    /**
     * The data component writes this field in onCreate, and the generated binder writes it again
     * in bind. provideChangingPasswordPresenter returns this same field.
     */
    @Inject
    @InjectPresenter
    lateinit var mPresenter: ChangingPasswordPresenter

    @ProvidePresenter
    fun provideChangingPasswordPresenter(): ChangingPasswordPresenter {
        return mPresenter
    }

    companion object {
        fun newInstance(): ChangingPasswordFragment {
            val args = Bundle()
            val fragment = ChangingPasswordFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private object Const {
        const val SUCCESS_CHANGING_PASSWORD_DIALOG_TAG = "successChangingEmailDialog"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate because the provider reads the lateinit
        // mPresenter, and reading it before it is set would throw.
        FenreroApp.dataComponent.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle(getString(R.string.changing_password_screen_title))
        initViews()
    }

    override fun showError(error: String) {
        with(tvError) {
            visibility = View.VISIBLE
            text = error
        }
    }

    override fun hideError() {
        with(tvError) {
            visibility = View.GONE
        }
    }

    /**
     * isClickable is turned off while the button animates so that taps cannot send a second
     * request. isEnabled is set separately by the input check and
     * setChangePasswordButtonClickable.
     */
    override fun showLoadingProgress(show: Boolean) {
        if (show) {
            btnChangePassword.startAnimation()
        } else {
            btnChangePassword.revertAnimation()
        }
        btnChangePassword.isClickable = !show
    }

    override fun setChangePasswordButtonClickable(isClickable: Boolean) {
        btnChangePassword.isEnabled = isClickable
    }

    override fun showSuccessDialog() {
        showDialogMessage(getString(R.string.changing_password_screen_title),
            getString(R.string.changing_password_screen_dialog_password_changed),
            false, null, Const.SUCCESS_CHANGING_PASSWORD_DIALOG_TAG)
    }

    override fun onCloseButtonClicked(dialog: Dialog?, args: HashMap<String, Any?>?) {
        // A null dialog or any tag other than the success tag matches nothing, so those dialogs
        // close without navigation.
        when (dialog?.tag) {
            Const.SUCCESS_CHANGING_PASSWORD_DIALOG_TAG -> {
                activity?.onBackPressed()
            }
        }
    }

    override fun onFirstButtonClicked(dialog: Dialog?, args: HashMap<String, Any?>?) {}

    override fun onSecondButtonClicked(dialog: Dialog?, args: HashMap<String, Any?>?) {}

    override fun initViews() {
        btnChangePassword.setOnClickListener {
            mPresenter.changePassword(etOldPassword.text.toString(), etNewPassword.text.toString())
        }

        // combineLatest starts emitting only once both fields have produced text, and textChanges
        // supplies each field's current text on subscription, so the check runs immediately and
        // then on each keystroke in either field. Every run clears any visible error before asking
        // the presenter.
        mRxCompositeDisposable.add(
            Observable.combineLatest(
                RxTextView.textChanges(etOldPassword),
                RxTextView.textChanges(etNewPassword),
                BiFunction { oldPassword: CharSequence, newPassword: CharSequence ->
                    hideError()
                    // The presenter's Boolean result is applied to btnChangePassword.isEnabled in
                    // the subscriber below.
                    mPresenter.checkInputFields(oldPassword.toString(), newPassword.toString())
                }).subscribe { isDataCorrect ->
                btnChangePassword.isEnabled = isDataCorrect
            }
        )
    }
}
