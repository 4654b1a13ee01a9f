/*
 * Shows an accept-challenge confirmation whose layout and second-point title depend on whether the
 * prover is the creator. That flag is read from the args map that newInstance places in the
 * fragment arguments. getLayoutResId and onCreateView each parse that map, so the chosen layout
 * and the chosen text follow the same flag. A charity icon toggles a flag, and tapping the reward
 * button container hands that flag, together with the original args, to the inherited click
 * listener.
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
import androidx.core.content.ContextCompat
import com.fenrero.fenrero.R
import com.fenrero.fenrero.utils.setTextFromHtml

/**
 * Confirmation dialog showing the dollar reward or entrance fee of a challenge
 */
class CreateCustomChallengeConfirmationDollarDialog : FenreroDialog() {

    object Const {
        const val TAG = "challengeCustomCreateConfirmation"
        const val PROVER_IS_CREATOR = "proverIsCreator"
        const val REWARD_ARG = "reward"
        const val ENTRANCE_FEE_ARG = "entranceFee"
        const val CHARITY_SELECTED_TAG = "charitySelected"
    }

    private var mCharityButton: ImageView? = null
    private var mCharitySelected = true

    /**
     * A true or missing flag picks the fee layout and false picks the reward layout. Both layouts
     * must provide every view id looked up in onCreateView.
     */
    override fun getLayoutResId(): Int {
        // Layout depends on the roles of user of accepting challenge
        val args = arguments?.getSerializable("args") as? HashMap<String, Any> ?: HashMap()
        return when (args[Const.PROVER_IS_CREATOR] as? Boolean) {
            true -> R.layout.dialog_accept_challenge_confirmation_fee_dollar
            false -> R.layout.dialog_accept_challenge_confirmation_reward_dollar
            null -> R.layout.dialog_accept_challenge_confirmation_fee_dollar
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(getLayoutResId(), container, false)

        val btnClose: ImageView = view.findViewById(R.id.ivClose)
        val secondPointContent: TextView = view.findViewById(R.id.tvSecondPointTitle)
        val rewardButtonLabel: TextView = view.findViewById(R.id.btnContinueLabel)
        val rewardButtonContainer: LinearLayout = view.findViewById(R.id.btnContinue)

        val args = arguments?.getSerializable("args") as? HashMap<String, Any> ?: HashMap()
        val thirdPointContent: TextView = view.findViewById(R.id.tvThirdPointContent)
        val thirdPointContentText = getString(R.string.dialog_accept_confirmation_third_point_content)
        thirdPointContent.setTextFromHtml(thirdPointContentText)
        thirdPointContent.movementMethod = LinkMovementMethod.getInstance()

        // Values are cast softly, so a non-Boolean flag or a non-String amount becomes null rather
        // than throwing.
        val proverIsCreator = args[Const.PROVER_IS_CREATOR] as? Boolean
        val reward = args[Const.REWARD_ARG] as? String
        val entranceFee = args[Const.ENTRANCE_FEE_ARG] as? String

        mCharityButton = view.findViewById(R.id.ivThirdPoint)
        // Each tap flips the flag and redraws the icon. Starting from true, one tap gives false
        // and the disabled icon, and a second tap restores true and the enabled icon.
        mCharityButton!!.setOnClickListener {
            mCharitySelected = !mCharitySelected
            setCharityButtonIcon()
        }

        if (proverIsCreator == true) {
            val secondPointContentText = getString(R.string.dialog_accept_confirmation_second_point_entrance_fee_dollar_title)
            // In the creator case the entrance fee fills the title's format placeholder, while the
            // button still shows the reward.
            secondPointContent.text = String.format(secondPointContentText, entranceFee)
            rewardButtonLabel.text = reward
        } else if (proverIsCreator == false) {
            val secondPointContentText = getString(R.string.dialog_accept_confirmation_second_point_reward_dollar_title)
            secondPointContent.text = String.format(secondPointContentText, reward)
            rewardButtonLabel.text = reward
        } else {
            //Hmmm, unable to create the popup
            dismiss()
        }

        // Only the container is clickable. The flag is written into args just before the listener
        // receives the map, so it reflects the last toggle.
        rewardButtonContainer.setOnClickListener {
            args[Const.CHARITY_SELECTED_TAG] = mCharitySelected
            mClickListener?.onFirstButtonClicked(this, args)
        }
        btnClose.setOnClickListener { dismiss() }

        isCancelable = false

        mAnalyticsManager.onPopupView(tag ?: Const.TAG)
        this.dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        return view
    }

    private fun setCharityButtonIcon() {
        mCharityButton?.apply {
            // The non-null assertion throws if this runs while the fragment has no context.
            setImageDrawable(ContextCompat.getDrawable(this@CreateCustomChallengeConfirmationDollarDialog.context!!, if (mCharitySelected) {
                R.drawable.ic_charity_enabled
            } else {
                R.drawable.ic_charity_disabled
            }))
        }
    }

    companion object {
        /**
         * Wraps args in a Bundle so it survives with the fragment. A null map makes both readers
         * fall back to an empty map, so the fee layout is chosen and the else branch in
         * onCreateView dismisses.
         */
        fun newInstance(args: HashMap<String, Any>?): FenreroDialog {
            return CreateCustomChallengeConfirmationDollarDialog().apply {
                val bundle = Bundle()
                bundle.putSerializable("args", args)
                this.arguments = bundle
            }
        }
    }
}
