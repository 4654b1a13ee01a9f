/*
 * Shows a confirmation popup for a random challenge that arrives as a RandomChallengeModel inside
 * a serialized map. A positive dollarStake selects the dollar layout, dollar wording, a linked
 * third-point text and a charity toggle. Otherwise the gold layout and gold stake wording are
 * used, and getLayoutResId repeats the same test so that layout and content match. The charity
 * choice lives in mCharitySelected and is written into the args map only when the confirm button
 * is pressed.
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
import com.fenrero.fenrero.features.challenge.domain.model.RandomChallengeModel
import com.fenrero.fenrero.utils.setTextFromHtml
import java.math.BigDecimal

class CreateRandomChallengeConfirmationDialog : FenreroDialog() {

    object Const {
        const val TAG = "challengeRandomCreateConfirmation"

        const val RANDOM_CHALLENGE_ARG = "randomChallenge"
        const val CHARITY_SELECTED_ARG = "charitySelected"
    }

    companion object {
        fun newInstance(args: HashMap<String, Any?>?): FenreroDialog {
            val dialog =
                CreateRandomChallengeConfirmationDialog()
            val bundle = Bundle()
            bundle.putSerializable("args", args)
            dialog.arguments = bundle
            return dialog
        }
    }

    /**
     * Assigned only in the dollar branch, so it stays null for gold challenges, which
     * setCharityButtonIcon tolerates through its safe call.
     */
    private var mCharityButton: ImageView? = null
    /**
     * Starts true, so confirming without touching the toggle sends charitySelected = true, and
     * gold challenges send it too.
     */
    private var mCharitySelected = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val contentView = inflater.inflate(getLayoutResId(), container, false)
        val buttonClose = contentView.findViewById<ImageView>(R.id.buttonClose)
        val tvSecondPointTitle: TextView = contentView.findViewById(R.id.tvSecondPointTitle)
        val tvButtonAmount: TextView = contentView.findViewById(R.id.tvButtonAmount)
        val buttonOne: LinearLayout = contentView.findViewById(R.id.buttonOne)
        val args: HashMap<String, Any?> = (arguments?.getSerializable("args") as? HashMap<String, Any?>)
            ?: hashMapOf()
        val randomChallenge = args[Const.RANDOM_CHALLENGE_ARG] as? RandomChallengeModel
        val dollarStake = randomChallenge?.dollarStake

        // BigDecimal comparison ignores scale, so 0.00 counts as zero and goes to the gold branch,
        // matching getLayoutResId.
        if (dollarStake != null && dollarStake > BigDecimal.ZERO) {
            val tvThirdPointContent: TextView = contentView.findViewById(R.id.tvThirdPointContent)
            tvThirdPointContent.setTextFromHtml(getString(R.string.dialog_accept_confirmation_third_point_content))
            // LinkMovementMethod makes the links in the HTML-formatted text respond to taps.
            tvThirdPointContent.movementMethod = LinkMovementMethod.getInstance()

            tvSecondPointTitle.text = String.format(
                getString(R.string.dialog_accept_confirmation_second_point_reward_dollar_title),
                dollarStake.toPlainString()
            )
            tvButtonAmount.text = dollarStake.toPlainString()

            mCharityButton = contentView.findViewById(R.id.ivThirdPoint)
            // Each tap flips the flag and redraws the icon. The icon is not set at creation, so
            // the image from the layout shows until the first tap.
            mCharityButton!!.setOnClickListener {
                mCharitySelected = mCharitySelected.not()
                setCharityButtonIcon()
            }
        } else {
            // Also reached when the challenge is missing or dollarStake is null, zero or negative.
            tvSecondPointTitle.text = String.format(
                getString(R.string.dialog_accept_confirmation_second_point_reward_gold_title),
                randomChallenge?.goldStake?.toPlainString()
            )
            tvButtonAmount.text = randomChallenge?.goldStake?.toPlainString()
        }

        // Without a challenge model the popup is dismissed, and no listeners, cancel setting,
        // analytics event or background are applied.
        if (randomChallenge != null) {
            buttonOne.setOnClickListener {
                // Writes into the same map instance that was read from the arguments, so the
                // listener receives the current toggle state.
                args[Const.CHARITY_SELECTED_ARG] = mCharitySelected
                mClickListener?.onFirstButtonClicked(this, args)
            }

            buttonClose.setOnClickListener { dismiss() }

            isCancelable = false
            mAnalyticsManager.onPopupView(tag ?: Const.TAG)

            dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        } else {
            dismiss()
        }

        return contentView

    }

    override fun getLayoutResId(): Int {
        val args: HashMap<String, Any?> = (arguments?.getSerializable("args") as? HashMap<String, Any?>)
            ?: hashMapOf()
        val randomChallenge = args[Const.RANDOM_CHALLENGE_ARG] as? RandomChallengeModel

        // A null model or stake falls through to the gold layout. For example, dollarStake 5 gives
        // the dollar layout, while 0 or null gives the gold one.
        return randomChallenge?.dollarStake?.run {
            if (this > BigDecimal.ZERO) {
                R.layout.dialog_accept_challenge_confirmation_reward_dollar
            } else {
                R.layout.dialog_accept_challenge_confirmation_reward_gold
            }
        } ?: R.layout.dialog_accept_challenge_confirmation_reward_gold
    }

    private fun setCharityButtonIcon() {
        // context!! requires the fragment to be attached, and this method is called only from the
        // toggle's click handler.
        mCharityButton?.setImageDrawable(
            ContextCompat.getDrawable(
                context!!,
                if (mCharitySelected) R.drawable.ic_charity_enabled else R.drawable.ic_charity_disabled
            )
        )
    }
}
