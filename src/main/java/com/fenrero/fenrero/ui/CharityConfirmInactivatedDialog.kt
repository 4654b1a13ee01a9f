/*
 * Shows a fixed confirmation layout for the case where charity is inactive, reading the caller's
 * HashMap back from the fragment arguments set by newInstance. Continue stores the charity flag in
 * that map and hands it to the inherited click listener. Close only dismisses, and the dialog
 * cannot be cancelled any other way.
 */
package com.fenrero.fenrero.ui

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import com.fenrero.fenrero.R

/**
 * Dialog informing the user about successful action and giving him clue what to do next
 */
class CharityConfirmInactivatedDialog : FenreroDialog() {

    private var mCharityButton: ImageView? = null

    object Const {
        const val TAG = "charityConfirmDialog"
        const val CHARITY_SELECTED_TAG = "charitySelected"
    }

    private var mCharitySelected = true

    override fun getLayoutResId(): Int {
        return R.layout.dialog_charity_inactived_view
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(getLayoutResId(), container, false)

        val btnClose: ImageView = view.findViewById(R.id.ivClose)
        val btnUnderstand: Button = view.findViewById(R.id.btnContinue)

        // Falls back to an empty map when there is no usable "args" entry, so Continue still
        // reports a map holding only the flag.
        val args = arguments?.getSerializable("args") as? HashMap<String, Any> ?: HashMap()

        btnUnderstand.setOnClickListener {
            args[Const.CHARITY_SELECTED_TAG] = mCharitySelected
            mClickListener?.onFirstButtonClicked(this, args)
        }
        btnClose.setOnClickListener { dismiss() }

        isCancelable = false

        // Analytics use the fragment's tag when it was shown with one, and the constant otherwise.
        mAnalyticsManager.onPopupView(tag ?: Const.TAG)
        // The window background is cleared, so only the inflated layout's own shape appears.
        this.dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        return view
    }

    companion object {
        fun newInstance(args: HashMap<String, Any>?): FenreroDialog {
            return CharityConfirmInactivatedDialog().apply {
                val bundle = Bundle()
                bundle.putSerializable("args", args)
                this.arguments = bundle
            }
        }
    }
}
