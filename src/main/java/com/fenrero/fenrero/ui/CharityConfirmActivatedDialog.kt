/*
 * Shows a confirmation dialog with a fixed layout. Its third point has tappable HTML links and is
 * hidden for a dare that has charity switched off. The caller's HashMap travels through the
 * fragment arguments under "args", so newInstance must be used for onCreateView to read it back.
 * Continue adds the charity choice to that map and passes it to the inherited click listener,
 * while Close only dismisses.
 */
package com.fenrero.fenrero.ui

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.base.darelist.domain.DareModel
import com.fenrero.fenrero.utils.setTextFromHtml

/**
 * Dialog informing the user about successful action and giving him clue what to do next
 */
class CharityConfirmActivatedDialog : FenreroDialog() {

    private var mCharityButton: ImageView? = null

    object Const {
        const val TAG = "charityConfirmDialog"
        const val CHARITY_SELECTED_TAG = "charitySelected"
    }

    /**
     * Sent under CHARITY_SELECTED_TAG when Continue is pressed; starts true.
     */
    private var mCharitySelected = true

    override fun getLayoutResId(): Int {
        return R.layout.dialog_charity_activated_view
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(getLayoutResId(), container, false)

        val thirdPointContent: TextView = view.findViewById(R.id.tvThirdPointContent)
        val btnClose: ImageView = view.findViewById(R.id.ivClose)
        val btnUnderstand: Button = view.findViewById(R.id.btnContinue)
        mCharityButton = view.findViewById(R.id.ivThirdPoint)

        val charityContent = getString(R.string.dialog_charity_activated_third_point)
        thirdPointContent.setTextFromHtml(charityContent)
        thirdPointContent.movementMethod = LinkMovementMethod.getInstance()

        // A missing or wrongly typed bundle entry yields an empty map, so the dialog still opens.
        val args = arguments?.getSerializable("args") as? HashMap<String, Any> ?: HashMap()
        // With no DareModel under "dare", dare is null, the check below is false and the charity
        // point stays visible.
        val dare = args["dare"] as? DareModel
        // Decide if charity option should be visible based on the dare
        if (dare?.charity == false) {
            thirdPointContent.visibility = View.GONE
            mCharityButton?.visibility = View.GONE
        }

        // The flag is written into args before the listener receives the map.
        btnUnderstand.setOnClickListener {
            args[Const.CHARITY_SELECTED_TAG] = mCharitySelected
            mClickListener?.onFirstButtonClicked(this, args)
        }
        btnClose.setOnClickListener { dismiss() }

        // Back press and outside taps cannot close the dialog, which leaves only these two
        // buttons.
        isCancelable = false

        mAnalyticsManager.onPopupView(tag ?: Const.TAG)
        this.dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        return view
    }

    companion object {
        fun newInstance(args: HashMap<String, Any>?): FenreroDialog {
            return CharityConfirmActivatedDialog().apply {
                val bundle = Bundle()
                bundle.putSerializable("args", args)
                this.arguments = bundle
            }
        }
    }
}
