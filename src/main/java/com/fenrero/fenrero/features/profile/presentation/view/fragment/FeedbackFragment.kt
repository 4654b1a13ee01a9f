/*
 * Lets the user type and send feedback, with a Moxy presenter holding the logic and calling back
 * into this view. The presenter is injected by Dagger and handed to Moxy through
 * provideFeedbackPresenter. initViews wires the send button and passes the text-change stream to
 * the presenter, which drives the error text, the character counter, the button state and the
 * success dialog. Closing that dialog leaves the screen.
 */
package com.fenrero.fenrero.features.profile.presentation.view.fragment

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import br.com.simplepass.loadingbutton.customViews.CircularProgressButton
import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.base.presentation.view.AbstractFragment
import com.fenrero.fenrero.features.profile.presentation.presenter.FeedbackPresenter
import com.fenrero.fenrero.features.profile.presentation.view.FeedbackView
import com.fenrero.fenrero.ui.Dialog
import com.fenrero.fenrero.ui.DialogOnClickListener
import com.jakewharton.rxbinding2.widget.RxTextView
import kotlinx.android.synthetic.main.provide_feedback_fragment.*
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import java.util.HashMap
import javax.inject.Inject

class FeedbackFragment : AbstractFragment(R.layout.provide_feedback_fragment), FeedbackView, DialogOnClickListener {

    companion object {
        fun newInstance(): FeedbackFragment {
            val args = Bundle()

            val fragment = FeedbackFragment()
            fragment.arguments = args
            return fragment
        }
    }

    @Inject
    @InjectPresenter
    lateinit var mPresenter: FeedbackPresenter

    /**
     * Moxy obtains the presenter here, so it gets the instance Dagger injected rather than
     * creating a new one.
     */
    @ProvidePresenter
    fun provideFeedbackPresenter(): FeedbackPresenter {
        return mPresenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection must come before super.onCreate, because mPresenter is lateinit and
        // provideFeedbackPresenter would throw if the presenter were requested before it was set.
        FenreroApp.dataComponent.inject(this)

        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setTitle(getString(R.string.feedback_screen_title))
        initViews()
    }

    override fun showError(error: String?) {
        tvError.visibility = View.VISIBLE
        tvError.text = error
    }

    override fun hideError() {
        tvError.visibility = View.GONE
    }

    /**
     * isClickable only blocks taps while sending; isEnabled is set separately by
     * setSendButtonClickable, so the two flags do not overwrite each other.
     */
    override fun showFeedbackSendingProgress(show: Boolean) {
        if (show) btnSend.startAnimation() else btnSend.revertAnimation()

        btnSend.isClickable = !show
    }

    override fun setCharactersCount(count: String) {
        tvCharactersCount.text = count
    }

    override fun setSendButtonClickable(isClickable: Boolean) {
        btnSend.isEnabled = isClickable
    }

    override fun showSuccessDialog() {
        // Clearing the text emits a change on the stream from initViews, so the presenter sees the
        // empty body and can update the counter and button.
        etFeedbackBody.text.clear()
        val message = getString(R.string.feedback_screen_dialog_feedback_sent)
        showDialogMessage(null, message, false, null, Const.SUCCESS_FEEDBACK_SEND_DIALOG_TAG)
    }

    override fun onCloseButtonClicked(dialog: Dialog?, args: HashMap<String, Any>?) {
        // Only the success dialog's tag leads back; any other tag or a null dialog does nothing.
        when (dialog?.tag) {
            Const.SUCCESS_FEEDBACK_SEND_DIALOG_TAG -> activity?.onBackPressed()
        }
    }

    override fun initViews() {
        btnSend.setOnClickListener { mPresenter.sendFeedback(etFeedbackBody.text.toString()) }

        // RxBinding's textChanges emits the current text on subscription and then each edit.
        val editTextChanges = RxTextView.textChanges(etFeedbackBody)
        mPresenter.checkInputForCharactersCount(editTextChanges)
    }

    /**
     * No dialog in this fragment acts on its first or second button.
     */
    override fun onFirstButtonClicked(dialog: Dialog?, args: HashMap<String, Any>?) {
    }

    override fun onSecondButtonClicked(dialog: Dialog?, args: HashMap<String, Any>?) {
    }

    private object Const {
        const val SUCCESS_FEEDBACK_SEND_DIALOG_TAG = "successFeedbackSendDialog"
    }
}
