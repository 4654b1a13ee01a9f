/*
 * Sits between the presenter and the attached dialogs. Each interface call is wrapped in a command
 * object, recorded in the view-command queue and then forwarded to every attached view. All five
 * methods follow the same before, forward and after sequence, and each command keeps its arguments
 * so apply can run it again later. Under OneExecutionStateStrategy the queue holds a command until
 * it has been delivered. A call made while no view is attached therefore waits and is applied once
 * on the next attach.
 */
package com.fenrero.fenrero.features.challenge.presentation.view

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.OneExecutionStateStrategy

class `RecommendedChallengeToAcceptView$$State` : MvpViewState<RecommendedChallengeToAcceptView>(), RecommendedChallengeToAcceptView {
    /**
     * Short aliases for the base class's command queue and its attached-view collection.
     */
    private val mViewCommands get() = viewCommands
    private val mViews get() = views

    override fun showAcceptAgreementDialog() {
        val command = ShowAcceptAgreementDialogCommand()
        mViewCommands.beforeApply(command)
        // Returning early skips afterApply and leaves the command queued. For example, closeDialog
        // called while the dialog is detached stays pending and closes it after reattach.
        if (hasNotView()) return

        for (view in mViews) {
            view.showAcceptAgreementDialog()
        }
        // The command is removed only after every view has received it, so it is not replayed on a
        // later attach.
        mViewCommands.afterApply(command)
    }

    override fun onChallengeAccepted() {
        val command = OnChallengeAcceptedCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) return

        for (view in mViews) {
            view.onChallengeAccepted()
        }
        mViewCommands.afterApply(command)
    }

    override fun showBottomMessage(message: String, isError: Boolean) {
        val command = ShowBottomMessageCommand(message, isError)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return

        for (view in mViews) {
            view.showBottomMessage(message, isError)
        }
        mViewCommands.afterApply(command)
    }

    override fun closeDialog()  {
        val command = CloseDialogCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) return

        for (view in mViews) {
            view.closeDialog()
        }
        mViewCommands.afterApply(command)
    }

    override fun showInAppDolarBuy(inAppId: String)  {
        val command = ShowInAppDolarBuyCommand(inAppId)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return

        for (view in mViews) {
            view.showInAppDolarBuy(inAppId)
        }
        mViewCommands.afterApply(command)
    }


    /**
     * apply repeats the call on a single view. The name string identifies the command within the
     * queue.
     */
    inner class ShowAcceptAgreementDialogCommand : ViewCommand<RecommendedChallengeToAcceptView>("showAcceptAgreementDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: RecommendedChallengeToAcceptView) {
            view.showAcceptAgreementDialog()
        }
    }

    inner class OnChallengeAcceptedCommand : ViewCommand<RecommendedChallengeToAcceptView>("onChallengeAccepted", OneExecutionStateStrategy::class.java) {
        override fun apply(view: RecommendedChallengeToAcceptView) {
            view.onChallengeAccepted()
        }
    }

    /**
     * Captures message and isError at call time, so a delayed delivery shows the same text.
     */
    inner class ShowBottomMessageCommand(val message: String, val isError: Boolean) : ViewCommand<RecommendedChallengeToAcceptView>("showBottomMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: RecommendedChallengeToAcceptView) {
            view.showBottomMessage(message, isError)
        }
    }

    inner class CloseDialogCommand : ViewCommand<RecommendedChallengeToAcceptView>("closeDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: RecommendedChallengeToAcceptView) {
            view.closeDialog()
        }
    }

    inner class ShowInAppDolarBuyCommand(val inAppId: String) : ViewCommand<RecommendedChallengeToAcceptView>("showInAppDolarBuy", OneExecutionStateStrategy::class.java) {
        override fun apply(view: RecommendedChallengeToAcceptView) {
            view.showInAppDolarBuy(inAppId)
        }
    }
}
