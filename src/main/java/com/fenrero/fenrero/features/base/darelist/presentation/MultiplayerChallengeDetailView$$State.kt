/*
 * Records each call on MultiplayerChallengeDetailView as a command object, then either delivers it
 * to the attached views at once or holds it until a view attaches. Each override builds its
 * matching inner ViewCommand and passes it to viewCommands.beforeApply. Only when at least one
 * view is attached does it call the same method on each view and then afterApply. Under
 * OneExecutionStateStrategy the command is queued before delivery and removed after it, so a call
 * made with no view attached waits and is applied once to the next view that attaches. The
 * inherited command queue and view set are the only state.
 */
package com.fenrero.fenrero.features.base.darelist.presentation

import com.fenrero.fenrero.data.model.DialogModel
import com.fenrero.fenrero.features.base.darelist.domain.Challenge
import com.fenrero.fenrero.features.base.darelist.domain.CommentModel
import com.fenrero.fenrero.features.base.darelist.domain.DareModel
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerChallenge
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerChallengeModel
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.OneExecutionStateStrategy

/**
 * Extends MvpViewState and also implements the view interface, so a presenter can hold it as its
 * view and every call passes through the queue here. The overrides also cover methods that
 * MultiplayerChallengeDetailView gets through BaseDareView, such as the dialog, title and
 * bottom-message calls.
 */
class `MultiplayerChallengeDetailView$$State` : MvpViewState<MultiplayerChallengeDetailView>(),
    MultiplayerChallengeDetailView {
    /**
     * A getter, not a stored copy, so each use reads the inherited viewCommands again. The queue
     * it returns is what keeps undelivered commands between view attachments.
     */
    private val mViewCommands get() = viewCommands
    /**
     * Also re-read on each access. The for loops iterate this collection, so each method makes as
     * many view calls as there are attached views at that moment: zero, one or more.
     */
    private val mViews get() = views


    /**
     * Queue first, deliver, then dequeue. Worked case: with no view attached, beforeApply queues
     * the command and hasNotView() is true, so nothing is delivered and afterApply is skipped. The
     * command then waits for the next view that attaches.
     */
    override fun showTopInfo(dare: MultiplayerChallenge) {
        val currentViewCommand = ShowTopInfoCommand(dare)
        // beforeApply must run before the view check. Moving it inside the if would drop calls
        // made while no view is attached instead of keeping them for replay.
        mViewCommands.beforeApply(currentViewCommand)
        if (!hasNotView()) {
            for (view in mViews) {
                view.showTopInfo(dare)
            }

            // Inside the if, so it runs only after a real delivery. Under
            // OneExecutionStateStrategy it takes the command back out of the queue, which stops a
            // view that attaches later from receiving showTopInfo a second time.
            mViewCommands.afterApply(currentViewCommand)
        }
    }

    /**
     * Keeps the challenge so apply can repeat the call on a view that attaches later. The tag
     * string matches the method name, and the strategy class decides how the queue treats the
     * command.
     */
    inner class ShowTopInfoCommand internal constructor(val dare: MultiplayerChallenge) :
        ViewCommand<MultiplayerChallengeDetailView>(
            "showTopInfo",
            OneExecutionStateStrategy::class.java
        ) {
        /**
         * Runs when a queued command is replayed on a newly attached view. showTopInfo itself
         * calls the views directly and does not go through apply.
         */
        override fun apply(view: MultiplayerChallengeDetailView) {
            view.showTopInfo(dare)
        }
    }

    /**
     * Each call queues its own command. If true and then false are passed while detached, both
     * replay in that order, so the view ends with the deadline status hidden.
     */
    override fun showDeadlineStatus(show: Boolean) {
        val currentViewCommand = ShowDeadlineStatusCommand(show)
        mViewCommands.beforeApply(currentViewCommand)
        if (!hasNotView()) {
            for (view in mViews) {
                view.showDeadlineStatus(show)
            }

            mViewCommands.afterApply(currentViewCommand)
        }
    }

    /**
     * One Boolean is all that must survive until replay.
     */
    inner class ShowDeadlineStatusCommand internal constructor(val show: Boolean) :
        ViewCommand<MultiplayerChallengeDetailView>(
            "showDeadlineStatus",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: MultiplayerChallengeDetailView) {
            view.showDeadlineStatus(show)
        }
    }

    /**
     * The command holds the same list reference the caller passed, not a copy, so a replay
     * delivers the list as it is at replay time. isRefresh stays paired with that list.
     */
    override fun showComments(comments: List<CommentModel>, isRefresh: Boolean) {
        val currentViewCommand = ShowCommentsCommand(comments, isRefresh)
        mViewCommands.beforeApply(currentViewCommand)
        if (!hasNotView()) {
            for (view in mViews) {
                view.showComments(comments, isRefresh)
            }

            mViewCommands.afterApply(currentViewCommand)
        }
    }

    /**
     * Both values live in one command, so a replay can never pair these comments with another
     * call's isRefresh flag.
     */
    inner class ShowCommentsCommand internal constructor(val comments: List<CommentModel>, val isRefresh: Boolean) :
        ViewCommand<MultiplayerChallengeDetailView>(
            "showComments",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: MultiplayerChallengeDetailView) {
            view.showComments(comments, isRefresh)
        }
    }

    /**
     * Queued apart from showComments. On replay the two run in the order they were called, for
     * example showComments followed by showEmptyCommentsMessage(false).
     */
    override fun showEmptyCommentsMessage(show: Boolean) {
        val currentViewCommand = ShowEmptyCommentsMessageCommand(show)
        mViewCommands.beforeApply(currentViewCommand)
        if (!hasNotView()) {
            for (view in mViews) {
                view.showEmptyCommentsMessage(show)
            }

            mViewCommands.afterApply(currentViewCommand)
        }
    }

    inner class ShowEmptyCommentsMessageCommand internal constructor(val show: Boolean) :
        ViewCommand<MultiplayerChallengeDetailView>(
            "showEmptyCommentsMessage",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: MultiplayerChallengeDetailView) {
            view.showEmptyCommentsMessage(show)
        }
    }

    /**
     * If a true is queued and the matching false arrives while still detached, both are replayed,
     * so the view receives the on state just before the off state.
     */
    override fun showAddingCommentProgress(show: Boolean) {
        val currentViewCommand = ShowAddingCommentProgressCommand(show)
        mViewCommands.beforeApply(currentViewCommand)
        if (!hasNotView()) {
            for (view in mViews) {
                view.showAddingCommentProgress(show)
            }

            mViewCommands.afterApply(currentViewCommand)
        }
    }

    inner class ShowAddingCommentProgressCommand internal constructor(val show: Boolean) :
        ViewCommand<MultiplayerChallengeDetailView>(
            "showAddingCommentProgress",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: MultiplayerChallengeDetailView) {
            view.showAddingCommentProgress(show)
        }
    }

    /**
     * The title string is stored as given and delivered unchanged. No trimming or formatting
     * happens on this path, so the view gets exactly the caller's text.
     */
    override fun setDeadlineTitle(title: String) {
        val currentViewCommand = SetDeadlineTitleCommand(title)
        mViewCommands.beforeApply(currentViewCommand)
        if (!hasNotView()) {
            for (view in mViews) {
                view.setDeadlineTitle(title)
            }

            mViewCommands.afterApply(currentViewCommand)
        }
    }

    inner class SetDeadlineTitleCommand internal constructor(val title: String) :
        ViewCommand<MultiplayerChallengeDetailView>(
            "setDeadlineTitle",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: MultiplayerChallengeDetailView) {
            view.setDeadlineTitle(title)
        }
    }

    /**
     * A command with no arguments still goes through the queue. Two calls made while detached
     * queue two commands and cause two scrolls on attach, because OneExecutionStateStrategy does
     * not merge duplicates.
     */
    override fun scrollToTopComment() {
        val currentViewCommand = ScrollToTopCommentCommand()
        mViewCommands.beforeApply(currentViewCommand)
        if (!hasNotView()) {
            for (view in mViews) {
                view.scrollToTopComment()
            }

            mViewCommands.afterApply(currentViewCommand)
        }
    }

    /**
     * Has no fields. Each call still creates a new instance, so each call is queued and removed as
     * its own entry.
     */
    inner class ScrollToTopCommentCommand internal constructor() :
        ViewCommand<MultiplayerChallengeDetailView>(
            "scrollToTopComment",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: MultiplayerChallengeDetailView) {
            view.scrollToTopComment()
        }
    }

    /**
     * The date arrives as a finished String, so any formatting happens before this call. A replay
     * delivers the same text even if time has passed since the call.
     */
    override fun setDeadlineDate(date: String) {
        val currentViewCommand = SetDeadlineDateCommand(date)
        mViewCommands.beforeApply(currentViewCommand)
        if (!hasNotView()) {
            for (view in mViews) {
                view.setDeadlineDate(date)
            }

            mViewCommands.afterApply(currentViewCommand)
        }
    }

    inner class SetDeadlineDateCommand internal constructor(val date: String) :
        ViewCommand<MultiplayerChallengeDetailView>(
            "setDeadlineDate",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: MultiplayerChallengeDetailView) {
            view.setDeadlineDate(date)
        }
    }

    /**
     * Uses a different command from setDeadlineDate, so delivering or removing one never affects
     * the other in the queue.
     */
    override fun setCreationDate(date: String) {
        val currentViewCommand = SetCreationDateCommand(date)
        mViewCommands.beforeApply(currentViewCommand)
        if (!hasNotView()) {
            for (view in mViews) {
                view.setCreationDate(date)
            }

            mViewCommands.afterApply(currentViewCommand)
        }
    }

    inner class SetCreationDateCommand internal constructor(val date: String) :
        ViewCommand<MultiplayerChallengeDetailView>(
            "setCreationDate",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: MultiplayerChallengeDetailView) {
            view.setCreationDate(date)
        }
    }

    /**
     * status is passed through as a plain String, and the view decides how to show it. A replay
     * after attach delivers exactly the string passed in.
     */
    override fun setStatus(status: String) {
        val currentViewCommand = SetStatusCommand(status)
        mViewCommands.beforeApply(currentViewCommand)
        if (!hasNotView()) {
            for (view in mViews) {
                view.setStatus(status)
            }

            mViewCommands.afterApply(currentViewCommand)
        }
    }

    inner class SetStatusCommand internal constructor(val status: String) :
        ViewCommand<MultiplayerChallengeDetailView>(
            "setStatus",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: MultiplayerChallengeDetailView) {
            view.setStatus(status)
        }
    }

    /**
     * avatar may be null and is passed through as null, both on direct delivery and on replay. No
     * default is substituted here.
     */
    override fun setCurrentUserAvatar(avatar: String?) {
        val currentViewCommand = SetCurrentUserAvatarCommand(avatar)
        mViewCommands.beforeApply(currentViewCommand)
        if (!hasNotView()) {
            for (view in mViews) {
                view.setCurrentUserAvatar(avatar)
            }

            mViewCommands.afterApply(currentViewCommand)
        }
    }

    /**
     * The field is nullable like the parameter, so a null avatar can sit in the queue.
     */
    inner class SetCurrentUserAvatarCommand internal constructor(val avatar: String?) :
        ViewCommand<MultiplayerChallengeDetailView>(
            "setCurrentUserAvatar",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: MultiplayerChallengeDetailView) {
            view.setCurrentUserAvatar(avatar)
        }
    }

    /**
     * Clearing the input is queued like any other call. If it was requested while detached, the
     * attaching view runs it after any commands queued earlier.
     */
    override fun clearCommentInputField() {
        val currentViewCommand = ClearCommentInputFieldCommand()
        mViewCommands.beforeApply(currentViewCommand)
        if (!hasNotView()) {
            for (view in mViews) {
                view.clearCommentInputField()
            }

            mViewCommands.afterApply(currentViewCommand)
        }
    }

    inner class ClearCommentInputFieldCommand internal constructor() :
        ViewCommand<MultiplayerChallengeDetailView>(
            "clearCommentInputField",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: MultiplayerChallengeDetailView) {
            view.clearCommentInputField()
        }
    }

    /**
     * The gold and dollar variants take the same MultiplayerChallengeModel but are separate
     * commands. Calling both while detached replays both in call order, so the later call is
     * applied last.
     */
    override fun setGoldJoinChallengeButton(challenge: MultiplayerChallengeModel) {
        val currentViewCommand = SetGoldJoinChallengeButtonCommand(challenge)
        mViewCommands.beforeApply(currentViewCommand)
        if (!hasNotView()) {
            for (view in mViews) {
                view.setGoldJoinChallengeButton(challenge)
            }

            mViewCommands.afterApply(currentViewCommand)
        }
    }

    inner class SetGoldJoinChallengeButtonCommand internal constructor(val challenge: MultiplayerChallengeModel) :
        ViewCommand<MultiplayerChallengeDetailView>(
            "setGoldJoinChallengeButton",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: MultiplayerChallengeDetailView) {
            view.setGoldJoinChallengeButton(challenge)
        }
    }

    override fun setDollarJoinChallengeButton(challenge: MultiplayerChallengeModel) {
        val currentViewCommand = SetDollarJoinChallengeButtonCommand(challenge)
        mViewCommands.beforeApply(currentViewCommand)
        if (!hasNotView()) {
            for (view in mViews) {
                view.setDollarJoinChallengeButton(challenge)
            }

            mViewCommands.afterApply(currentViewCommand)
        }
    }

    inner class SetDollarJoinChallengeButtonCommand internal constructor(val challenge: MultiplayerChallengeModel) :
        ViewCommand<MultiplayerChallengeDetailView>(
            "setDollarJoinChallengeButton",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: MultiplayerChallengeDetailView) {
            view.setDollarJoinChallengeButton(challenge)
        }
    }

    /**
     * deadline stays a String and is not parsed here, so whatever value the caller passes reaches
     * the view unchanged, whether delivered now or on replay.
     */
    override fun setTimer(deadline: String) {
        val currentViewCommand = SetTimerCommand(deadline)
        mViewCommands.beforeApply(currentViewCommand)
        if (!hasNotView()) {
            for (view in mViews) {
                view.setTimer(deadline)
            }

            mViewCommands.afterApply(currentViewCommand)
        }
    }

    inner class SetTimerCommand internal constructor(val deadline: String) :
        ViewCommand<MultiplayerChallengeDetailView>(
            "setTimer",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: MultiplayerChallengeDetailView) {
            view.setTimer(deadline)
        }
    }

    /**
     * The parameter is named dare here, while the interface calls it challenge and the command
     * stores it as challenge. All three names refer to the same MultiplayerChallenge instance.
     */
    override fun showVotingButtons(dare: MultiplayerChallenge) {
        val currentViewCommand = ShowVotingButtonsCommand(dare)
        mViewCommands.beforeApply(currentViewCommand)
        if (!hasNotView()) {
            for (view in mViews) {
                view.showVotingButtons(dare)
            }

            mViewCommands.afterApply(currentViewCommand)
        }
    }

    inner class ShowVotingButtonsCommand internal constructor(val challenge: MultiplayerChallenge) :
        ViewCommand<MultiplayerChallengeDetailView>(
            "showVotingButtons",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: MultiplayerChallengeDetailView) {
            view.showVotingButtons(challenge)
        }
    }

    /**
     * Works alongside setUploadingProgressButtonDeadlineTimer and setUploadingProgress, which are
     * separate commands. Their relative order on replay is the order in which they were called.
     */
    override fun showUploadingProgressButton(show: Boolean) {
        val currentViewCommand = ShowUploadingProgressButtonCommand(show)
        mViewCommands.beforeApply(currentViewCommand)
        if (!hasNotView()) {
            for (view in mViews) {
                view.showUploadingProgressButton(show)
            }

            mViewCommands.afterApply(currentViewCommand)
        }
    }

    inner class ShowUploadingProgressButtonCommand internal constructor(val show: Boolean) :
        ViewCommand<MultiplayerChallengeDetailView>(
            "showUploadingProgressButton",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: MultiplayerChallengeDetailView) {
            view.showUploadingProgressButton(show)
        }
    }

    /**
     * Each new deadline string adds a command rather than replacing an earlier one. A detached
     * view therefore receives every queued deadline, oldest first.
     */
    override fun setUploadingProgressButtonDeadlineTimer(deadline: String) {
        val currentViewCommand = SetUploadingProgressButtonDeadlineTimerCommand(deadline)
        mViewCommands.beforeApply(currentViewCommand)
        if (!hasNotView()) {
            for (view in mViews) {
                view.setUploadingProgressButtonDeadlineTimer(deadline)
            }

            mViewCommands.afterApply(currentViewCommand)
        }
    }

    inner class SetUploadingProgressButtonDeadlineTimerCommand internal constructor(val deadline: String) :
        ViewCommand<MultiplayerChallengeDetailView>(
            "setUploadingProgressButtonDeadlineTimer",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: MultiplayerChallengeDetailView) {
            view.setUploadingProgressButtonDeadlineTimer(deadline)
        }
    }

    /**
     * Every progress value gets its own command. Worked case: calls with 10, 50 and 90 while no
     * view is attached leave three queued commands. An attaching view then receives
     * setUploadingProgress(10), (50) and (90) in that order before they are removed.
     */
    override fun setUploadingProgress(progress: Int) {
        val currentViewCommand = SetUploadingProgressCommand(progress)
        mViewCommands.beforeApply(currentViewCommand)
        if (!hasNotView()) {
            for (view in mViews) {
                view.setUploadingProgress(progress)
            }

            mViewCommands.afterApply(currentViewCommand)
        }
    }

    /**
     * progress is held as a plain Int with no clamping, so any value reaches the view exactly as
     * passed.
     */
    inner class SetUploadingProgressCommand internal constructor(val progress: Int) :
        ViewCommand<MultiplayerChallengeDetailView>(
            "setUploadingProgress",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: MultiplayerChallengeDetailView) {
            view.setUploadingProgress(progress)
        }
    }

    /**
     * Takes the whole MultiplayerChallenge rather than an id, so a queued command keeps that
     * object reachable until it is delivered.
     */
    override fun showWatchAllVideosActionButton(challenge: MultiplayerChallenge) {
        val currentViewCommand = ShowWatchAllVideosActionButtonCommand(challenge)
        mViewCommands.beforeApply(currentViewCommand)
        if (!hasNotView()) {
            for (view in mViews) {
                view.showWatchAllVideosActionButton(challenge)
            }

            mViewCommands.afterApply(currentViewCommand)
        }
    }

    inner class ShowWatchAllVideosActionButtonCommand internal constructor(val challenge: MultiplayerChallenge) :
        ViewCommand<MultiplayerChallengeDetailView>(
            "showWatchAllVideosActionButton",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: MultiplayerChallengeDetailView) {
            view.showWatchAllVideosActionButton(challenge)
        }
    }

    /**
     * Carries no data, but queued calls still replay once each, in order with the other
     * action-button commands.
     */
    override fun showTakeAnotherChallengeActionButton() {
        val currentViewCommand = ShowTakeAnotherChallengeActionButtonCommand()
        mViewCommands.beforeApply(currentViewCommand)
        if (!hasNotView()) {
            for (view in mViews) {
                view.showTakeAnotherChallengeActionButton()
            }

            mViewCommands.afterApply(currentViewCommand)
        }
    }

    inner class ShowTakeAnotherChallengeActionButtonCommand internal constructor() :
        ViewCommand<MultiplayerChallengeDetailView>(
            "showTakeAnotherChallengeActionButton",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: MultiplayerChallengeDetailView) {
            view.showTakeAnotherChallengeActionButton()
        }
    }

    /**
     * The interface names the first parameter challengeId. Here it is id, and the command field is
     * challengeId again; the value passes through unchanged.
     */
    override fun showPlayWithFriendsActionButton(id: String, description: String) {
        val currentViewCommand = ShowPlayWithFriendsActionButtonCommand(id, description)
        mViewCommands.beforeApply(currentViewCommand)
        if (!hasNotView()) {
            for (view in mViews) {
                view.showPlayWithFriendsActionButton(id, description)
            }

            mViewCommands.afterApply(currentViewCommand)
        }
    }

    inner class ShowPlayWithFriendsActionButtonCommand internal constructor(val challengeId: String, val description: String) :
        ViewCommand<MultiplayerChallengeDetailView>(
            "showPlayWithFriendsActionButton",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: MultiplayerChallengeDetailView) {
            view.showPlayWithFriendsActionButton(challengeId, description)
        }
    }

    /**
     * Each action-button method queues independently. Showing several while detached replays all
     * of them in call order, so the view receives every one, not only the last.
     */
    override fun showIncreaseYourVotesActionButton(challenge: MultiplayerChallenge) {
        val currentViewCommand = ShowIncreaseYourVotesActionButtonCommand(challenge)
        mViewCommands.beforeApply(currentViewCommand)
        if (!hasNotView()) {
            for (view in mViews) {
                view.showIncreaseYourVotesActionButton(challenge)
            }

            mViewCommands.afterApply(currentViewCommand)
        }
    }

    inner class ShowIncreaseYourVotesActionButtonCommand internal constructor(val challenge: MultiplayerChallenge) :
        ViewCommand<MultiplayerChallengeDetailView>(
            "showIncreaseYourVotesActionButton",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: MultiplayerChallengeDetailView) {
            view.showIncreaseYourVotesActionButton(challenge)
        }
    }

    /**
     * Same queue-deliver-remove path. The challenge object is handed to the view as is, and
     * nothing here decides whether uploading is allowed.
     */
    override fun showUploadVideoActionButton(challenge: MultiplayerChallenge) {
        val currentViewCommand = ShowUploadVideoActionButtonCommand(challenge)
        mViewCommands.beforeApply(currentViewCommand)
        if (!hasNotView()) {
            for (view in mViews) {
                view.showUploadVideoActionButton(challenge)
            }

            mViewCommands.afterApply(currentViewCommand)
        }
    }

    inner class ShowUploadVideoActionButtonCommand internal constructor(val challenge: MultiplayerChallenge) :
        ViewCommand<MultiplayerChallengeDetailView>(
            "showUploadVideoActionButton",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: MultiplayerChallengeDetailView) {
            view.showUploadVideoActionButton(challenge)
        }
    }

    /**
     * As with the other action buttons, nothing is chosen or filtered here. The presenter's call
     * order is the only thing that decides which button the view receives last.
     */
    override fun showChooseTheBestActionButton(challenge: MultiplayerChallenge) {
        val currentViewCommand = ShowChooseTheBestActionButtonCommand(challenge)
        mViewCommands.beforeApply(currentViewCommand)
        if (!hasNotView()) {
            for (view in mViews) {
                view.showChooseTheBestActionButton(challenge)
            }

            mViewCommands.afterApply(currentViewCommand)
        }
    }

    inner class ShowChooseTheBestActionButtonCommand internal constructor(val challenge: MultiplayerChallenge) :
        ViewCommand<MultiplayerChallengeDetailView>(
            "showChooseTheBestActionButton",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: MultiplayerChallengeDetailView) {
            view.showChooseTheBestActionButton(challenge)
        }
    }

    /**
     * position is an Int passed through unchanged, and no range check happens here. It is stored
     * with its dare so a replay keeps the pair together.
     */
    override fun showChallengeAcceptAgreementWithDollarDialog(dare: DareModel, position: Int) {
        val currentViewCommand = ShowChallengeAcceptAgreementWithDollarDialogCommand(dare, position)
        mViewCommands.beforeApply(currentViewCommand)
        if (!hasNotView()) {
            for (view in mViews) {
                view.showChallengeAcceptAgreementWithDollarDialog(dare, position)
            }

            mViewCommands.afterApply(currentViewCommand)
        }
    }

    inner class ShowChallengeAcceptAgreementWithDollarDialogCommand internal constructor(val dare: DareModel, val position: Int) :
        ViewCommand<MultiplayerChallengeDetailView>(
            "showChallengeAcceptAgreementWithDollarDialog",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: MultiplayerChallengeDetailView) {
            view.showChallengeAcceptAgreementWithDollarDialog(dare, position)
        }
    }

    /**
     * The gold counterpart of the dollar dialog, with its own command and tag, so queueing one
     * never removes the other.
     */
    override fun showChallengeAcceptAgreementWithGoldDialog(dare: DareModel, position: Int) {
        val currentViewCommand = ShowChallengeAcceptAgreementWithGoldDialogCommand(dare, position)
        mViewCommands.beforeApply(currentViewCommand)
        if (!hasNotView()) {
            for (view in mViews) {
                view.showChallengeAcceptAgreementWithGoldDialog(dare, position)
            }

            mViewCommands.afterApply(currentViewCommand)
        }
    }

    inner class ShowChallengeAcceptAgreementWithGoldDialogCommand internal constructor(val dare: DareModel, val position: Int) :
        ViewCommand<MultiplayerChallengeDetailView>(
            "showChallengeAcceptAgreementWithGoldDialog",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: MultiplayerChallengeDetailView) {
            view.showChallengeAcceptAgreementWithGoldDialog(dare, position)
        }
    }

    /**
     * Two overloads share the method name and the tag "onDareStatusChanged". Inner classes need
     * distinct names, so the second overload's command is OnDareStatusChanged1Command.
     */
    override fun onDareStatusChanged(dare: Challenge, position: Int) {
        val currentViewCommand = OnDareStatusChangedCommand(dare, position)
        mViewCommands.beforeApply(currentViewCommand)
        if (!hasNotView()) {
            for (view in mViews) {
                view.onDareStatusChanged(dare, position)
            }

            mViewCommands.afterApply(currentViewCommand)
        }
    }

    inner class OnDareStatusChangedCommand internal constructor(val dare: Challenge, val position: Int) :
        ViewCommand<MultiplayerChallengeDetailView>(
            "onDareStatusChanged",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: MultiplayerChallengeDetailView) {
            view.onDareStatusChanged(dare, position)
        }
    }

    /**
     * This overload carries no position, so its command stores only the Challenge.
     */
    override fun onDareStatusChanged(dare: Challenge) {
        val currentViewCommand = OnDareStatusChanged1Command(dare)
        mViewCommands.beforeApply(currentViewCommand)
        if (!hasNotView()) {
            for (view in mViews) {
                view.onDareStatusChanged(dare)
            }

            mViewCommands.afterApply(currentViewCommand)
        }
    }

    inner class OnDareStatusChanged1Command internal constructor(val dare: Challenge) :
        ViewCommand<MultiplayerChallengeDetailView>(
            "onDareStatusChanged",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: MultiplayerChallengeDetailView) {
            view.onDareStatusChanged(dare)
        }
    }

    /**
     * A screen request made while no view is attached is kept. It runs once on the next attachment
     * and is then removed, so a later re-attach does not open the screen again.
     */
    override fun showMultiplayerChallengeAcceptedScreen(challengeId: String, proofId: String) {
        val currentViewCommand = ShowMultiplayerChallengeAcceptedScreenCommand(challengeId, proofId)
        mViewCommands.beforeApply(currentViewCommand)
        if (!hasNotView()) {
            for (view in mViews) {
                view.showMultiplayerChallengeAcceptedScreen(challengeId, proofId)
            }

            mViewCommands.afterApply(currentViewCommand)
        }
    }

    inner class ShowMultiplayerChallengeAcceptedScreenCommand internal constructor(val challengeId: String, val proofId: String) :
        ViewCommand<MultiplayerChallengeDetailView>(
            "showMultiplayerChallengeAcceptedScreen",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: MultiplayerChallengeDetailView) {
            view.showMultiplayerChallengeAcceptedScreen(challengeId, proofId)
        }
    }

    /**
     * The id string is forwarded untouched. The view gets exactly what the caller passed, now or
     * on replay.
     */
    override fun showInAppDolarBuy(id: String) {
        val currentViewCommand = ShowInAppDolarBuyCommand(id)
        mViewCommands.beforeApply(currentViewCommand)
        if (!hasNotView()) {
            for (view in mViews) {
                view.showInAppDolarBuy(id)
            }

            mViewCommands.afterApply(currentViewCommand)
        }
    }

    inner class ShowInAppDolarBuyCommand internal constructor(val id: String) :
        ViewCommand<MultiplayerChallengeDetailView>(
            "showInAppDolarBuy",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: MultiplayerChallengeDetailView) {
            view.showInAppDolarBuy(id)
        }
    }

    /**
     * The parameter dareDesc is stored in the command as dareDescription. The value is the same;
     * only the name differs.
     */
    override fun showDareCreatedScreen(dareId: String, dareDesc: String) {
        val currentViewCommand = ShowDareCreatedScreenCommand(dareId, dareDesc)
        mViewCommands.beforeApply(currentViewCommand)
        if (!hasNotView()) {
            for (view in mViews) {
                view.showDareCreatedScreen(dareId, dareDesc)
            }

            mViewCommands.afterApply(currentViewCommand)
        }
    }

    inner class ShowDareCreatedScreenCommand internal constructor(val dareId: String, val dareDescription: String) :
        ViewCommand<MultiplayerChallengeDetailView>(
            "showDareCreatedScreen",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: MultiplayerChallengeDetailView) {
            view.showDareCreatedScreen(dareId, dareDescription)
        }
    }

    /**
     * All three arguments are stored together, so the approver flag always replays with its own
     * dare. currentUserIsAprover keeps that spelling in the override, the command and the view
     * call.
     */
    override fun showDareAcceptedScreen(dareId: String, dareDescription: String, currentUserIsAprover: Boolean) {
        val currentViewCommand = ShowDareAcceptedScreenCommand(dareId, dareDescription, currentUserIsAprover)
        mViewCommands.beforeApply(currentViewCommand)
        if (!hasNotView()) {
            for (view in mViews) {
                view.showDareAcceptedScreen(dareId, dareDescription, currentUserIsAprover)
            }

            mViewCommands.afterApply(currentViewCommand)
        }
    }

    inner class ShowDareAcceptedScreenCommand internal constructor(val dareId: String, val dareDescription: String, val currentUserIsAprover: Boolean) :
        ViewCommand<MultiplayerChallengeDetailView>(
            "showDareAcceptedScreen",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: MultiplayerChallengeDetailView) {
            view.showDareAcceptedScreen(dareId, dareDescription, currentUserIsAprover)
        }
    }

    /**
     * A single id is enough to replay this call. Like the other screen commands, it is delivered
     * once and then removed.
     */
    override fun showVideoUploadedScreen(dareId: String) {
        val currentViewCommand = ShowVideoUploadedScreenCommand(dareId)
        mViewCommands.beforeApply(currentViewCommand)
        if (!hasNotView()) {
            for (view in mViews) {
                view.showVideoUploadedScreen(dareId)
            }

            mViewCommands.afterApply(currentViewCommand)
        }
    }

    inner class ShowVideoUploadedScreenCommand internal constructor(val dareId: String) :
        ViewCommand<MultiplayerChallengeDetailView>(
            "showVideoUploadedScreen",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: MultiplayerChallengeDetailView) {
            view.showVideoUploadedScreen(dareId)
        }
    }

    /**
     * A show/hide toggle for loading. If true and then false arrive while detached, both replay,
     * ending with the progress hidden.
     */
    override fun showScreenLoadingProgress(show: Boolean) {
        val currentViewCommand = ShowScreenLoadingProgressCommand(show)
        mViewCommands.beforeApply(currentViewCommand)
        if (!hasNotView()) {
            for (view in mViews) {
                view.showScreenLoadingProgress(show)
            }

            mViewCommands.afterApply(currentViewCommand)
        }
    }

    inner class ShowScreenLoadingProgressCommand internal constructor(val show: Boolean) :
        ViewCommand<MultiplayerChallengeDetailView>(
            "showScreenLoadingProgress",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: MultiplayerChallengeDetailView) {
            view.showScreenLoadingProgress(show)
        }
    }

    /**
     * Kept apart from showScreenLoadingProgress. Toggling both while detached replays them
     * interleaved exactly as they were called.
     */
    override fun showScreenLoadingErrorMessage(show: Boolean) {
        val currentViewCommand = ShowScreenLoadingErrorMessageCommand(show)
        mViewCommands.beforeApply(currentViewCommand)
        if (!hasNotView()) {
            for (view in mViews) {
                view.showScreenLoadingErrorMessage(show)
            }

            mViewCommands.afterApply(currentViewCommand)
        }
    }

    inner class ShowScreenLoadingErrorMessageCommand internal constructor(val show: Boolean) :
        ViewCommand<MultiplayerChallengeDetailView>(
            "showScreenLoadingErrorMessage",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: MultiplayerChallengeDetailView) {
            view.showScreenLoadingErrorMessage(show)
        }
    }

    /**
     * Has no arguments. Each call is queued as its own entry and replayed in order on attach.
     */
    override fun hideKeyboard() {
        val currentViewCommand = HideKeyboardCommand()
        mViewCommands.beforeApply(currentViewCommand)
        if (!hasNotView()) {
            for (view in mViews) {
                view.hideKeyboard()
            }

            mViewCommands.afterApply(currentViewCommand)
        }
    }

    inner class HideKeyboardCommand internal constructor() :
        ViewCommand<MultiplayerChallengeDetailView>(
            "hideKeyboard",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: MultiplayerChallengeDetailView) {
            view.hideKeyboard()
        }
    }

    /**
     * The nine arguments are copied into the command field by field, in the same order, and passed
     * again in that order to the views. Adding a parameter means changing the override, the
     * command constructor and apply together.
     */
    override fun showDialogMessage(
        imageRes: Int,
        title: String?,
        content: String,
        showCloseButton: Boolean,
        cancelable: Boolean,
        firstButtonTitle: String?,
        secondButtonTitle: String?,
        dialogArgs: HashMap<String, Any>?,
        dialogTag: String
    ) {
        // dialogArgs is stored by reference. Changes the caller makes to that HashMap after this
        // call are visible when a queued command is replayed.
        val currentViewCommand = ShowDialogMessageCommand(
            imageRes,
            title,
            content,
            showCloseButton,
            cancelable,
            firstButtonTitle,
            secondButtonTitle,
            dialogArgs,
            dialogTag
        )
        mViewCommands.beforeApply(currentViewCommand)
        if (!hasNotView()) {
            for (view in mViews) {
                view.showDialogMessage(
                    imageRes,
                    title,
                    content,
                    showCloseButton,
                    cancelable,
                    firstButtonTitle,
                    secondButtonTitle,
                    dialogArgs,
                    dialogTag
                )
            }

            mViewCommands.afterApply(currentViewCommand)
        }
    }

    /**
     * Field names differ from the parameters: imageRes becomes image and dialogArgs becomes args.
     * The positions match the override, which is what apply relies on.
     */
    inner class ShowDialogMessageCommand internal constructor(
        val image: Int,
        val title: String?,
        val content: String,
        val showCloseButton: Boolean,
        val cancelable: Boolean,
        val firstButtonTitle: String?,
        val secondButtonTitle: String?,
        val args: HashMap<String, Any>?,
        val dialogTag: String
    ) :
        ViewCommand<MultiplayerChallengeDetailView>(
            "showDialogMessage",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: MultiplayerChallengeDetailView) {
            view.showDialogMessage(
                image,
                title,
                content,
                showCloseButton,
                cancelable,
                firstButtonTitle,
                secondButtonTitle,
                args,
                dialogTag
            )
        }
    }

    /**
     * Same as the nine-argument showDialogMessage without the second button title. The eight
     * arguments map position for position into ShowOneButtonDialogMessageCommand.
     */
    override fun showOneButtonDialogMessage(
        imageRes: Int,
        title: String?,
        content: String,
        showCloseButton: Boolean,
        cancelable: Boolean,
        buttonTitle: String?,
        dialogArgs: HashMap<String, Any>?,
        dialogTag: String
    ) {
        val currentViewCommand = ShowOneButtonDialogMessageCommand(
            imageRes,
            title,
            content,
            showCloseButton,
            cancelable,
            buttonTitle,
            dialogArgs,
            dialogTag
        )
        mViewCommands.beforeApply(currentViewCommand)
        if (!hasNotView()) {
            for (view in mViews) {
                view.showOneButtonDialogMessage(
                    imageRes,
                    title,
                    content,
                    showCloseButton,
                    cancelable,
                    buttonTitle,
                    dialogArgs,
                    dialogTag
                )
            }

            mViewCommands.afterApply(currentViewCommand)
        }
    }

    inner class ShowOneButtonDialogMessageCommand internal constructor(
        val image: Int,
        val title: String?,
        val content: String,
        val showCloseButton: Boolean,
        val cancelable: Boolean,
        val buttonTitle: String?,
        val args: HashMap<String, Any>?,
        val dialogTag: String
    ) :
        ViewCommand<MultiplayerChallengeDetailView>(
            "showOneButtonDialogMessage",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: MultiplayerChallengeDetailView) {
            view.showOneButtonDialogMessage(
                image,
                title,
                content,
                showCloseButton,
                cancelable,
                buttonTitle,
                args,
                dialogTag
            )
        }
    }

    /**
     * Has the same argument list as showOneButtonDialogMessage but its own command and tag, so the
     * two are never merged or confused in the queue.
     */
    override fun showOneButtonRedDialogMessage(
        imageRes: Int,
        title: String?,
        content: String,
        showCloseButton: Boolean,
        cancelable: Boolean,
        buttonTitle: String?,
        dialogArgs: HashMap<String, Any>?,
        dialogTag: String
    ) {
        val currentViewCommand = ShowOneButtonRedDialogMessageCommand(
            imageRes,
            title,
            content,
            showCloseButton,
            cancelable,
            buttonTitle,
            dialogArgs,
            dialogTag
        )
        mViewCommands.beforeApply(currentViewCommand)
        if (!hasNotView()) {
            for (view in mViews) {
                view.showOneButtonRedDialogMessage(
                    imageRes,
                    title,
                    content,
                    showCloseButton,
                    cancelable,
                    buttonTitle,
                    dialogArgs,
                    dialogTag
                )
            }

            mViewCommands.afterApply(currentViewCommand)
        }
    }

    inner class ShowOneButtonRedDialogMessageCommand internal constructor(
        val image: Int,
        val title: String?,
        val content: String,
        val showCloseButton: Boolean,
        val cancelable: Boolean,
        val buttonTitle: String?,
        val args: HashMap<String, Any>?,
        val dialogTag: String
    ) :
        ViewCommand<MultiplayerChallengeDetailView>(
            "showOneButtonRedDialogMessage",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: MultiplayerChallengeDetailView) {
            view.showOneButtonRedDialogMessage(
                image,
                title,
                content,
                showCloseButton,
                cancelable,
                buttonTitle,
                args,
                dialogTag
            )
        }
    }

    /**
     * A third overload named showDialogMessage, taking a whole DialogModel. Its command class
     * carries the suffix 1 to keep the inner class names distinct.
     */
    override fun showDialogMessage(model: DialogModel) {
        val currentViewCommand = ShowDialogMessage1Command(model)
        mViewCommands.beforeApply(currentViewCommand)
        if (!hasNotView()) {
            for (view in mViews) {
                view.showDialogMessage(model)
            }

            mViewCommands.afterApply(currentViewCommand)
        }
    }

    inner class ShowDialogMessage1Command internal constructor(val dialog: DialogModel) :
        ViewCommand<MultiplayerChallengeDetailView>(
            "showDialogMessage",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: MultiplayerChallengeDetailView) {
            view.showDialogMessage(dialog)
        }
    }

    /**
     * action is a lambda and length is nullable. Both pass to the views unchanged, with no default
     * filled in for a null length.
     */
    override fun showBottomMessage(
        message: String,
        isError: Boolean,
        actionMessage: String?,
        action: () -> Unit,
        length: Int?
    ) {
        val currentViewCommand = ShowBottomMessageCommand(
            message,
            isError,
            actionMessage,
            action,
            length
        )
        mViewCommands.beforeApply(currentViewCommand)
        if (!hasNotView()) {
            for (view in mViews) {
                view.showBottomMessage(
                    message,
                    isError,
                    actionMessage,
                    action,
                    length
                )
            }

            mViewCommands.afterApply(currentViewCommand)
        }
    }

    /**
     * The action lambda is held inside the queued command until a view receives it, so everything
     * it captures stays reachable for that long. A null length is forwarded as
     * null.
     */
    inner class ShowBottomMessageCommand internal constructor(
        val message: String,
        val isError: Boolean,
        val actionMessage: String?,
        val action: () -> Unit,
        val length: Int?
    ) :
        ViewCommand<MultiplayerChallengeDetailView>(
            "showBottomMessage",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: MultiplayerChallengeDetailView) {
            view.showBottomMessage(
                message,
                isError,
                actionMessage,
                action,
                length
            )
        }
    }

    /**
     * title is nullable and a null is forwarded as null. Nothing here replaces it with a fallback.
     */
    override fun setTitle(title: String?) {
        val currentViewCommand = SetTitleCommand(title)
        mViewCommands.beforeApply(currentViewCommand)
        if (!hasNotView()) {
            for (view in mViews) {
                view.setTitle(title)
            }

            mViewCommands.afterApply(currentViewCommand)
        }
    }

    inner class SetTitleCommand internal constructor(val title: String?) :
        ViewCommand<MultiplayerChallengeDetailView>(
            "setTitle",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: MultiplayerChallengeDetailView) {
            view.setTitle(title)
        }
    }

    /**
     * logo is an Int handed straight to the view. It is not checked or interpreted here.
     */
    override fun setTitleLogo(logo: Int) {
        val currentViewCommand = SetTitleLogoCommand(logo)
        mViewCommands.beforeApply(currentViewCommand)
        if (!hasNotView()) {
            for (view in mViews) {
                view.setTitleLogo(logo)
            }

            mViewCommands.afterApply(currentViewCommand)
        }
    }

    inner class SetTitleLogoCommand internal constructor(val logo: Int) :
        ViewCommand<MultiplayerChallengeDetailView>(
            "setTitleLogo",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: MultiplayerChallengeDetailView) {
            view.setTitleLogo(logo)
        }
    }

    /**
     * A three-argument overload of showDialogMessage, carried by ShowDialogMessage2Command.
     */
    override fun showDialogMessage(
        title: String?,
        description: String,
        tag: String
    ) {
        val currentViewCommand = ShowDialogMessage2Command(
            title,
            description,
            tag
        )
        mViewCommands.beforeApply(currentViewCommand)
        if (!hasNotView()) {
            for (view in mViews) {
                view.showDialogMessage(
                    title,
                    description,
                    tag
                )
            }

            mViewCommands.afterApply(currentViewCommand)
        }
    }

    inner class ShowDialogMessage2Command internal constructor(
        val title: String?,
        val description: String,
        @get:JvmName("getDialogTag")
        val tag: String
    ) :
        ViewCommand<MultiplayerChallengeDetailView>(
            "showDialogMessage",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: MultiplayerChallengeDetailView) {
            view.showDialogMessage(
                title,
                description,
                tag
            )
        }
    }

    /**
     * A five-argument overload. isCancelable is stored in the command under the name cancelable.
     */
    override fun showDialogMessage(
        title: String?,
        description: String,
        isCancelable: Boolean,
        buttonTitle: String?,
        tag: String
    ) {
        val currentViewCommand = ShowDialogMessage3Command(
            title,
            description,
            isCancelable,
            buttonTitle,
            tag
        )
        mViewCommands.beforeApply(currentViewCommand)
        if (!hasNotView()) {
            for (view in mViews) {
                view.showDialogMessage(
                    title,
                    description,
                    isCancelable,
                    buttonTitle,
                    tag
                )
            }

            mViewCommands.afterApply(currentViewCommand)
        }
    }

    /**
     * Uses the same getter renaming as ShowDialogMessage2Command. All five values replay in the
     * same order as the override's parameters.
     */
    inner class ShowDialogMessage3Command internal constructor(
        val title: String?,
        val description: String,
        val cancelable: Boolean,
        val buttonTitle: String?,
        @get:JvmName("getDialogTag")
        val tag: String
    ) :
        ViewCommand<MultiplayerChallengeDetailView>(
            "showDialogMessage",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: MultiplayerChallengeDetailView) {
            view.showDialogMessage(
                title,
                description,
                cancelable,
                buttonTitle,
                tag
            )
        }
    }
}
