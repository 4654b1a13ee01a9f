/*
 * Shows the gold-priced version of the dare-accept confirmation, reading the dare from the
 * serialized "args" map in the same way as the dollar dialog. It chooses only between a fee layout
 * and a reward layout, with no charity variant and no link text. onCreateView fills the
 * second-point title and the amount with gold values. It sends confirm taps to mClickListener with
 * the full map, or dismisses itself when the map holds no dare.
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
import android.widget.TextView

import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.base.darelist.domain.DareModel

class AcceptConfirmationChallengeGoldDialog : FenreroDialog() {

    override fun getLayoutResId(): Int {
        val args: HashMap<String, Any> = arguments?.getSerializable("args") as? HashMap<String, Any> ?: HashMap()
        val dare = args["dare"] as? DareModel
        // A null dare gets the reward layout, the same as a creator.
        return if (dare != null && !dare.proverIsCreator) {
            R.layout.dialog_accept_challenge_confirmation_fee_gold
        } else {
            R.layout.dialog_accept_challenge_confirmation_reward_gold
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
        if (dare?.proverIsCreator == true) {
            val secondPoint = getString(R.string.dialog_accept_confirmation_second_point_reward_gold_title)
            // The title formats the stake with toPlainString, but the amount field shows it cut to
            // an Int, so a stake of 10.5 shows 10 in the amount field.
            tvSecondPoint.text = secondPoint.format(dare.goldStake?.toPlainString())
            tvAmount.text = dare.goldStake?.toInt().toString()
        }
        if (dare != null && !dare.proverIsCreator) {
            val secondPoint = getString(R.string.dialog_accept_confirmation_second_point_entrance_fee_gold_title)
            // For a non-creator the title shows the entrance cost as a whole number, while the
            // amount field still shows the gold stake.
            tvSecondPoint.text = secondPoint.format(dare.challengeCost?.toInt().toString())
            tvAmount.text = dare.goldStake?.toInt().toString()
        }
        if (dare != null) {
            llButton.setOnClickListener { mClickListener?.onFirstButtonClicked(this, args) }
            ibtnClose.setOnClickListener { dismiss() }
            // With cancelling off, only the close button and the confirm handler can end the
            // popup.
            isCancelable = false
            // Without a tag, the analytics event reuses the dollar dialog's tag string.
            mAnalyticsManager.onPopupView(tag ?: AcceptConfirmationChallengeDollarDialog.Const.TAG)
            dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        } else {
            dismiss()
        }
        return view
    }

    companion object {
        fun newInstance(args: HashMap<String, Any>?): FenreroDialog {
            val result = AcceptConfirmationChallengeGoldDialog()
            val bundle = Bundle()
            bundle.putSerializable("args", args)
            result.arguments = bundle
            return result
        }
    }

}
