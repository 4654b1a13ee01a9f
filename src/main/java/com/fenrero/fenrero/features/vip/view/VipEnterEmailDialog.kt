/*
 * Shows a non-cancelable dialog where the user types an email for the VIP feature. Each text
 * change is trimmed and checked by the injected VipEnterEmailPresenter, whose verdict toggles the
 * confirm button. The confirm click passes the field text to the presenter and closes the dialog.
 * The presenter must be injected in onCreate before onCreateView wires its listeners. The text
 * subscription is held in a CompositeDisposable until onDestroy.
 */
package com.fenrero.fenrero.features.vip.view

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.vip.presenter.VipEnterEmailPresenter
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class VipEnterEmailDialog : DialogFragment(), VipEnterEmailView {

    @Inject
    @InjectPresenter
    lateinit var mPresenter: VipEnterEmailPresenter

    @ProvidePresenter
    fun provideVipEnterEmailPresenter(): VipEnterEmailPresenter = mPresenter

    private var emailEditText: EditText? = null
    private val mRxCompositeDisposable by lazy { CompositeDisposable() }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so mPresenter is assigned before any later
        // lifecycle step reads it.
        FenreroApp.dataComponent.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.vip_dialog_enter_email_view, container, false)

        emailEditText = view.findViewById(R.id.login_email)

        val btnConfirm = view.findViewById<Button>(R.id.btnConfirm)

        mRxCompositeDisposable.add(RxTextView.textChanges(emailEditText!!)
                .map { it.trim().toString() }
                .subscribe { email -> setConfirmButtonEnabled(mPresenter.isEmailCorrect(email)) })

        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Back presses and outside taps no longer dismiss the dialog, so the confirm button's
        // closeDialog call is the way out.
        isCancelable = false

        btnConfirm.setOnClickListener {
            mPresenter.setEmail(emailEditText?.text.toString())
            closeDialog()
        }

        return view
    }

    override fun closeDialog() {
        dialog?.dismiss()
        activity?.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        mRxCompositeDisposable.dispose()
    }

    override fun setConfirmButtonEnabled(enabled: Boolean) {
        // Reads the fragment's current view, which is null until onCreateView returns, so calls
        // made before then change nothing.
        view?.findViewById<Button>(R.id.btnConfirm)?.isEnabled = enabled
    }
}
