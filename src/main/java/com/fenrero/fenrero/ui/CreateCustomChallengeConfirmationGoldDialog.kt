/*
 * Shows a gold-currency confirmation popup built from a serialized argument map. newInstance
 * stores the map in the fragment arguments under "args", and both getLayoutResId and onCreateView
 * read it back from there. The proverIsCreator flag picks the fee layout and entrance-fee wording
 * when true, and the reward layout and reward wording otherwise. The confirm button hands the same
 * map to the click listener.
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

class CreateCustomChallengeConfirmationGoldDialog : FenreroDialog() {

    companion object {
        fun newInstance(args: HashMap<String, Any?>?): FenreroDialog {
            val dialog =
                CreateCustomChallengeConfirmationGoldDialog()
            val bundle = Bundle()
            bundle.putSerializable("args", args)
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val contentView = inflater.inflate(getLayoutResId(), container, false)
        val buttonClose = contentView.findViewById<ImageView>(R.id.buttonClose)
        val tvSecondPointTitle: TextView = contentView.findViewById(R.id.tvSecondPointTitle)
        val tvButtonAmount: TextView = contentView.findViewById(R.id.tvButtonAmount)
        val buttonOne: LinearLayout = contentView.findViewById(R.id.buttonOne)
        // A missing or wrongly typed bundle entry falls back to an empty map, so every lookup
        // below yields null rather than throwing.
        val args: HashMap<String, Any?> = (arguments?.getSerializable("args") as? HashMap<String, Any?>)
            ?: hashMapOf()

        val proverIsCreator = args["proverIsCreator"] as? Boolean
        val reward = args["reward"] as? String
        val entranceFee = args["entranceFee"] as? String

        // Only a real Boolean selects a branch, and a missing flag dismisses the popup, though the
        // listeners below are still attached. When the flag is true, the title shows entranceFee
        // but the button amount still shows reward.
        when {
            proverIsCreator != null && proverIsCreator -> {
                tvSecondPointTitle.text = String.format(
                    getString(R.string.dialog_accept_confirmation_second_point_entrance_fee_gold_title), entranceFee
                )
                tvButtonAmount.text = reward
            }
            proverIsCreator != null && proverIsCreator.not() -> {
                tvSecondPointTitle.text = String.format(
                    getString(R.string.dialog_accept_confirmation_second_point_reward_gold_title), reward
                )
                tvButtonAmount.text = reward
            }
            else -> dismiss()
        }

        // The listener is optional, and the args map is passed on unchanged.
        buttonOne.setOnClickListener { mClickListener?.onFirstButtonClicked(this, args) }
        buttonClose.setOnClickListener { dismiss() }

        isCancelable = false
        mAnalyticsManager.onPopupView(tag ?: "challengeCustomCreateConfirmation")

        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        return contentView
    }

    override fun getLayoutResId(): Int {
        val args: HashMap<String, Any?> =
            (arguments?.getSerializable("args") as? HashMap<String, Any?>) ?: hashMapOf()
        // Comparing with true treats null or non-Boolean values as false, so they get the reward
        // layout.
        return if (args["proverIsCreator"] == true) {
            R.layout.dialog_accept_challenge_confirmation_fee_gold
        } else {
            R.layout.dialog_accept_challenge_confirmation_reward_gold
        }
    }
}
