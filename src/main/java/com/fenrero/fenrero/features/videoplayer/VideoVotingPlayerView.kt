/*
 * Lists the three commands the presenter sends; under OneExecutionStateStrategy each is delivered
 * once and is held only while no view is attached.
 */
package com.fenrero.fenrero.features.videoplayer

import moxy.MvpView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(OneExecutionStateStrategy::class)
interface VideoVotingPlayerView : MvpView {
    fun onChallengeVoted()

    fun showVotingCompletedAnimation()

    fun showVotingFailedAnimation()
}
