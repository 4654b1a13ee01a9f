/*
 * Shows a fixed earn-and-withdraw information popup that takes no arguments and closes only
 * through its button. onCreateView inflates the single layout from getLayoutResId, disables back
 * and outside-touch cancellation, reports the view to analytics, clears the window background and
 * fades the content in.
 */
package com.fenrero.fenrero.ui

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.fenrero.fenrero.R
import com.fujiyuu75.sequent.Animation
import com.fujiyuu75.sequent.Direction
import com.fujiyuu75.sequent.Sequent

class EarnWithdrawDialog : FenreroDialog() {

    object Const {
        const val TAG = "earnWithdrawMoneyDialog"
    }

    companion object {
        fun newInstance(): FenreroDialog {
            return EarnWithdrawDialog()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val contentView = inflater.inflate(getLayoutResId(), container, false)
        val dismissButton: Button = contentView.findViewById(R.id.buttonOne)
        val rootDialog: ViewGroup = contentView.findViewById(R.id.rootDialog)

        dismissButton.setOnClickListener {
            dismiss()
        }

        isCancelable = false
        // The fragment tag is used when one was given, and Const.TAG is the fallback name.
        mAnalyticsManager.onPopupView(tag ?: Const.TAG)

        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Sequent runs a 300 ms forward fade-in from rootDialog. It starts before the view is
        // returned, so the animation begins as the popup first appears.
        Sequent
            .origin(rootDialog)
            .duration(300)
            .flow(Direction.FORWARD)
            .anim(context, Animation.FADE_IN)
            .start()

        return contentView
    }

    override fun getLayoutResId(): Int {
        return R.layout.dialog_earn_withdraw_money
    }
}
