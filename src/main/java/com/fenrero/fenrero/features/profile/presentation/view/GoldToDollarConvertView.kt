package com.fenrero.fenrero.features.profile.presentation.view

import com.fenrero.fenrero.features.base.presentation.view.BaseView
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * Every method except onConvertationSuccess uses AddToEndStrategy, so each such call is queued and
 * replayed in call order to a view that attaches later, including every show/hide toggle.
 */
interface GoldToDollarConvertView : BaseView {

    @StateStrategyType(AddToEndStrategy::class)
    fun setConvertedToDollarsAmount(dollarAmount: String)

    @StateStrategyType(AddToEndStrategy::class)
    fun showConvertedToDollarsAmount(show: Boolean)

    @StateStrategyType(AddToEndStrategy::class)
    fun setContinueButtonClickable(clickable: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onConvertationSuccess(goldSpent: String, dollarEarned: String)

    @StateStrategyType(AddToEndStrategy::class)
    fun showConvertationProgress(show: Boolean)

    @StateStrategyType(AddToEndStrategy::class)
    fun showGoldAmountInputError(error: String)

    @StateStrategyType(AddToEndStrategy::class)
    fun setGoldInputAmount(gold: String)

    @StateStrategyType(AddToEndStrategy::class)
    fun hideGoldAmountInputError()
}
