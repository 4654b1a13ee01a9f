/*
 * Lists the commands a presenter sends to the redesigned random-challenge screen: show the list,
 * confirm creation, toggle progress, report success and show a hint.
 */
package com.fenrero.fenrero.features.challenge.presentation.view

import com.fenrero.fenrero.features.base.presentation.view.BaseFragmentView
import com.fenrero.fenrero.features.challenge.domain.model.RandomChallengeModel
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * Each call is delivered once, not replayed on reattach.
 */
@StateStrategyType(OneExecutionStateStrategy::class)
interface RandomChallengeRedesignedView : BaseFragmentView {

    fun showRandomChallenges(challenges: List<RandomChallengeModel>)
    fun showCreatingChallengeConfirmDialog()

    fun showCreateChallengeProgress(show: Boolean)
    
    fun onSuccessChallengeCreated()
    
    fun showStartHint()
}
