/*
 * Screen where the user enters an e-mail to restore a password. Injection fills mPresenter, which
 * providePasswordRestorePresenter hands to moxy, and initViews then wires up the text watcher and
 * the click handler. Each edit re-validates the trimmed e-mail through the presenter, and a click
 * sends the raw text to restorePassword. The presenter then drives the view through showError, the
 * progress animation and the success dialog.
 */
package com.fenrero.fenrero.features.initial.presentation.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.base.BaseSingleActivity
import com.fenrero.fenrero.features.initial.presentation.presenter.PasswordRestorePresenter
import com.fenrero.fenrero.features.initial.presentation.view.PasswordRestoreView
import com.jakewharton.rxbinding2.widget.RxTextView

import javax.inject.Inject

import kotlinx.android.synthetic.main.restore_password_activity.*

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import spencerstudios.com.bungeelib.Bungee

class PasswordRestoreActivity : BaseSingleActivity(), View.OnClickListener, PasswordRestoreView {

    override fun onCreate(savedInstanceState: Bundle?) {

        // mPresenter is filled here, before super.onCreate, so providePasswordRestorePresenter
        // does not read the lateinit field uninitialised if the base onCreate asks for the
        // presenter.
        FenreroApp.getDataComponent().inject(this)

        super.onCreate(savedInstanceState)
        setContentView(R.layout.restore_password_activity)
        title = getString(R.string.restore_password_screen_title)

        initViews()
    }

    @Inject
    @InjectPresenter
    lateinit var mPresenter: PasswordRestorePresenter

    @ProvidePresenter
    fun providePasswordRestorePresenter() = mPresenter

    private fun initViews() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        btnSend.setOnClickListener(this)

        // Enable the send button only while the trimmed input is a valid e-mail
        mRxCompositeDisposable.add(
                RxTextView.textChanges(etEmail)
                        .map { it.toString().trim() }
                        .map { mPresenter.checkEmail(it) }
                        .subscribe {
                            hideError()
                            // Each keystroke clears any stale error, such as one from a failed
                            // restore, then enables or disables the button from checkEmail's
                            // boolean.
                            setSendButtonClickable(it)
                        })
    }

    override fun showError(error: String) {
        tvError.visibility = View.VISIBLE
        tvError.text = error
    }

    override fun hideError() {
        if (tvError.visibility == View.VISIBLE) tvError.visibility = View.GONE
    }

    override fun showRestoringPasswordProgress(show: Boolean) {
        if (show) btnSend.startAnimation() else btnSend.revertAnimation()
        // The button stays unclickable while the progress animation runs, so a second tap cannot
        // send another request.
        btnSend.isClickable = !show
    }

    override fun showSuccessDialog(email: String) {
        val title = getString(R.string.restore_password_dialog_title)
        val message = getString(R.string.restore_password_dialog_password_sent, email)
        showDialogMessage(title, message, Const.DEFAULT_DIALOG_TAG)
        // Clearing the field makes the watcher emit again, which re-runs validation and resets the
        // button state.
        etEmail.text?.clear()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        Bungee.slideRight(this)
    }

    override fun setSendButtonClickable(isClickable: Boolean) {
        btnSend.isEnabled = isClickable
    }

    override fun onClick(view: View?) {
        val clickedView = view?.id
        val btnSendId = btnSend.id

        // Only the send button triggers a request, and it passes the untrimmed text, unlike the
        // trimmed value used for validation.
        if (clickedView != null && clickedView == btnSendId)
            mPresenter.restorePassword(etEmail.text.toString())
    }

    companion object {
        fun newIntent(context: Context): Intent = Intent(context, PasswordRestoreActivity::class.java)
    }

    private object Const {
        const val DEFAULT_DIALOG_TAG = "defaultDialog"
    }
}
