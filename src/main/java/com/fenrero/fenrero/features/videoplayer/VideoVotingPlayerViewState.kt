/*
 * Routes each VideoVotingPlayerView call through Moxy's command queue. The call is wrapped in a
 * ViewCommand, registered with beforeApply, forwarded to every attached view, then passed to
 * afterApply. With no view attached the method returns before afterApply, which leaves the command
 * queued; Moxy later replays it through the command's apply method.
 */
package com.fenrero.fenrero.features.videoplayer

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.OneExecutionStateStrategy

class `VideoVotingPlayerView$$State` : MvpViewState<VideoVotingPlayerView>(),
    VideoVotingPlayerView {
    /**
     * These are getters, so each access reads the current viewCommands and views from
     * MvpViewState.
     */
    private val mViewCommands get() = viewCommands
    private val mViews get() = views

    override fun onChallengeVoted() {
        val onChallengeVotedCommand: OnChallengeVotedCommand =
            OnChallengeVotedCommand()
        // Registration must come before the no-view check, or a command issued while the screen is
        // detached would be lost.
        mViewCommands.beforeApply(onChallengeVotedCommand)

        if (hasNotView()) return

        for (view in mViews) {
            view.onChallengeVoted()
        }

        // Under the one-execution strategy, afterApply removes the delivered command so it is not
        // replayed on the next attach.
        mViewCommands.afterApply(onChallengeVotedCommand)
    }

    override fun showVotingCompletedAnimation() {
        val showVotingCompletedAnimationCommand: ShowVotingCompletedAnimationCommand =
            ShowVotingCompletedAnimationCommand()
        mViewCommands.beforeApply(showVotingCompletedAnimationCommand)

        if (hasNotView()) return

        for (view in mViews) {
            view.showVotingCompletedAnimation()
        }

        mViewCommands.afterApply(showVotingCompletedAnimationCommand)
    }

    override fun showVotingFailedAnimation() {
        val showVotingFailedAnimationCommand: ShowVotingFailedAnimationCommand =
            ShowVotingFailedAnimationCommand()
        mViewCommands.beforeApply(showVotingFailedAnimationCommand)

        if (hasNotView()) return

        for (view in mViews) {
            view.showVotingFailedAnimation()
        }

        mViewCommands.afterApply(showVotingFailedAnimationCommand)
    }

    /**
     * The name and strategy class passed to ViewCommand identify the command to the queue; apply
     * is what runs when a queued command is replayed.
     */
    inner class ShowVotingFailedAnimationCommand :
        ViewCommand<VideoVotingPlayerView>("showVotingFailedAnimation",
            OneExecutionStateStrategy::class.java) {
        override fun apply(view: VideoVotingPlayerView) {
            view.showVotingFailedAnimation()
        }
    }

    inner class ShowVotingCompletedAnimationCommand :
        ViewCommand<VideoVotingPlayerView>("showVotingCompletedAnimation",
            OneExecutionStateStrategy::class.java) {
        override fun apply(view: VideoVotingPlayerView) {
            view.showVotingCompletedAnimation()
        }
    }

    inner class OnChallengeVotedCommand : ViewCommand<VideoVotingPlayerView>(
        "onChallengeVoted",
        OneExecutionStateStrategy::class.java) {
        override fun apply(view: VideoVotingPlayerView) {
            view.onChallengeVoted()
        }
    }
}
