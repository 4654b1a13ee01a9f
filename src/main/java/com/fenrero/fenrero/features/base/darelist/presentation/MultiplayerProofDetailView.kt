/*
 * Declares the calls a presenter can make on the multiplayer proof detail screen: top and header
 * info, the comment list and its states, the comment input, the user avatar, and the voting and
 * watch-all-videos buttons. It also includes every call inherited from BaseDareView.
 */
package com.fenrero.fenrero.features.base.darelist.presentation

import com.fenrero.fenrero.features.base.darelist.domain.CommentModel
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerChallenge
import com.fenrero.fenrero.features.base.darelist.presentation.base.BaseDareView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * Each method here without its own annotation is delivered once and then dropped, not replayed
 * when a view attaches again.
 */
@StateStrategyType(OneExecutionStateStrategy::class)
interface MultiplayerProofDetailView : BaseDareView {


    fun showTopInfo(challenge: MultiplayerChallenge)

    fun showHeaderInfo(challenge: MultiplayerChallenge)

    fun showComments(comments: List<CommentModel>, isRefresh: Boolean)

    fun showEmptyCommentsMessage(show: Boolean)

    fun showAddingCommentProgress(show: Boolean)

    fun scrollToTopComment()

    fun setCurrentUserAvatar(avatar: String?)

    fun clearCommentInputField()

    fun showVotingButtons(challenge: MultiplayerChallenge)

    fun showWatchAllVideosActionButton(challenge: MultiplayerChallenge)

}
