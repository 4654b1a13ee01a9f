/*
 * Declares the deposit screen's commands: input error handling, deposit amount buttons and their
 * selection styling, user header data, progress, connection error, opening a link and the dollar
 * balance.
 */
package com.fenrero.fenrero.features.profile.presentation.view

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.fenrero.fenrero.features.base.presentation.view.BaseFragmentView
import com.fenrero.fenrero.features.store.domain.FiatElementModel

import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * OneExecutionStateStrategy queues each call until a view receives it and then removes it, so no
 * call is replayed and state set through these methods is not restored automatically when a view
 * attaches again.
 */
@StateStrategyType(OneExecutionStateStrategy::class)
interface DepositView: BaseFragmentView {
    /**
     * Two overloads: one takes an Android string resource id, the other ready text.
     */
    fun setEnterDepositError(@StringRes error: Int)
    fun setEnterDepositError(error: String)
    fun showEnterDepositError(show: Boolean)
    fun emptyDepositInputField()
    fun resetDepositEnterField()
    fun setDepositButtons(depositElements: List<FiatElementModel>)
    fun setPoints(points: String)
    fun setAvatar(avatar: String?)
    fun setVip(enabled: Boolean)
    fun showDepositTransactionLoadingProgress(show: Boolean)
    fun showConnectionError()
    fun showHeader(show: Boolean)
    /**
     * Backgrounds and text colours are drawable and colour resource ids, as the annotations
     * require; the sizes are plain floats for the chosen button and for the others.
     */
    fun selectDepositButton(
        buttonIndex: Int,
        @DrawableRes selectedButtonBackground: Int,
        @DrawableRes deselectedButtonBackground: Int,
        selectedButtonSize: Float,
        deselectedButtonSize: Float,
        @ColorRes selectedButtonTextColor: Int,
        @ColorRes deselectedButtonTextColor: Int
    )
    fun deselectDepositButtons(
        @DrawableRes deselectedButtonBackground: Int,
        deselectedButtonSize: Float,
        @ColorRes deselectedButtonTextColor: Int
    )
    fun openUrl(url: String)
    fun enableMakeDepositButton(enable: Boolean)
    fun setDollarDepositBalance(dollars: String)
}
