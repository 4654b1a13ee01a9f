package com.fenrero.fenrero.features.base.darelist.presentation

import com.fenrero.fenrero.features.base.darelist.domain.Challenge
import com.fenrero.fenrero.features.base.darelist.presentation.base.BaseDareView
import com.fenrero.fenrero.features.base.presentation.view.BaseListView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * Challenge list view interface
 *
 * This interface adds actions to manage the bottom buttons and to remove challenges from the list
 */
@StateStrategyType(OneExecutionStateStrategy::class)
interface DareListView : BaseDareView, BaseListView<Challenge> {
    /**
     * Has an empty default body, so views that do not need removal can skip overriding it. The
     * state class still overrides it, so the call is queued and forwarded.
     */
    fun removeDareById(id : String){}
    fun hideBottomButton()
    fun showIncreaseYourVotesBottomButton(challengeId: String, challengeDescription: String)
    fun showPlayWithFriendsBottomButton(challengeId: String, challengeDescription: String)
    fun showTakeAnotherChallengeActionButton()
}
