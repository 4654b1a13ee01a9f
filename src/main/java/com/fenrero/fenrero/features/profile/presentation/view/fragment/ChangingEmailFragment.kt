/*
 * Collects a new email and a password, enables the change button only while the presenter judges
 * both inputs acceptable, and passes them to ChangingEmailPresenter when the button is tapped. The
 * presenter is injected by the app's data component and handed to Moxy through
 * provideChangingEmailPresenter, so injection has to happen first in onCreate. The presenter then
 * drives the screen through the ChangingEmailView methods: error text, the button's progress
 * animation and a success dialog. Closing that dialog, recognised by its tag, leaves the screen
 * through the activity's back action.
 */
package com.fenrero.fenrero.features.profile.presentation.view.fragment

import android.os.Bundle
import android.view.View
import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.base.presentation.view.AbstractFragment
import com.fenrero.fenrero.features.profile.presentation.presenter.ChangingEmailPresenter
import com.fenrero.fenrero.features.profile.presentation.view.ChangingEmailView
import com.fenrero.fenrero.ui.Dialog
import com.fenrero.fenrero.ui.DialogOnClickListener
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import javax.inject.Inject
import kotlinx.android.synthetic.main.changing_email_fragment.*
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class ChangingEmailFragment : AbstractFragment(R.layout.changing_email_fragment), ChangingEmailView,
    DialogOnClickListener {

    /**
     * The data component writes this field in onCreate, and the generated binder writes it again
     * in bind. provideChangingEmailPresenter returns this field, so the presenter Moxy holds is
     * the injected one.
     */
    @Inject
    @InjectPresenter
    lateinit var mPresenter: ChangingEmailPresenter

    @ProvidePresenter
    fun provideChangingEmailPresenter(): ChangingEmailPresenter {
        return mPresenter
    }

    companion object {
        fun newInstance(): ChangingEmailFragment {
            val args = Bundle()
            val fragment = ChangingEmailFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private object Const {
        const val SUCCESS_CHANGING_EMAIL_DIALOG_TAG = "successChangingEmailDialog"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // This runs before super.onCreate so that mPresenter is set before the binder can call
        // provideChangingEmailPresenter. Reading the lateinit field earlier would throw.
        FenreroApp.dataComponent.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle(getString(R.string.changing_email_screen_title))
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
     * isClickable is cleared during the animation so further taps cannot start a second request.
     * isEnabled stays under the control of the input check, so the two flags work independently.
     */
    override fun showChangingEmailProgress(show: Boolean) {
        if (show) {
            btnChangeEmail.startAnimation()
        } else {
            btnChangeEmail.revertAnimation()
        }
        btnChangeEmail.isClickable = !show
    }

    override fun setChangeEmailButtonClickable(isClickable: Boolean) {
        btnChangeEmail.isEnabled = isClickable
    }

    override fun showSuccessDialog() {
        showDialogMessage(getString(R.string.changing_email_screen_title),
            getString(R.string.changing_email_screen_dialog_email_changed),
            false, null, Const.SUCCESS_CHANGING_EMAIL_DIALOG_TAG)
    }

    override fun onCloseButtonClicked(dialog: Dialog?, args: HashMap<String, Any?>?) {
        // A null dialog gives a null tag and matches no branch. A dialog with any other tag is
        // also ignored.
        when (dialog?.tag) {
            Const.SUCCESS_CHANGING_EMAIL_DIALOG_TAG -> {
                activity?.onBackPressed()
            }
        }
    }

    override fun onFirstButtonClicked(dialog: Dialog?, args: HashMap<String, Any?>?) {}

    override fun onSecondButtonClicked(dialog: Dialog?, args: HashMap<String, Any?>?) {}

    override fun initViews() {
        btnChangeEmail.setOnClickListener {
            mPresenter.changeEmail(etEmail.text.toString(), etPassword.text.toString())
        }

        // combineLatest emits only after both text streams have emitted. textChanges emits the
        // current text on subscription, so the check runs once immediately and then on every edit
        // in either field. For example, typing one character in etPassword pairs it with the
        // latest etEmail text. Each run first clears any error that is shown.
        mRxCompositeDisposable.add(
            Observable.combineLatest(
                RxTextView.textChanges(etEmail),
                RxTextView.textChanges(etPassword),
                BiFunction { userEmail: CharSequence, userPassword: CharSequence ->
                    hideError()
                    // The Boolean returned here becomes the button's isEnabled value in subscribe.
                    mPresenter.checkInputFields(userEmail.toString(), userPassword.toString())
                }).subscribe { isDataCorrect ->
                btnChangeEmail.isEnabled = isDataCorrect
            }
        )
    }
}
