/*
 * Declares the commands a presenter can send to the recommended-challenge dialog. The class-level
 * OneExecutionStateStrategy makes each command run once instead of being replayed on every
 * reattach.
 */
package com.fenrero.fenrero.features.challenge.presentation.view

import moxy.MvpView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(value = OneExecutionStateStrategy::class)
interface RecommendedChallengeToAcceptView : MvpView {
    fun showAcceptAgreementDialog()
    fun onChallengeAccepted()
    fun showBottomMessage(message: String, isError: Boolean)
    fun closeDialog()
    fun showInAppDolarBuy(inAppId: String)
}
