/*
 * Shows a confirmation popup for accepting a multiplayer challenge priced in dollars, using one
 * fixed layout. Unlike the single-dare dialogs, newInstance stores the challenge as a Parcelable
 * under MULTIPLAYER_CHALLENGE_ARG and keeps the listener in an instance field instead of the
 * bundle. onCreateView shows the challenge cost in both the title and the amount field. It wires
 * the buttons and locks cancelling only when both the challenge and the stored listener are
 * present, and otherwise dismisses at once.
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
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerChallengeModel

class AcceptConfirmationMultiplayerChallengeDollarDialog : FenreroDialog() {

    object Const {
        const val TAG = "multiplayerChallengeAcceptConfirmation"
        /**
         * This is the key for the challenge in the arguments bundle.
         */
        const val MULTIPLAYER_CHALLENGE_ARG = "multiplayerChallenge"
        const val BUTTON_CLICK_LISTENER_ARG = "buttonClickListener"
    }

    override fun getLayoutResId() = R.layout.dialog_accept_multiplayer_challenge_confirmation_dollar

    /**
     * Only newInstance sets this field, and when it is null onCreateView dismisses the dialog.
     */
    private var buttonClickListener: DialogOnClickListener? = null

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(getLayoutResId(), container, false)
        val ibtnClose = view.findViewById<ImageView>(R.id.ibtnClose)
        val tvSecondPoint = view.findViewById<TextView>(R.id.tvSecondPointTitle)
        val tvAmount = view.findViewById<TextView>(R.id.tvAmount)
        val llButton = view.findViewById<LinearLayout>(R.id.llFirstButton)
        // The !! throws if the fragment has no arguments bundle at all; a bundle without the
        // challenge yields null, which leads to dismissal below.
        val multiplayerChallenge = arguments!!.getParcelable<MultiplayerChallengeModel>(Const.MULTIPLAYER_CHALLENGE_ARG)
        // The listener is null when the dialog was recreated from saved state.
        val dialogClickListener = buttonClickListener

        // The title and amount are set before the null check below, so they are written even on
        // the path that dismisses.
        val secondPoint = getString(R.string.dialog_accept_multiplayer_confirmation_entrance_fee_title)
        tvSecondPoint.text = secondPoint.format(multiplayerChallenge?.challengeCost?.toPlainString())
        tvAmount.text = multiplayerChallenge?.challengeCost?.toPlainString()

        if (multiplayerChallenge != null && dialogClickListener != null) {
            // Uses the listener held in the field, not mClickListener, and hands it no args.
            llButton.setOnClickListener { dialogClickListener.onFirstButtonClicked(this, null) }
            ibtnClose.setOnClickListener { dismiss() }
            // With cancelling off, the close button and the listener's handling are the only ways
            // to end the popup.
            isCancelable = false
            // The analytics name is the tag used to show the dialog, or Const.TAG if there was
            // none.
            mAnalyticsManager.onPopupView(tag ?: Const.TAG)
            dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        } else {
            dismiss()
        }
        return view
    }

    companion object {
        fun newInstance(challenge: MultiplayerChallengeModel,
                        clickListener: DialogOnClickListener): FenreroDialog {
            val result = AcceptConfirmationMultiplayerChallengeDollarDialog()
            val bundle = Bundle()
            bundle.putParcelable(Const.MULTIPLAYER_CHALLENGE_ARG, challenge)
            // The listener is held in a field, not in the arguments, and is read in onCreateView.
            result.buttonClickListener = clickListener
            result.arguments = bundle
            return result
        }
    }

}
