/*
 * Declares the display operations of the deposit screen: header, input errors, points, avatar, VIP
 * flag, dollar balance and input amount, button enabling, opening a URL and starting an in-app
 * purchase by id, alongside BaseFragmentView's shared calls.
 */
package com.fenrero.fenrero.features.profile.presentation.view

import androidx.annotation.StringRes
import com.fenrero.fenrero.features.base.presentation.view.BaseFragmentView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * Each call reaches a view once; a call made while no view is attached waits until one attaches.
 */
@StateStrategyType(OneExecutionStateStrategy::class)
interface DepositPaypalView : BaseFragmentView {
    fun showHeader(show: Boolean)
    fun setEnterDepositError(@StringRes error: Int)
    fun setEnterDepositError(error: String)
    fun showEnterDepositError(show: Boolean)
    fun setPoints(points: String)
    fun showConnectionError()
    fun showInAppDolarBuy(id: String)
    fun setAvatar(avatar: String?)
    fun showDepositTransactionLoadingProgress(show: Boolean)
    fun openUrl(url: String)
    fun setVip(enabled: Boolean)
    fun setDollarDepositBalance(dollars: String)
    fun setInputDollarAmount(amount: String)
    fun enableMakeDepositButton(enable: Boolean)
    fun setIncreaseBalanceButtonEnabled(enable: Boolean)
    fun setDecreaseBalanceButtonEnabled(enable: Boolean)
}
