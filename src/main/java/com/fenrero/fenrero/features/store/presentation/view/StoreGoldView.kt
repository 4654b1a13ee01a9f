/*
 * Declares the gold store screen's view operations; the class-level OneExecutionStateStrategy
 * delivers each call once, queued only until a view attaches.
 */
package com.fenrero.fenrero.features.store.presentation.view

import com.fenrero.fenrero.features.base.presentation.view.BaseFragmentView
import com.fenrero.fenrero.features.store.domain.StoreGoldElementModel
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(OneExecutionStateStrategy::class)
interface StoreGoldView : BaseFragmentView {

    fun setBalance(balance: String)

    fun showVip(show: Boolean)

    /**
     * Callers may omit discountEnabled, which then arrives as false.
     */
    fun addGoldElements(goldDataList: List<StoreGoldElementModel>, discountEnabled: Boolean = false)

    fun showGoldBuyMessage(message: String)

    fun showGoldBuyDelayMessage(secondsToWait: String)

    fun showDiscountOffer(discount: String)

}
