/*
 * Screen where the user enters an email and a feedback text and sends them through
 * BecomeAStarPresenter, which updates the screen through the BecomeAStarView methods. The
 * presenter is injected in onCreate and handed to Moxy by provideBecomeAStarPresenter. initViews
 * wires up the send button and the text-change streams, then asks the presenter for the user's
 * email. After a successful send, a dialog tagged SUCCESS_FEEDBACK_SEND_DIALOG_TAG is shown, and
 * closing it leaves the screen.
 */
package com.fenrero.fenrero.features.profile.presentation.view.fragment

import android.os.Bundle
import android.view.View
import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.base.presentation.view.AbstractFragment
import com.fenrero.fenrero.features.profile.presentation.presenter.BecomeAStarPresenter
import com.fenrero.fenrero.features.profile.presentation.view.BecomeAStarView
import com.fenrero.fenrero.ui.Dialog
import com.fenrero.fenrero.ui.DialogOnClickListener
import com.jakewharton.rxbinding2.widget.RxTextView
import kotlinx.android.synthetic.main.become_a_star_fragment.*
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import javax.inject.Inject

class BecomeAStarFragment : AbstractFragment(R.layout.become_a_star_fragment), BecomeAStarView,
    DialogOnClickListener {

    @Inject
    @InjectPresenter
    lateinit var mPresenter: BecomeAStarPresenter

    @ProvidePresenter
    fun provideBecomeAStarPresenter(): BecomeAStarPresenter = mPresenter

    companion object {
        fun newInstance(): BecomeAStarFragment = BecomeAStarFragment()
    }

    private object Const {
        const val SUCCESS_FEEDBACK_SEND_DIALOG_TAG = "SUCCESS_FEEDBACK_SEND_DIALOG_TAG"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection must run before super.onCreate: provideBecomeAStarPresenter returns the
        // lateinit mPresenter, and reading it before it is set throws.
        FenreroApp.dataComponent.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle(getString(R.string.my_profile_screen_become_a_star_title))
        initViews()
    }

    override fun initViews() {
        // Both fields are read at click time, so the presenter gets the text as it is when the
        // button is tapped.
        btnSend.setOnClickListener {
            mPresenter.sendData(
                emailEditText.text.toString(),
                etFeedbackBody.text.toString()
            )
        }
        // RxTextView.textChanges emits the current text on subscription and then on every edit.
        mPresenter.checkInputForCharactersCount(
            RxTextView.textChanges(etFeedbackBody),
            RxTextView.textChanges(emailEditText)
        )
        mPresenter.getUserEmail()
    }

    override fun showEmail(email: String?) {
        emailEditText.setText(email)
    }

    override fun hideError() {
        tvError.visibility = View.GONE
    }

    override fun showError(error: String?) {
        tvError.text = error
        tvError.visibility = View.VISIBLE
    }

    override fun showSuccess() {
        // Only the feedback body is cleared; the email is kept.
        etFeedbackBody.setText(null)
        showDialogMessage(
            null,
            getString(R.string.become_a_star_screen_dialog_feedback_sent),
            false,
            null,
            Const.SUCCESS_FEEDBACK_SEND_DIALOG_TAG
        )
    }

    override fun setSendButtonClickable(isClickable: Boolean) {
        btnSend.isEnabled = isClickable
    }

    override fun showCharactersCount(count: String) {
        tvCharactersCount.text = count
    }

    override fun showProgress(show: Boolean) {
        if (show) {
            btnSend.startAnimation()
        } else {
            btnSend.revertAnimation()
        }
        // Blocks taps while the animation runs; setSendButtonClickable uses isEnabled instead, so
        // both must allow a tap.
        btnSend.isClickable = !show
    }

    override fun onCloseButtonClicked(dialog: Dialog?, args: HashMap<String, Any>?) {
        // Only the success dialog reacts; any other tag, or a null dialog, does nothing.
        when (dialog?.tag) {
            Const.SUCCESS_FEEDBACK_SEND_DIALOG_TAG -> activity?.onBackPressed()
        }
    }

    override fun onFirstButtonClicked(dialog: Dialog?, args: HashMap<String, Any>?) {
    }

    override fun onSecondButtonClicked(dialog: Dialog?, args: HashMap<String, Any>?) {
    }
}
