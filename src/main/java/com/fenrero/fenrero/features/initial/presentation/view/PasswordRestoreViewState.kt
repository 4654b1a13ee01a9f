/*
 * Mirrors each PasswordRestoreView call into a stored command, so a presenter can call the view
 * whether or not one is attached. Each method builds a command and lets viewCommands.beforeApply
 * append it under AddToEndStrategy. It then stops if hasNotView reports no attached view;
 * otherwise it calls every view in views and finally calls afterApply. Commands keep their
 * arguments so apply can repeat the call, in its original order, on a view that attaches later.
 */
package com.fenrero.fenrero.features.initial.presentation.view

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndStrategy

class `PasswordRestoreView$$State` : MvpViewState<PasswordRestoreView>(), PasswordRestoreView {
    /**
     * A getter, so each use reads the base class's current queue.
     */
    private val mViewCommands get() = viewCommands
    /**
     * The attached views. When this is empty, the loops below never run and the call exists only
     * in the queue.
     */
    private val mViews get() = views

    override fun showError(error: String) {
        val command = ShowErrorCommand(error)
        // The command is queued before the check for views, so an error raised while no screen is
        // attached is still shown once one attaches.
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.showError(error)
        }

        // The strategy's after-delivery hook. Under AddToEndStrategy the command stays queued.
        mViewCommands.afterApply(command)
    }

    /**
     * The error string is fixed when the command is built.
     */
    inner class ShowErrorCommand(
        val error: String
    ) : ViewCommand<PasswordRestoreView>("showError", AddToEndStrategy::class.java) {
        override fun apply(view: PasswordRestoreView) {
            view.showError(error)
        }
    }

    override fun hideError() {
        // Queued next to any ShowErrorCommand. For example, showError followed by hideError
        // replays as both calls, in that order.
        val command = HideErrorCommand()
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.hideError()
        }

        mViewCommands.afterApply(command)
    }

    inner class HideErrorCommand : ViewCommand<PasswordRestoreView>("hideError", AddToEndStrategy::class.java) {
        override fun apply(view: PasswordRestoreView) {
            view.hideError()
        }
    }

    override fun setSendButtonClickable(isClickable: Boolean) {
        // Each toggle of the send button is queued. False followed by true replays as two calls,
        // ending with true.
        val command = SetSendButtonClickableCommand(isClickable)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.setSendButtonClickable(isClickable)
        }

        mViewCommands.afterApply(command)
    }

    inner class SetSendButtonClickableCommand(
        val isClickable: Boolean
    ) : ViewCommand<PasswordRestoreView>("setSendButtonClickable", AddToEndStrategy::class.java) {
        override fun apply(view: PasswordRestoreView) {
            view.setSendButtonClickable(isClickable)
        }
    }

    override fun showSuccessDialog(email: String) {
        // The email passed in is stored in the command, so a view that attaches later gets the
        // dialog with that same address.
        val command = ShowSuccessDialogCommand(email)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.showSuccessDialog(email)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The command stays in the queue after delivery, so the dialog call is made again for each
     * newly attached view.
     */
    inner class ShowSuccessDialogCommand(
        val email: String
    ) : ViewCommand<PasswordRestoreView>("showSuccessDialog", AddToEndStrategy::class.java) {
        override fun apply(view: PasswordRestoreView) {
            view.showSuccessDialog(email)
        }
    }

    override fun showRestoringPasswordProgress(show: Boolean) {
        // The progress flag is queued like every other call, adding one entry per call.
        val command = ShowRestoringPasswordProgressCommand(show)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.showRestoringPasswordProgress(show)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Stores show so that replay reproduces each on and off step in sequence.
     */
    inner class ShowRestoringPasswordProgressCommand(
        val show: Boolean
    ) : ViewCommand<PasswordRestoreView>("showRestoringPasswordProgress", AddToEndStrategy::class.java) {
        override fun apply(view: PasswordRestoreView) {
            view.showRestoringPasswordProgress(show)
        }
    }

    /**
     * Comes from BaseView and is forwarded unchanged, including a null actionMessage or length.
     */
    override fun showBottomMessage(
        message: String,
        isError: Boolean,
        actionMessage: String?,
        action: () -> Unit,
        length: Int?
    ) {
        val command = ShowBottomMessageCommand(message, isError, actionMessage, action, length)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.showBottomMessage(message, isError, actionMessage, action, length)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The action lambda is kept in the queue with this command, so whatever it captures stays
     * referenced while the command is kept.
     */
    inner class ShowBottomMessageCommand(
        val message: String,
        val isError: Boolean,
        val actionMessage: String?,
        val action: () -> Unit,
        val length: Int?
    ) : ViewCommand<PasswordRestoreView>("showBottomMessage", AddToEndStrategy::class.java) {
        override fun apply(view: PasswordRestoreView) {
            view.showBottomMessage(message, isError, actionMessage, action, length)
        }
    }

    override fun setTitle(title: String?) {
        // A null title is queued and replayed unchanged.
        val command = SetTitleCommand(title)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.setTitle(title)
        }

        mViewCommands.afterApply(command)
    }

    inner class SetTitleCommand(
        val title: String?
    ) : ViewCommand<PasswordRestoreView>("setTitle", AddToEndStrategy::class.java) {
        override fun apply(view: PasswordRestoreView) {
            view.setTitle(title)
        }
    }

    override fun setTitleLogo(logo: Int) {
        // No check is made on logo here. The value goes straight to each view.
        val command = SetTitleLogoCommand(logo)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.setTitleLogo(logo)
        }

        mViewCommands.afterApply(command)
    }

    inner class SetTitleLogoCommand(
        val logo: Int
    ) : ViewCommand<PasswordRestoreView>("setTitleLogo", AddToEndStrategy::class.java) {
        override fun apply(view: PasswordRestoreView) {
            view.setTitleLogo(logo)
        }
    }

    /**
     * The shorter showDialogMessage overload, recorded with ShowDialogMessageCommand.
     */
    override fun showDialogMessage(title: String?, description: String, tag: String) {
        val command = ShowDialogMessageCommand(title, description, tag)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.showDialogMessage(title, description, tag)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * getDialogTag avoids the JVM name getTag, which ViewCommand already uses for the
     * "showDialogMessage" command tag.
     */
    inner class ShowDialogMessageCommand(
        val title: String?,
        val description: String,
        @get:JvmName("getDialogTag")
        val tag: String
    ) : ViewCommand<PasswordRestoreView>("showDialogMessage", AddToEndStrategy::class.java) {
        override fun apply(view: PasswordRestoreView) {
            view.showDialogMessage(title, description, tag)
        }
    }

    override fun showDialogMessage(
        title: String?,
        description: String,
        cancelable: Boolean,
        buttonTitle: String?,
        tag: String
    ) {
        // The longer overload uses ShowDialogMessage1Command, which keeps its command class apart
        // from the shorter form's.
        val command =
            ShowDialogMessage1Command(title, description, cancelable, buttonTitle, tag)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.showDialogMessage(title, description, cancelable, buttonTitle, tag)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * apply calls the five-argument overload, so cancelable and buttonTitle survive replay.
     */
    inner class ShowDialogMessage1Command(
        val title: String?,
        val description: String,
        val cancelable: Boolean,
        val buttonTitle: String?,
        @get:JvmName("getDialogTag")
        val tag: String
    ) : ViewCommand<PasswordRestoreView>("showDialogMessage", AddToEndStrategy::class.java) {
        override fun apply(view: PasswordRestoreView) {
            view.showDialogMessage(title, description, cancelable, buttonTitle, tag)
        }
    }
}
