/*
 * Shows a confirmation popup before a user accepts a single dare priced in dollars. newInstance
 * puts the caller's map into the fragment arguments under "args". Both getLayoutResId and
 * onCreateView read that map back and take its "dare" entry as a DareModel. getLayoutResId picks
 * one of four layouts from the dare's charity flag and proverIsCreator. onCreateView fills that
 * layout's texts and sends confirm taps to mClickListener with the same map, or dismisses itself
 * when no dare is present.
 */
package com.fenrero.fenrero.ui

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.base.darelist.domain.DareModel
import com.fenrero.fenrero.utils.setTextFromHtml

class AcceptConfirmationChallengeDollarDialog : FenreroDialog() {

    object Const {
        const val TAG = "challengeAcceptConfirmation"
    }

    override fun getLayoutResId(): Int {
        // A missing bundle, a missing entry or a value that is not a HashMap all end in an empty
        // map, so dare below becomes null.
        val args: HashMap<String, Any> = arguments?.getSerializable("args") as? HashMap<String, Any> ?: HashMap()
        val dare = args["dare"] as? DareModel
        // For example, charity true with proverIsCreator false gives the fee layout, while a null
        // dare fails all three checks and gets the reward-without-charity layout.
        return when {
            dare?.charity == true && !dare.proverIsCreator -> R.layout.dialog_accept_challenge_confirmation_fee_dollar
            dare?.charity == true && dare.proverIsCreator -> R.layout.dialog_accept_challenge_confirmation_reward_dollar
            dare?.charity == false && !dare.proverIsCreator -> R.layout.dialog_accept_challenge_confirmation_fee_without_charity_dollar
            else -> R.layout.dialog_accept_challenge_confirmation_reward_without_charity_dollar
        }
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(getLayoutResId(), container, false)
        val ibtnClose = view.findViewById<ImageView>(R.id.ibtnClose)
        val tvSecondPoint = view.findViewById<TextView>(R.id.tvSecondPointTitle)
        val tvAmount = view.findViewById<TextView>(R.id.tvAmount)
        val llButton = view.findViewById<LinearLayout>(R.id.llFirstButton)
        val args: HashMap<String, Any> = arguments?.getSerializable("args") as? HashMap<String, Any> ?: HashMap()
        val dare = args["dare"] as? DareModel
        // Only the charity layouts get the third point's HTML text, and the link movement method
        // makes links inside it react to taps.
        if (dare?.charity == true) {
            val tvThirdPointContent = view.findViewById<TextView>(R.id.tvThirdPointContent)
            val content = getString(R.string.dialog_accept_confirmation_third_point_content)
            tvThirdPointContent.setTextFromHtml(content)
            tvThirdPointContent.movementMethod = LinkMovementMethod.getInstance()
        }
        if (dare?.proverIsCreator == true) {
            val secondPoint = getString(R.string.dialog_accept_confirmation_second_point_reward_dollar_title)
            tvSecondPoint.text = secondPoint.format(dare.dollarStake?.toPlainString())
            tvAmount.text = dare.dollarStake?.toPlainString()
        }
        // The entrance-fee title shows challengeCost, while the amount field still shows
        // dollarStake, just as for a creator.
        if (dare != null && !dare.proverIsCreator) {
            val secondPoint = getString(R.string.dialog_accept_confirmation_second_point_entrance_fee_dollar_title)
            tvSecondPoint.text = secondPoint.format(dare.challengeCost?.toPlainString())
            tvAmount.text = dare.dollarStake?.toPlainString()
        }
        if (dare != null) {
            llButton.setOnClickListener { mClickListener?.onFirstButtonClicked(this, args) }
            ibtnClose.setOnClickListener { dismiss() }
            // Back presses and outside taps cannot close the popup, so only the close button or
            // code reacting to the confirm tap ends it.
            isCancelable = false
            // The analytics name is the tag given when the dialog was shown, or Const.TAG if there
            // was none.
            mAnalyticsManager.onPopupView(tag ?: Const.TAG)
            dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        } else {
            dismiss()
        }
        return view
    }

    companion object {
        /**
         * A null map is stored as it is, so onCreateView then finds no dare and dismisses the
         * dialog.
         */
        fun newInstance(args: HashMap<String, Any>?): FenreroDialog {
            val result = AcceptConfirmationChallengeDollarDialog()
            val bundle = Bundle()
            bundle.putSerializable("args", args)
            result.arguments = bundle
            return result
        }
    }

}
