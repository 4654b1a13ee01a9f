/*
 * Declares the open-challenges screen calls on top of those inherited from DareListView. Each call
 * is recorded, buffered and replayed by the generated state class.
 */
package com.fenrero.fenrero.features.openchallenges.presentation

import com.fenrero.fenrero.features.base.darelist.presentation.DareListView
import com.fenrero.fenrero.features.challenge.domain.model.BetType
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * Sets the once-only delivery strategy for these calls, which the state class uses for every
 * command.
 */
@StateStrategyType(OneExecutionStateStrategy::class)
interface OpenChallengesView : DareListView {
    fun showDareDetailScreen(dareId: String)
    fun showAcceptChallengeProgress(show: Boolean)
    fun showCardByIndex(index: Int)
    fun showFullScreenProgress(show: Boolean)
    fun setTakeAndMakeButton(reward: String, betType: BetType)
    fun setChallengeThemButton(betType: BetType)
    fun showUserEearnsTopBlock(title: String)
}
