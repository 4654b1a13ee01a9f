/*
 * Shows a non-cancelable dialog with one action button and a close button. Both clicks go to a
 * DialogOnClickListener passed in through the fragment's arguments. The factory serializes the
 * listener into the Bundle, and onCreateView reads it back, wires the two buttons, logs the popup
 * to analytics and makes the window background transparent.
 */
package com.fenrero.fenrero.ui

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.fenrero.fenrero.R

class TimeToTakeChallengeDollarDialog : FenreroDialog() {

    override fun getLayoutResId(): Int {
        return R.layout.dialog_time_to_accept_challenge_dollar
    }

    object Const {
        const val TAG = "timeToTakeChallenge"
        const val BUTTON_CLICK_LISTENER_ARG = "buttonClickListener"

    }

    companion object {

        fun newInstance(clickListener: DialogOnClickListener): FenreroDialog {
            val dialogFragment = TimeToTakeChallengeDollarDialog()
            val transferibleData = Bundle()
            transferibleData.putSerializable(Const.BUTTON_CLICK_LISTENER_ARG, clickListener)
            dialogFragment.arguments = transferibleData
            return dialogFragment
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(getLayoutResId(), container, false)
        val mCloseButton = view.findViewById<ImageView>(R.id.closeButton)
        val mFirstButton = view.findViewById<LinearLayout>(R.id.first_button)

        // The fragment must come from newInstance. Without arguments the !! throws, and the cast
        // fails if the stored value isn't a DialogOnClickListener.
        val clickListener =
            this.arguments!!.getSerializable(Const.BUTTON_CLICK_LISTENER_ARG) as DialogOnClickListener
        mFirstButton.setOnClickListener {
            clickListener.onFirstButtonClicked(this, null)
        }
        mCloseButton.setOnClickListener {
            clickListener.onCloseButtonClicked(this, null)
        }
        // Back presses and outside taps no longer dismiss the dialog, so closing it is up to the
        // listener's handlers.
        isCancelable = false
        // When the dialog is shown without a tag, the popup is logged under the class constant.
        mAnalyticsManager.onPopupView(if (tag != null) tag!! else Const.TAG)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return view
    }


}
