package com.fenrero.fenrero.features.profile.presentation.view

import androidx.annotation.StringRes
import com.fenrero.fenrero.features.base.presentation.view.BaseView
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * Every command except showSuccessWithdrawDialog uses AddToEndStrategy, so each such call is queued
 * and replayed in order to a view that attaches later. A reattached view sees the whole history, for example showError followed by
 * hideError, and ends in the state of the last call rather than jumping straight to it.
 */
interface WithdrawDollarView : BaseView {

    /**
     * Показать ошибку с сообщением
     *
     * @param error текст ошибки
     */
    @StateStrategyType(AddToEndStrategy::class)
    fun showError(error: String)

    /**
     * Показать ошибку с сообщением
     *
     * @param error текст ошибки
     */
    @StateStrategyType(AddToEndStrategy::class)
    fun showError(@StringRes error: Int)

    /**
     * Показать сообщение о минимальной сумме
     * которую можно вывести
     *
     * @param minWithdraw минимальная сумма для вывода
     */
    @StateStrategyType(value = AddToEndStrategy::class)
    fun showMinimumWithdrawAmountError(minWithdraw: String)

    /**
     * Показать сообщение о недостатке средств.
     * Тогда когда заданная пользователем сумма
     * больше чем его полный доход
     *
     * @param currentBalance текущий доход
     */
    @StateStrategyType(value = AddToEndStrategy::class)
    fun showInsufficientFundsError(currentBalance: String)

    /**
     * Сделать кнопку "Вывести" кликабельной/некликабельной
     *
     * @param isClickable true - сделать, false - нет
     */
    @StateStrategyType(value = AddToEndStrategy::class)
    fun setWithdrawButtonClickable(isClickable: Boolean)

    /**
     * Показать/убрать прогресс-бар на кнопке
     * "Вывести"
     *
     * @param show true - показать, false - убрать
     */
    @StateStrategyType(value = AddToEndStrategy::class)
    fun showWithdrawButtonProgress(show: Boolean)

    /**
     * Убрать сообщение об ошибке
     */
    @StateStrategyType(AddToEndStrategy::class)
    fun hideError()

    /** Показать диалог после успешного вывода */
    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun showSuccessWithdrawDialog()

}
