/*
 * Shows the gold spent and dollars earned after a conversion, which newInstance stores in the
 * arguments under the Const keys. Both buttons close the screen by going back.
 */
package com.fenrero.fenrero.features.profile.presentation.view.fragment

import android.os.Bundle
import android.view.View

import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.base.presentation.view.AbstractFragment
import com.fenrero.fenrero.features.main.presentation.view.MainActivity

import kotlinx.android.synthetic.main.gold_convert_to_dollar_congratulations_fragment.view.*

class GoldToDollarConvertResultFragment : AbstractFragment(R.layout.gold_convert_to_dollar_congratulations_fragment, mBottomNavBarEnabled = false) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    override fun onDestroy() {
        // Restores the toolbar that the convert screen hid before it navigated here.
        super.onDestroy()
        (activity as? MainActivity)?.showToolbar()
    }

    override fun initViews() {
        // arguments!! throws if the fragment was created without newInstance.
        requireView().tvGoldSpendAmount.text = arguments!!.getString(Const.GOLD_SPENT_AMOUNT_ARG)
        requireView().tvMoneyEarnedAmount.text = arguments!!.getString(Const.MONEY_EARNED_AMOUNT_ARG)

        requireView().ivClose.setOnClickListener {
            // Close and continue both leave through the activity's back handling, so they behave
            // the same.
            activity?.onBackPressed()
        }

        requireView().btnContinue.setOnClickListener {
            activity?.onBackPressed()
        }
    }

    companion object {
        fun newInstance(
            goldSpentAmount: String,
            moneyEarnedAmount: String
        ) = GoldToDollarConvertResultFragment().apply {
            arguments = Bundle().apply {
                putString(Const.GOLD_SPENT_AMOUNT_ARG, goldSpentAmount)
                putString(Const.MONEY_EARNED_AMOUNT_ARG, moneyEarnedAmount)
            }
        }
    }

    // newInstance and initViews both use these keys, so changing one breaks the lookup.
    private object Const {
        const val GOLD_SPENT_AMOUNT_ARG = "goldSpent"
        const val MONEY_EARNED_AMOUNT_ARG = "moneyEarned"
    }
}
