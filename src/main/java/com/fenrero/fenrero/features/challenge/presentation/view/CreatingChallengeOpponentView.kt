/*
 * Declares the extra view calls for the opponent-based challenge screen on top of
 * AbstractCreatingChallengeView, and makes Moxy deliver each call declared here once and then drop
 * it.
 */
package com.fenrero.fenrero.features.challenge.presentation.view

import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(OneExecutionStateStrategy::class)
interface CreatingChallengeOpponentView : AbstractCreatingChallengeView {
    fun setBuyGoldButtonSelected()
    fun setBuyDollarButtonSelected()
    fun setCurrentUserBalance(balance: String)
    fun showBetExcessWarning(show: Boolean)
}
