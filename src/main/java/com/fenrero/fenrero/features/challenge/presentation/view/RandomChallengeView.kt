/*
 * Declares the calls a presenter makes on the random-challenge screen, on top of the base fragment
 * contract. Each call is marked so that Moxy delivers it once instead of replaying it on
 * re-attach.
 */
package com.fenrero.fenrero.features.challenge.presentation.view

import com.fenrero.fenrero.features.base.presentation.view.BaseFragmentView
import com.fenrero.fenrero.features.challenge.domain.model.RandomChallengeModel
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface RandomChallengeView : BaseFragmentView {
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showRandomChallenges(challenges: List<RandomChallengeModel>)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onSuccessChallengeCreated(dareId: String, dareDescription: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showInAppDolarBuy(id: String)

    /**
     * A true and a later false are two separate one-shot commands, and they are delivered in the
     * order they were made.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showCreateChallengeProgress(show: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showStartHint()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showCreatingChallengeConfirmDialog()
}
