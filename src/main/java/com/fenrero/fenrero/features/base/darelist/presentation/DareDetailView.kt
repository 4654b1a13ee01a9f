/*
 * Declares what the detail screen for a single dare must be able to show: top info, dates, status,
 * comments, priced action buttons, a timer and a gold hint. A presenter pushes data into the
 * screen through these methods. Shared dialog, loading, title and status-change calls come from
 * BaseDareView. `DareDetailView$$State` implements every one of these methods and puts each call
 * in a queue before it reaches real views.
 */
package com.fenrero.fenrero.features.base.darelist.presentation

import com.fenrero.fenrero.features.base.darelist.domain.CommentModel
import com.fenrero.fenrero.features.base.darelist.domain.DareModel
import com.fenrero.fenrero.features.base.darelist.presentation.base.BaseDareView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * The annotation gives every method declared here the same strategy. A call made while no view is
 * attached waits in a queue, runs once when a view attaches, and is then dropped rather than
 * replayed on later attaches.
 */
@StateStrategyType(OneExecutionStateStrategy::class)
interface DareDetailView : BaseDareView {
    fun showTopInfo(dare: DareModel)
    fun showDeadlineStatus(show: Boolean)
    fun showComments(comments: List<CommentModel>, isRefresh: Boolean)
    fun showEmptyCommentsMessage(show: Boolean)
    fun showAddingCommentProgress(show: Boolean)
    fun scrollToTopComment()
    fun setDeadlineDate(date: String)
    fun setCreationDate(date: String)
    fun setStatus(status: String)
    fun setCurrentUserAvatar(avatar: String?)
    fun clearCommentInputField()
    fun setGoldTakeChallengeButton(price: String)
    fun setDollarTakeChallengeButton(price: String)
    fun setGoldChallengeOpponentButton(stake: String, opponentName: String)
    fun setDollarChallengeOpponentButton(stake: String, opponentName: String)
    fun showActionButton(show: Boolean)
    fun setTimer(deadline: String)
    fun showVotingButtons(challenge: DareModel)
    fun showStartAnotherChallengeActionButton(challenge: DareModel)
    fun showShareToGetVotesNowButton(challenge: DareModel)
    fun showTakeAnotherChallengeActionButton(challenge: DareModel)
    fun showStartYourChallengeActionButton(challenge: DareModel)
    fun showUploadVideoActionButton(challenge: DareModel)
    fun showWatchVideoActionButton(challenge: DareModel)
    fun showTakeAndMakeMoneyActionButton(challenge: DareModel)
    fun showChallengeOpponentActionButton(challenge: DareModel)
    fun showGoldTopHint(goldCount: Int)
}
