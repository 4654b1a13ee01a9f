/*
 * Shows an information page whose HTML text arrives from OtherInformationPresenter through
 * setContent. The user's dollar deposit balance is filled into that text, and its links are made
 * clickable. Dagger injects the presenter in onCreate, and provideOtherInformationPresenter hands
 * it to Moxy. initViews sets the title and a tap handler that shows a fixed bottom message.
 */
package com.fenrero.fenrero.features.profile.presentation.view.fragment

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.base.presentation.view.AbstractFragment
import com.fenrero.fenrero.features.profile.presentation.presenter.OtherInformationPresenter
import com.fenrero.fenrero.features.profile.presentation.view.OtherInformationView
import com.fenrero.fenrero.utils.getDollarDepositBalance
import javax.inject.Inject
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class OtherInformationFragment
    : AbstractFragment(R.layout.other_information_fragment), OtherInformationView {

    @Inject
    @InjectPresenter
    lateinit var mPresenter: OtherInformationPresenter

    companion object {
        fun newInstance() = OtherInformationFragment()
    }

    @ProvidePresenter
    fun provideOtherInformationPresenter(): OtherInformationPresenter {
        return mPresenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // This must run before super.onCreate so that provideOtherInformationPresenter finds
        // mPresenter set.
        FenreroApp.dataComponent.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    override fun initViews() {
        setTitle(getString(R.string.other_information_title))
        requireView().findViewById<TextView>(R.id.tvTransactionsRequest).setOnClickListener {
            val message = getString(R.string.other_information_transaction_request_message)
            showBottomMessage(message, false)
        }
    }

    override fun setContent(content: String) {
        // Every literal %1$ is replaced by the balance text before parsing. For example,
        // <b>%1$</b> with a balance of 12.50 becomes <b>12.50</b>.
        val htmlContent = content.replace("%1\$", getDollarDepositBalance())

        // The two-argument fromHtml needs API 24, so older devices use the deprecated one-argument
        // form.
        val contentText = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(htmlContent, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(htmlContent)
        }

        requireView().findViewById<TextView>(R.id.tvContent).apply {
            text = contentText
        }
        // Without LinkMovementMethod, links in the parsed HTML are shown but do not respond to
        // taps.
        requireView().findViewById<TextView>(R.id.tvContent).movementMethod = LinkMovementMethod.getInstance()
    }
}
