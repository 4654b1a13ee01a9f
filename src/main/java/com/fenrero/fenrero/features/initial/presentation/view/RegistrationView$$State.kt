/*
 * Records each RegistrationView call as a command in the inherited command queue and forwards it
 * to every attached view, so a view that attaches later can have the queued commands replayed.
 * Each override follows the same order: build the command, hand it to the queue's beforeApply,
 * return early if no view is attached, call the view method directly on each view, then call
 * afterApply. The strategy class given to each command's ViewCommand constructor decides what the
 * queue keeps. AddToEndStrategy commands accumulate and are replayed in call order, while
 * OneExecutionStateStrategy commands are dropped once the views have received them.
 */
package com.fenrero.fenrero.features.initial.presentation.view

import kotlin.Unit
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

class `RegistrationView$$State` : MvpViewState<RegistrationView>(), RegistrationView {
    /**
     * Both getters read the inherited viewCommands and views on every access rather than keeping
     * their own copies.
     */
    private val mViewCommands get() = viewCommands
    private val mViews get() = views


    override fun showUsersLimitReachedDialog() {
        val command = ShowUsersLimitReachedDialogCommand()
        // The command is recorded before the view check, so a call made while no view is attached
        // is still replayed on attach. OneExecutionStateStrategy appends, so calls made while
        // detached stay queued until a view attaches.
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showUsersLimitReachedDialog()
        }

        // OneExecutionStateStrategy removes the command here, so it is not replayed later.
        mViewCommands.afterApply(command)
    }

    override fun showUserNameSetScreen() {
        val command = ShowUserNameSetScreenCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showUserNameSetScreen()
        }

        mViewCommands.afterApply(command)
    }

    override fun showError(error: String) {
        val command = ShowErrorCommand(error)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        // Attached views receive the raw argument directly, and the recorded command is not
        // applied here; it is kept for views that attach later.
        for (view in mViews) {
            view.showError(error)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Under AddToEndStrategy both showError and hideError commands stay queued. A view attaching
     * after showError("x") and then hideError() receives both in that order and ends with the
     * error hidden.
     */
    override fun hideError() {
        val command = HideErrorCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.hideError()
        }

        mViewCommands.afterApply(command)
    }

    override fun setSignUpButtonClickable(clickable: Boolean) {
        val command = SetSignUpButtonClickableCommand(clickable)
        // Every call adds another command. After setSignUpButtonClickable(false) and then
        // setSignUpButtonClickable(true), a newly attached view replays false and then true, so
        // the last value decides.
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.setSignUpButtonClickable(clickable)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * A newly attached view gets the full history of flags, for example true, false, true, and is
     * left showing progress.
     */
    override fun showRegistrationProgress(show: Boolean) {
        val command = ShowRegistrationProgressCommand(show)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showRegistrationProgress(show)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The action lambda is stored in the queued command until it is applied to a view. After that
     * the command is removed, releasing it and whatever it captures.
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
        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showBottomMessage(message, isError, actionMessage, action, length)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * A null title is recorded and replayed like any other value.
     */
    override fun setTitle(title: String?) {
        val command = SetTitleCommand(title)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.setTitle(title)
        }

        mViewCommands.afterApply(command)
    }

    override fun setTitleLogo(logo: Int) {
        val command = SetTitleLogoCommand(logo)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.setTitleLogo(logo)
        }

        mViewCommands.afterApply(command)
    }

    override fun showDialogMessage(title: String?, description: String, tag: String) {
        val command = ShowDialogMessageCommand(title, description, tag)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showDialogMessage(title, description, tag)
        }

        mViewCommands.afterApply(command)
    }

    override fun showDialogMessage(
        title: String?,
        description: String,
        cancelable: Boolean,
        buttonTitle: String?,
        tag: String
    ) {
        // This overload records ShowDialogMessage1Command, so it is kept apart from the
        // three-argument overload, which records ShowDialogMessageCommand.
        val command =
            ShowDialogMessage1Command(title, description, cancelable, buttonTitle, tag)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showDialogMessage(title, description, cancelable, buttonTitle, tag)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Each command is an inner class, so every queued command also keeps a reference to this state
     * object.
     */
    inner class ShowUsersLimitReachedDialogCommand :
        ViewCommand<RegistrationView>("showUsersLimitReachedDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: RegistrationView) {
            view.showUsersLimitReachedDialog()
        }
    }

    /**
     * This is removed after it runs, so a view that attaches again is not sent to this screen again.
     */
    inner class ShowUserNameSetScreenCommand :
        ViewCommand<RegistrationView>("showUserNameSetScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: RegistrationView) {
            view.showUserNameSetScreen()
        }
    }

    inner class ShowErrorCommand(val error: String) :
        ViewCommand<RegistrationView>("showError", AddToEndStrategy::class.java) {
        override fun apply(view: RegistrationView) {
            view.showError(error)
        }
    }

    inner class HideErrorCommand :
        ViewCommand<RegistrationView>("hideError", AddToEndStrategy::class.java) {
        override fun apply(view: RegistrationView) {
            view.hideError()
        }
    }

    inner class SetSignUpButtonClickableCommand(val clickable: Boolean) :
        ViewCommand<RegistrationView>("setSignUpButtonClickable", AddToEndStrategy::class.java) {
        override fun apply(view: RegistrationView) {
            view.setSignUpButtonClickable(clickable)
        }
    }

    inner class ShowRegistrationProgressCommand(val show: Boolean) : ViewCommand<RegistrationView>(
        "showRegistrationProgress",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: RegistrationView) {
            view.showRegistrationProgress(show)
        }

    }

    /**
     * It holds every argument, including the action lambda, so apply can repeat the exact call on
     * a view that attaches later.
     */
    inner class ShowBottomMessageCommand(
        val message: String,
        val isError: Boolean,
        val actionMessage: String?,
        val action: () -> Unit,
        val length: Int?
    ) : ViewCommand<RegistrationView>(
        "showBottomMessage",
        OneExecutionStateStrategy::class.java
    ) {
        /**
         * The stored lambda itself is handed on, so the replayed message runs the same action the
         * caller passed.
         */
        override fun apply(view: RegistrationView) {
            view.showBottomMessage(message, isError, actionMessage, action, length)
        }

    }

    inner class SetTitleCommand(
        val title: String?
    ) : ViewCommand<RegistrationView>(
        "setTitle",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: RegistrationView) {
            view.setTitle(title)
        }

    }

    inner class SetTitleLogoCommand(
        val logo: Int
    ) : ViewCommand<RegistrationView>(
        "setTitleLogo",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: RegistrationView) {
            view.setTitleLogo(logo)
        }

    }

    /**
     * The tag getter is renamed because ViewCommand already exposes getTag for the command name,
     * here "showDialogMessage". Without the rename the two JVM getter signatures would clash.
     */
    inner class ShowDialogMessageCommand(
        val title: String?,
        val description: String,
        @get:JvmName("getDialogTag")
        val tag: String
    ) : ViewCommand<RegistrationView>("showDialogMessage", AddToEndStrategy::class.java) {
        override fun apply(view: RegistrationView) {
            view.showDialogMessage(title, description, tag)
        }
    }

    /**
     * It shares the command name "showDialogMessage" with ShowDialogMessageCommand, and
     * AddToEndStrategy keeps both kinds regardless of that name.
     */
    inner class ShowDialogMessage1Command(
        val title: String?,
        val description: String,
        val cancelable: Boolean,
        val buttonTitle: String?,
        @get:JvmName("getDialogTag")
        val tag: String
    ) : ViewCommand<RegistrationView>("showDialogMessage", AddToEndStrategy::class.java) {
        override fun apply(view: RegistrationView) {
            view.showDialogMessage(title, description, cancelable, buttonTitle, tag)
        }
    }
}
