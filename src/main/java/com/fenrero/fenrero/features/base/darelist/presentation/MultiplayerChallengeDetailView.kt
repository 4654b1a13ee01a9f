/*
 * Lists the calls a multiplayer challenge detail screen accepts beyond BaseDareView.
 * MultiplayerChallengeDetailView$$State implements each of them by queueing a command.
 */
package com.fenrero.fenrero.features.base.darelist.presentation

import com.fenrero.fenrero.features.base.darelist.domain.CommentModel
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerChallenge
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerChallengeModel
import com.fenrero.fenrero.features.base.darelist.presentation.base.BaseDareView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * Makes OneExecutionStateStrategy the default for every method here. The state class gives each
 * command that same strategy, so each call is applied once and is not kept for later
 * re-attachments.
 */
@StateStrategyType(OneExecutionStateStrategy::class)
interface MultiplayerChallengeDetailView : BaseDareView {

    fun showTopInfo(dare: MultiplayerChallenge)

    fun showDeadlineStatus(show: Boolean)

    fun showComments(comments: List<CommentModel>, isRefresh: Boolean)

    fun showEmptyCommentsMessage(show: Boolean)

    fun showAddingCommentProgress(show: Boolean)

    fun setDeadlineTitle(title: String)

    fun scrollToTopComment()

    fun setDeadlineDate(date: String)

    fun setCreationDate(date: String)

    fun setStatus(status: String)

    fun setCurrentUserAvatar(avatar: String?)

    fun clearCommentInputField()

    fun setGoldJoinChallengeButton(challenge: MultiplayerChallengeModel)

    fun setDollarJoinChallengeButton(challenge: MultiplayerChallengeModel)

    fun setTimer(deadline: String)

    /**
     * Implementations may rename this parameter, as the state class does with dare. Callers using
     * a named argument through this interface must write challenge.
     */
    fun showVotingButtons(challenge: MultiplayerChallenge)

    fun showUploadingProgressButton(show: Boolean)

    fun setUploadingProgressButtonDeadlineTimer(deadline: String)

    fun setUploadingProgress(progress: Int)

    fun showWatchAllVideosActionButton(challenge: MultiplayerChallenge)

    fun showTakeAnotherChallengeActionButton()

    fun showPlayWithFriendsActionButton(challengeId: String, description: String)

    fun showIncreaseYourVotesActionButton(challenge: MultiplayerChallenge)

    fun showUploadVideoActionButton(challenge: MultiplayerChallenge)

    fun showChooseTheBestActionButton(challenge: MultiplayerChallenge)
}
