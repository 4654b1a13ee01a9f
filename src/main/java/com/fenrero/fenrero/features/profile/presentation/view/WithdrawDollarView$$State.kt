/*
 * Records each WithdrawDollarView call as a Moxy ViewCommand and forwards it to the attached
 * views, so a presenter can call its view whether or not one is attached. Each overriding method
 * builds a command and passes it to viewCommands.beforeApply so its strategy can queue it. It then
 * returns early if no view is attached; otherwise it calls the same method on each attached view
 * and then calls afterApply so the strategy can drop the command. Commands still queued are
 * replayed through their apply methods when a view attaches. Only ShowSuccessWithdrawDialogCommand
 * uses OneExecutionStateStrategy; every other command uses AddToEndStrategy.
 */
package com.fenrero.fenrero.features.profile.presentation.view

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

/**
 * Implements WithdrawDollarView itself, so the presenter talks to this object exactly as it would
 * to a real view.
 */
class `WithdrawDollarView$$State` : MvpViewState<WithdrawDollarView>(), WithdrawDollarView {
    /**
     * Reads the base class's viewCommands on each access instead of caching it; mViews likewise
     * reads views, the set of attached views.
     */
    private val mViewCommands get() = viewCommands
    private val mViews get() = views

    override fun showError(error: String) {
        val command = ShowErrorCommand(error)
        // beforeApply runs before the view check so the command is recorded even when no view is
        // attached; with AddToEndStrategy it is appended, so showError("a") then showError("b")
        // with no view reach a later view as "a" then "b".
        mViewCommands.beforeApply(command)
        // With no view attached, the return also skips afterApply, leaving the command queued for
        // replay.
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.showError(error)
        }
        // AddToEndStrategy removes nothing here, so the command stays queued for views that attach
        // later.
        mViewCommands.afterApply(command)
    }

    override fun showError(error: Int) {
        // Keeps the string resource id; it shares the tag "showError" with ShowErrorCommand, which
        // does not matter here because AddToEndStrategy never replaces commands by tag.
        val command = ShowError1Command(error)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.showError(error)
        }
        mViewCommands.afterApply(command)
    }

    override fun showMinimumWithdrawAmountError(minWithdraw: String) {
        val command = ShowMinimumWithdrawAmountErrorCommand(minWithdraw)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.showMinimumWithdrawAmountError(minWithdraw)
        }
        mViewCommands.afterApply(command)
    }

    override fun showInsufficientFundsError(currentBalance: String) {
        val command = ShowInsufficientFundsErrorCommand(currentBalance)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.showInsufficientFundsError(currentBalance)
        }
        mViewCommands.afterApply(command)
    }

    override fun setWithdrawButtonClickable(isClickable: Boolean) {
        // A later view replays every call in order, so setWithdrawButtonClickable(false) then
        // (true) is applied as false, then true, and the button ends up clickable.
        val command = SetWithdrawButtonClickableCommand(isClickable)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.setWithdrawButtonClickable(isClickable)
        }
        mViewCommands.afterApply(command)
    }

    override fun showWithdrawButtonProgress(show: Boolean) {
        // Same replay rule as the clickable flag: the last queued value decides whether the
        // progress shows after reattach.
        val command = ShowWithdrawButtonProgressCommand(show)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.showWithdrawButtonProgress(show)
        }
        mViewCommands.afterApply(command)
    }

    override fun hideError() {
        // Each call adds another command even when the error is already hidden, because
        // AddToEndStrategy does not merge equal calls.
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

    override fun showSuccessWithdrawDialog() {
        // If no view is attached, the early return skips afterApply, so the dialog command waits
        // in the queue and is shown by the first view that attaches.
        val command = ShowSuccessWithdrawDialogCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.showSuccessWithdrawDialog()
        }
        // afterApply is where OneExecutionStateStrategy removes the command once the attached
        // views have shown the dialog.
        mViewCommands.afterApply(command)
    }

    override fun showBottomMessage(
        message: String,
        isError: Boolean,
        actionMessage: String?,
        action: () -> Unit,
        length: Int?
    ) {
        // The command holds the action lambda, and whatever it captures, for as long as it stays
        // queued; AddToEndStrategy never removes it.
        val command = ShowBottomMessageCommand(
            message,
            isError,
            actionMessage,
            action,
            length
        )
        this.mViewCommands.beforeApply(command)
        if (this.hasNotView()) {
            return
        }
        for (view in this.mViews) {
            // actionMessage and length may be null; they are passed through unchanged, to the live
            // views now and to later views on replay.
            view.showBottomMessage(message, isError, actionMessage, action, length)
        }
        this.mViewCommands.afterApply(command)
    }


    override fun setTitle(title: String?) {
        val command = SetTitleCommand(title)
        this.mViewCommands.beforeApply(command)
        if (this.hasNotView()) {
            return
        }
        for (view in this.mViews) {
            view.setTitle(title)
        }
        this.mViewCommands.afterApply(command)
    }


    override fun setTitleLogo(logo: Int) {
        val command = SetTitleLogoCommand(logo)
        this.mViewCommands.beforeApply(command)
        if (this.hasNotView()) {
            return
        }
        for (view in this.mViews) {
            view.setTitleLogo(logo)
        }
        this.mViewCommands.afterApply(command)
    }


    /**
     * Three-argument overload; its command and the five-argument one share the tag
     * "showDialogMessage" but are queued as separate commands.
     */
    override fun showDialogMessage(title: String?, description: String, tag: String) {
        val command = ShowDialogMessageCommand(title, description, tag)
        this.mViewCommands.beforeApply(command)
        if (this.hasNotView()) {
            return
        }
        for (view in this.mViews) {
            view.showDialogMessage(title, description, tag)
        }
        this.mViewCommands.afterApply(command)
    }


    override fun showDialogMessage(
        title: String?,
        description: String,
        cancelable: Boolean,
        buttonTitle: String?,
        tag: String
    ) {
        // Unlike the three-argument overload, this one also stores the cancelable flag and the
        // button title.
        val command = ShowDialogMessage1Command(title, description, cancelable, buttonTitle, tag)
        this.mViewCommands.beforeApply(command)
        if (this.hasNotView()) {
            return
        }
        for (view in this.mViews) {
            view.showDialogMessage(title, description, cancelable, buttonTitle, tag)
        }
        this.mViewCommands.afterApply(command)
    }

    /**
     * Five-argument counterpart of ShowDialogMessageCommand.
     */
    inner class ShowDialogMessage1Command
        (
        val title: String?,
        val description: String,
        val cancelable: Boolean,
        val buttonTitle: String?,
        @get:JvmName("getDialogTag")
        val tag: String
    ) : ViewCommand<WithdrawDollarView>(
        "showDialogMessage",
        AddToEndStrategy::class.java
    ) {
        // Replays the stored arguments on a view that attaches later, through the same view method
        // that the forwarding override calls.
        override fun apply(view: WithdrawDollarView) {
            view.showDialogMessage(title, description, cancelable, buttonTitle, tag)
        }
    }

    /**
     * The getter of tag is renamed to getDialogTag because a plain tag property would compile to
     * getTag(), clashing with ViewCommand's own getTag, which returns "showDialogMessage".
     */
    inner class ShowDialogMessageCommand(
        val title: String?,
        val description: String,
        @get:JvmName("getDialogTag")
        val tag: String
    ) : ViewCommand<WithdrawDollarView>(
        "showDialogMessage",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: WithdrawDollarView) {
            view.showDialogMessage(title, description, tag)
        }
    }

    /**
     * Each logo call is replayed in order, so the last logo set is the one a reattached view ends
     * with.
     */
    inner class SetTitleLogoCommand(val logo: Int) : ViewCommand<WithdrawDollarView>(
        "setTitleLogo",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: WithdrawDollarView) {
            view.setTitleLogo(logo)
        }
    }

    /**
     * title may be null; it is stored and replayed as given.
     */
    inner class SetTitleCommand(val title: String?) : ViewCommand<WithdrawDollarView>(
        "setTitle",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: WithdrawDollarView) {
            view.setTitle(title)
        }
    }

    /**
     * Keeps all five arguments unchanged, including the nullable actionMessage and length.
     */
    inner class ShowBottomMessageCommand(
        val message: String,
        val isError: Boolean,
        val actionMessage: String?,
        val action: () -> Unit,
        val length: Int?
    ) : ViewCommand<WithdrawDollarView>(
        "showBottomMessage",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: WithdrawDollarView) {
            view.showBottomMessage(message, isError, actionMessage, action, length)
        }
    }

    /**
     * Has no arguments. Each call runs once on a view and is then removed, so the dialog is not
     * shown again on reattach.
     */
    inner class ShowSuccessWithdrawDialogCommand :
        ViewCommand<WithdrawDollarView>(
            "showSuccessWithdrawDialog",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: WithdrawDollarView) {
            view.showSuccessWithdrawDialog()
        }
    }


    /**
     * Carries no data; replaying it after earlier error commands hides what they showed.
     */
    inner class HideErrorCommand : ViewCommand<WithdrawDollarView>(
        "hideError",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: WithdrawDollarView) {
            view.hideError()
        }
    }

    /**
     * show is true to start the progress on the withdraw button and false to stop it.
     */
    inner class ShowWithdrawButtonProgressCommand(val show: Boolean) :
        ViewCommand<WithdrawDollarView>(
            "showWithdrawButtonProgress",
            AddToEndStrategy::class.java
        ) {
        override fun apply(view: WithdrawDollarView) {
            view.showWithdrawButtonProgress(show)
        }
    }


    inner class SetWithdrawButtonClickableCommand(val isClickable: Boolean) :
        ViewCommand<WithdrawDollarView>(
            "setWithdrawButtonClickable",
            AddToEndStrategy::class.java
        ) {
        override fun apply(view: WithdrawDollarView) {
            view.setWithdrawButtonClickable(isClickable)
        }
    }


    /**
     * The balance arrives as a ready-made string and is passed through without parsing.
     */
    inner class ShowInsufficientFundsErrorCommand(val currentBalance: String) :
        ViewCommand<WithdrawDollarView>(
            "showInsufficientFundsError",
            AddToEndStrategy::class.java
        ) {
        override fun apply(view: WithdrawDollarView) {
            view.showInsufficientFundsError(currentBalance)
        }
    }


    /**
     * The minimum amount arrives as a ready-made string, like the balance in
     * ShowInsufficientFundsErrorCommand.
     */
    inner class ShowMinimumWithdrawAmountErrorCommand(val minWithdraw: String) :
        ViewCommand<WithdrawDollarView>(
            "showMinimumWithdrawAmountError",
            AddToEndStrategy::class.java
        ) {
        override fun apply(view: WithdrawDollarView) {
            view.showMinimumWithdrawAmountError(minWithdraw)
        }
    }

    inner class ShowError1Command(val error: Int) : ViewCommand<WithdrawDollarView>(
        "showError",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: WithdrawDollarView) {
            view.showError(error)
        }
    }

    /**
     * Holds literal error text, whereas ShowError1Command holds a resource id.
     */
    inner class ShowErrorCommand(val error: String) : ViewCommand<WithdrawDollarView>(
        "showError",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: WithdrawDollarView) {
            view.showError(error)
        }
    }
}
