/*
 * Declares the screen commands for the open multiplayer challenges list, from opening a challenge
 * or showing its accept progress and dialogs through to the accepted and video-uploaded screens.
 */
package com.fenrero.fenrero.features.openchallenges.presentation

import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerChallengeModel
import com.fenrero.fenrero.features.base.presentation.view.BaseListView
import com.fenrero.fenrero.features.challenge.domain.model.BetType

import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * Every method declared here uses OneExecutionStateStrategy unless it says otherwise, so each
 * command reaches a view once and then leaves the queue.
 */
@StateStrategyType(OneExecutionStateStrategy::class)
interface OpenChallengesMultiplayerView : BaseListView<MultiplayerChallengeModel> {

    fun showChallengeDetailScreen(challengeId: String)
    fun showAcceptChallengeProgress(show: Boolean)
    fun showCardByIndex(index: Int)
    fun showFullScreenProgress(show: Boolean)
    /**
     * Overrides the one-execution default, so every join-button call stays in the view state's
     * queue and is applied again to each view that attaches later.
     */
    @StateStrategyType(AddToEndStrategy::class)
    fun setJoinButton(reward: String, betType: BetType)
    fun showChallengeAcceptAgreementWithDollarDialog(challenge: MultiplayerChallengeModel, position: Int)
    fun showInAppDolarBuy(id: String)
    fun showChallengeAcceptedScreen(challengeId: String, proofId: String)
    fun showVideoUploadedScreen(challengeId: String)
}
