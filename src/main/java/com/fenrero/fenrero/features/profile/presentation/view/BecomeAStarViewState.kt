/*
 * Records every display call made on the form screen as a command object. It delivers the command
 * to each attached view and keeps it in Moxy's command queue, so views that attach later receive
 * it again. Each override follows the same order: build the command, queue it with beforeApply,
 * return early if no view is attached, otherwise forward the call to every view and then call
 * afterApply. The inner classes carry each call's arguments so the queue can replay them through
 * apply, and the add-to-end strategy makes the queue grow with every call and replay in call
 * order.
 */
package com.fenrero.fenrero.features.profile.presentation.view

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndStrategy

/**
 * Implements the view interface itself, so a presenter calls it as if it were the screen while it
 * buffers those calls.
 */
class `BecomeAStarView$$State` : MvpViewState<BecomeAStarView>(), BecomeAStarView {
    /**
     * Alias for the inherited command queue; every override below goes through it.
     */
    private val mViewCommands get() = viewCommands
    /**
     * Views attached right now; each loop below forwards the call to all of them.
     */
    private val mViews get() = views

    override fun showCharactersCount(count: String) {
        val command = ShowCharactersCountCommand(count)
        // Queued before the view check, so the count is kept even when no screen is attached and
        // is replayed once one attaches.
        mViewCommands.beforeApply(command)
        // With no attached view the method stops here and skips afterApply; the command then
        // reaches a view only by replay.
        if (hasNotView()) return
        for (view in mViews) {
            view.showCharactersCount(count)
        }
        // Lets the command's strategy adjust the queue after delivery; with add-to-end the command
        // stays queued.
        mViewCommands.afterApply(command)
    }

    override fun showEmail(email: String?) {
        // A null email is queued and forwarded as it is; what null shows is up to the view.
        val command = ShowEmailCommand(email)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.showEmail(email)
        }
        mViewCommands.afterApply(command)
    }

    override fun setSendButtonClickable(isClickable: Boolean) {
        val command = SetSendButtonClickableCommand(isClickable)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.setSendButtonClickable(isClickable)
        }
        mViewCommands.afterApply(command)
    }

    override fun showSuccess() {
        // Takes no arguments, yet each call adds one more entry, so two successes replay as two
        // showSuccess calls.
        val command = ShowSuccessCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.showSuccess()
        }
        mViewCommands.afterApply(command)
    }

    override fun showProgress(show: Boolean) {
        // Because of add-to-end, showProgress(true) followed by showProgress(false) leaves both in
        // the queue; a view that attaches later gets them in that order and ends with progress
        // hidden.
        val command = ShowProgressCommand(show)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.showProgress(show)
        }
        mViewCommands.afterApply(command)
    }

    override fun showBottomMessage(
        message: String, isError: Boolean, actionMessage: String?, action: () -> Unit, length: Int?
    ) {
        // The action lambda is stored in the command, so a later replay hands the same callback to
        // the newly attached view.
        val command = ShowBottomMessageCommand(message, isError, actionMessage, action, length)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.showBottomMessage(message, isError, actionMessage, action, length)
        }
        mViewCommands.afterApply(command)
    }

    override fun setTitle(title: String?) {
        // Title and logo are separate commands that are both kept, so a later view receives them
        // in the order they were set.
        val command = SetTitleCommand(title)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.setTitle(title)
        }
        mViewCommands.afterApply(command)
    }

    override fun setTitleLogo(logo: Int) {
        val command = SetTitleLogoCommand(logo)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.setTitleLogo(logo)
        }
        mViewCommands.afterApply(command)
    }

    override fun showDialogMessage(title: String?, description: String, tag: String) {
        val command = ShowDialogMessageCommand(title, description, tag)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.showDialogMessage(title, description, tag)
        }
        mViewCommands.afterApply(command)
    }

    override fun showDialogMessage(title: String?, description: String, cancelable: Boolean, buttonTitle: String?, tag: String) {
        // This overload has its own command class but the same name as the three-argument one,
        // because that name is only the string passed to ViewCommand.
        val command = ShowDialogMessage1Command(title, description, cancelable, buttonTitle, tag)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.showDialogMessage(title, description, cancelable, buttonTitle, tag)
        }
        mViewCommands.afterApply(command)
    }

    override fun showError(error: String?) {
        // Error commands are all kept, so a replay of showError("x") followed by hideError() ends
        // with the error hidden.
        val command = ShowErrorCommand(error)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.showError(error)
        }
        mViewCommands.afterApply(command)
    }

    override fun hideError() {
        val command = HideErrorCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.hideError()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Holds the argument so apply can repeat the call on a view that attaches after the call was
     * recorded.
     */
    inner class ShowCharactersCountCommand(val count: String) : ViewCommand<BecomeAStarView>(
            "showCharactersCount", AddToEndStrategy::class.java) {
        override fun apply(view: BecomeAStarView) {
            view.showCharactersCount(count)
        }
    }

    inner class ShowEmailCommand(val email: String?) : ViewCommand<BecomeAStarView>(
            "showEmail", AddToEndStrategy::class.java) {
        override fun apply(view: BecomeAStarView) {
            view.showEmail(email)
        }
    }

    inner class SetSendButtonClickableCommand(val isClickable: Boolean) : ViewCommand<BecomeAStarView>(
            "setSendButtonClickable", AddToEndStrategy::class.java) {
        override fun apply(view: BecomeAStarView) {
            view.setSendButtonClickable(isClickable)
        }
    }

    /**
     * Carries no state; apply only repeats the call.
     */
    inner class ShowSuccessCommand : ViewCommand<BecomeAStarView>(
            "showSuccess", AddToEndStrategy::class.java) {
        override fun apply(view: BecomeAStarView) {
            view.showSuccess()
        }
    }

    inner class ShowProgressCommand(val show: Boolean) : ViewCommand<BecomeAStarView>(
            "showProgress", AddToEndStrategy::class.java) {
        override fun apply(view: BecomeAStarView) {
            view.showProgress(show)
        }
    }

    /**
     * Stores all five arguments, the callback included, for replay.
     */
    inner class ShowBottomMessageCommand(val message: String,
                                         val isError: Boolean,
                                         val actionMessage: String?,
                                         val action: () -> Unit,
                                         val length: Int?) : ViewCommand<BecomeAStarView>(
            "showBottomMessage", AddToEndStrategy::class.java) {
        override fun apply(view: BecomeAStarView) {
            view.showBottomMessage(message, isError, actionMessage, action, length)
        }
    }

    inner class SetTitleCommand(val title: String?) : ViewCommand<BecomeAStarView>(
            "setTitle", AddToEndStrategy::class.java) {
        override fun apply(view: BecomeAStarView) {
            view.setTitle(title)
        }
    }

    inner class SetTitleLogoCommand(val logo: Int) : ViewCommand<BecomeAStarView>(
            "setTitleLogo", AddToEndStrategy::class.java) {
        override fun apply(view: BecomeAStarView) {
            view.setTitleLogo(logo)
        }
    }

    /**
     * The tag getter is renamed because a property named tag would clash with the base class's
     * getTag, which returns the command name.
     */
    inner class ShowDialogMessageCommand(val title: String?, val description: String, @get:JvmName("getDialogTag") val tag: String) :
        ViewCommand<BecomeAStarView>("showDialogMessage", AddToEndStrategy::class.java) {
        override fun apply(view: BecomeAStarView) {
            view.showDialogMessage(title, description, tag)
        }
    }

    /**
     * Shares its command name with ShowDialogMessageCommand; the extra cancelable and button title
     * values travel with it.
     */
    inner class ShowDialogMessage1Command(val title: String?, val description: String, val cancelable: Boolean,
                                          val buttonTitle: String?, @get:JvmName("getDialogTag") val tag: String) :
        ViewCommand<BecomeAStarView>("showDialogMessage", AddToEndStrategy::class.java) {
        override fun apply(view: BecomeAStarView) {
            view.showDialogMessage(title, description, cancelable, buttonTitle, tag)
        }
    }

    inner class ShowErrorCommand(val error: String?) :
        ViewCommand<BecomeAStarView>("showError", AddToEndStrategy::class.java) {
        override fun apply(view: BecomeAStarView) {
            view.showError(error)
        }
    }

    /**
     * Like ShowSuccessCommand, it carries nothing and only repeats the call.
     */
    inner class HideErrorCommand : ViewCommand<BecomeAStarView>("hideError", AddToEndStrategy::class.java) {
        override fun apply(view: BecomeAStarView) {
            view.hideError()
        }
    }
}
