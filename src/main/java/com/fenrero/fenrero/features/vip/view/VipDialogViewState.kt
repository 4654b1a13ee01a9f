/*
 * Records every call made on VipDialogView and forwards it to the attached views, so a presenter
 * can issue UI commands whether or not a view is attached. Each overridden method builds a command
 * object holding its arguments and hands it to the inherited viewCommands queue. If a view is
 * attached, the method then calls the same method on each view and reports the command as run. A
 * matching inner command class replays the call through apply when a view attaches later. Every
 * command uses OneExecutionStateStrategy, so a pending command is delivered once and then dropped.
 */
package com.fenrero.fenrero.features.vip.view

import com.fenrero.fenrero.data.model.DialogModel
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.OneExecutionStateStrategy

/**
 * Open and not abstract, so it must override each abstract member of VipDialogView and
 * BaseFragmentView. A method added to either interface needs both an override and a command class
 * here.
 */
open class `VipDialogView$$State` : MvpViewState<VipDialogView>(), VipDialogView {
    /**
     * A getter rather than a stored value, so each use reads the inherited viewCommands field
     * again.
     */
    private val mViewCommands get() = viewCommands
    /**
     * The views currently attached; every loop over it is guarded by hasNotView().
     */
    private val mViews get() = views

    override fun closeToPreviousScreen() {
        // The command is built whether or not a view is attached, because the queue needs it in
        // both cases.
        val command = CloseToPreviousScreenCommand()
        // Queued before the view check, so a call made with no view attached is not lost. It waits
        // in viewCommands until a view attaches and apply replays it.
        mViewCommands.beforeApply(command)

        // Returning here skips afterApply, and that is what keeps the command pending. For
        // example, a close requested while the dialog is detached runs once on the next attach.
        if (hasNotView()) return

        // Live path: each attached view gets the call directly, not through apply.
        for (view in mViews) {
            view.closeToPreviousScreen()
        }
        // Under OneExecutionStateStrategy this removes the command again, so a view attaching
        // later does not receive the close a second time.
        mViewCommands.afterApply(command)
    }

    /**
     * Replay form of closeToPreviousScreen. The string is the command tag, and the strategy class
     * decides how beforeApply and afterApply treat the command.
     */
    inner class CloseToPreviousScreenCommand : ViewCommand<VipDialogView>(
        "closeToPreviousScreen",
        OneExecutionStateStrategy::class.java
    ) {
        /**
         * Runs when a queued command is delivered to a newly attached view. It must make the same
         * call as the loop above, or replayed and live delivery would differ.
         */
        override fun apply(view: VipDialogView) {
            view.closeToPreviousScreen()
        }
    }

    /**
     * Each show(true) or show(false) is its own command. If the view is detached while the flag is
     * toggled true then false, both are queued and replayed in that order, which leaves the
     * progress hidden.
     */
    override fun showLoadingProgress(show: Boolean) {
        val command = ShowLoadingProgressCommand(show)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.showLoadingProgress(show)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Holds the flag captured at call time, so a replay shows the value passed then, not a later
     * one.
     */
    inner class ShowLoadingProgressCommand(val show: Boolean) : ViewCommand<VipDialogView>(
        "showLoadingProgress",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: VipDialogView) {
            view.showLoadingProgress(show)
        }
    }

    /**
     * Same queue-then-forward steps as closeToPreviousScreen; an error raised while detached is
     * shown once on the next attach.
     */
    override fun showPurchaseError() {
        val command = ShowPurchaseErrorCommand()
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.showPurchaseError()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Carries no arguments; replay only repeats the call.
     */
    inner class ShowPurchaseErrorCommand : ViewCommand<VipDialogView>(
        "showPurchaseError",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: VipDialogView) {
            view.showPurchaseError()
        }
    }

    /**
     * Forwarded like the other commands; if no view is attached, the email dialog opens on the
     * next attach instead.
     */
    override fun showEmailEnterDialog() {
        val command = ShowEmailEnterDialogCommand()
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.showEmailEnterDialog()
        }
        mViewCommands.afterApply(command)
    }

    inner class ShowEmailEnterDialogCommand : ViewCommand<VipDialogView>(
        "showEmailEnterDialog",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: VipDialogView) {
            view.showEmailEnterDialog()
        }
    }

    /**
     * Inherited through BaseFragmentView and queued exactly like this screen's own commands.
     */
    override fun showScreenLoadingProgress(show: Boolean) {
        val command = ShowScreenLoadingProgressCommand(show)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.showScreenLoadingProgress(show)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Keeps the flag passed at call time, as ShowLoadingProgressCommand does.
     */
    inner class ShowScreenLoadingProgressCommand(val show: Boolean) : ViewCommand<VipDialogView>(
        "showScreenLoadingProgress",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: VipDialogView) {
            view.showScreenLoadingProgress(show)
        }
    }

    /**
     * A true followed by a false while detached queues and replays both, in order.
     */
    override fun showScreenLoadingErrorMessage(show: Boolean) {
        val command = ShowScreenLoadingErrorMessageCommand(show)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.showScreenLoadingErrorMessage(show)
        }
        mViewCommands.afterApply(command)
    }

    inner class ShowScreenLoadingErrorMessageCommand(val show: Boolean) : ViewCommand<VipDialogView>(
        "showScreenLoadingErrorMessage",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: VipDialogView) {
            view.showScreenLoadingErrorMessage(show)
        }
    }

    /**
     * With no view attached, hiding the keyboard is deferred to the next attach rather than
     * dropped.
     */
    override fun hideKeyboard() {
        val command = HideKeyboardCommand()
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.hideKeyboard()
        }
        mViewCommands.afterApply(command)
    }

    inner class HideKeyboardCommand : ViewCommand<VipDialogView>(
        "hideKeyboard",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: VipDialogView) {
            view.hideKeyboard()
        }
    }

    /**
     * The nine arguments are captured one for one. Their order must match in the command
     * constructor, the loop call and apply. Several neighbours share a type (title and both button
     * titles are String?, showCloseButton and cancelable are Boolean), so a swap would still
     * compile.
     */
    override fun showDialogMessage(
        image: Int,
        title: String?,
        content: String,
        showCloseButton: Boolean,
        cancelable: Boolean,
        firstButtonTitle: String?,
        secondButtonTitle: String?,
        args: HashMap<String, Any>?,
        dialogTag: String
    ) {
        // args is stored as the same map instance, so changes the caller makes to that map before
        // a replay are seen by it.
        val command = ShowDialogMessageCommand(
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
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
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
        mViewCommands.afterApply(command)
    }

    /**
     * Shares the tag "showDialogMessage" with the other three showDialogMessage commands. The
     * class names differ only to keep the overloads apart.
     */
    inner class ShowDialogMessageCommand(
        val image: Int,
        val title: String?,
        val content: String,
        val showCloseButton: Boolean,
        val cancelable: Boolean,
        val firstButtonTitle: String?,
        val secondButtonTitle: String?,
        val args: HashMap<String, Any>?,
        val dialogTag: String
    ) : ViewCommand<VipDialogView>(
        "showDialogMessage",
        OneExecutionStateStrategy::class.java
    ) {
        /**
         * Passes the stored fields back in declaration order, matching the live call above.
         */
        override fun apply(view: VipDialogView) {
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
     * One-button variant: the same arguments as showDialogMessage, with one buttonTitle instead of
     * two button titles.
     */
    override fun showOneButtonDialogMessage(
        image: Int,
        title: String?,
        content: String,
        showCloseButton: Boolean,
        cancelable: Boolean,
        buttonTitle: String?,
        args: HashMap<String, Any>?,
        dialogTag: String
    ) {
        val command = ShowOneButtonDialogMessageCommand(
            image,
            title,
            content,
            showCloseButton,
            cancelable,
            buttonTitle,
            args,
            dialogTag
        )
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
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
        mViewCommands.afterApply(command)
    }

    /**
     * Stores the same eight values the method received, in the same order.
     */
    inner class ShowOneButtonDialogMessageCommand(
        val image: Int,
        val title: String?,
        val content: String,
        val showCloseButton: Boolean,
        val cancelable: Boolean,
        val buttonTitle: String?,
        val args: HashMap<String, Any>?,
        val dialogTag: String
    ) : ViewCommand<VipDialogView>(
        "showOneButtonDialogMessage",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: VipDialogView) {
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
     * Differs from showOneButtonDialogMessage only in the view method it calls; the queueing is
     * identical.
     */
    override fun showOneButtonRedDialogMessage(
        image: Int,
        title: String?,
        content: String,
        showCloseButton: Boolean,
        cancelable: Boolean,
        buttonTitle: String?,
        args: HashMap<String, Any>?,
        dialogTag: String
    ) {
        val command = ShowOneButtonRedDialogMessageCommand(
            image,
            title,
            content,
            showCloseButton,
            cancelable,
            buttonTitle,
            args,
            dialogTag
        )
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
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
        mViewCommands.afterApply(command)
    }

    /**
     * Its apply must call the red variant, not showOneButtonDialogMessage, or a replayed dialog
     * would differ from a live one.
     */
    inner class ShowOneButtonRedDialogMessageCommand(
        val image: Int,
        val title: String?,
        val content: String,
        val showCloseButton: Boolean,
        val cancelable: Boolean,
        val buttonTitle: String?,
        val args: HashMap<String, Any>?,
        val dialogTag: String
    ) : ViewCommand<VipDialogView>(
        "showOneButtonRedDialogMessage",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: VipDialogView) {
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
     * Overload taking a DialogModel; the command keeps that same instance until it is applied.
     */
    override fun showDialogMessage(dialog: DialogModel) {
        val command = ShowDialogMessage1Command(dialog)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.showDialogMessage(dialog)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * The 1 suffix separates it from ShowDialogMessageCommand, because both overloads share the
     * method name.
     */
    inner class ShowDialogMessage1Command(
        val dialog: DialogModel,
    ) : ViewCommand<VipDialogView>(
        "showDialogMessage",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: VipDialogView) {
            view.showDialogMessage(
                dialog
            )
        }
    }

    /**
     * The action lambda is held by the command until it is applied and removed, so anything it
     * captures stays reachable while the command is pending.
     */
    override fun showBottomMessage(
        message: String,
        isError: Boolean,
        actionMessage: String?,
        action: () -> Unit,
        length: Int?
    ) {
        // A null length is stored and passed on as it is. Neither this method nor the command
        // substitutes a default for it.
        val command = ShowBottomMessageCommand(
            message,
            isError,
            actionMessage,
            action,
            length
        )
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.showBottomMessage(
                message,
                isError,
                actionMessage,
                action,
                length
            )
        }
        mViewCommands.afterApply(command)
    }

    inner class ShowBottomMessageCommand(
        val message: String,
        val isError: Boolean,
        val actionMessage: String?,
        val action: () -> Unit,
        val length: Int?
    ) : ViewCommand<VipDialogView>(
        "showBottomMessage",
        OneExecutionStateStrategy::class.java
    ) {
        /**
         * Hands over the same lambda instance, so the action runs whatever it captured at call
         * time.
         */
        override fun apply(view: VipDialogView) {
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
     * A null title is queued and forwarded like any other value; nothing here replaces it.
     */
    override fun setTitle(title: String?) {
        val command = SetTitleCommand(title)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.setTitle(title)
        }
        mViewCommands.afterApply(command)
    }

    inner class SetTitleCommand(
        val title: String?,
    ) : ViewCommand<VipDialogView>(
        "setTitle",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: VipDialogView) {
            view.setTitle(
                title
            )
        }
    }

    /**
     * logo is a plain Int passed through unchanged; no check is made on it here.
     */
    override fun setTitleLogo(logo: Int) {
        val command = SetTitleLogoCommand(logo)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.setTitleLogo(logo)
        }
        mViewCommands.afterApply(command)
    }

    inner class SetTitleLogoCommand(
        val logo: Int,
    ) : ViewCommand<VipDialogView>(
        "setTitleLogo",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: VipDialogView) {
            view.setTitleLogo(
                logo
            )
        }
    }

    /**
     * Shortest showDialogMessage overload; it is queued under the same tag as the others.
     */
    override fun showDialogMessage(title: String?, description: String, tag: String) {
        val command = ShowDialogMessage2Command(title, description, tag)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.showDialogMessage(title, description, tag)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * The getter is renamed because a Kotlin property named tag would generate getTag(), which
     * clashes with ViewCommand's own getter for the command tag. The property keeps the name tag
     * in Kotlin.
     */
    inner class ShowDialogMessage2Command(
        val title: String?,
        val description: String,
        @get:JvmName("getDialogTag") val tag: String
    ) : ViewCommand<VipDialogView>(
        "showDialogMessage",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: VipDialogView) {
            view.showDialogMessage(
                title,
                description,
                tag
            )
        }
    }

    /**
     * Adds cancelable and one buttonTitle to the three-argument overload; the flow is otherwise
     * the same.
     */
    override fun showDialogMessage(
        title: String?,
        description: String,
        cancelable: Boolean,
        buttonTitle: String?,
        tag: String
    ) {
        val command = ShowDialogMessage3Command(title, description, cancelable, buttonTitle, tag)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.showDialogMessage(title, description, cancelable, buttonTitle, tag)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Renames the tag getter for the same reason as ShowDialogMessage2Command.
     */
    inner class ShowDialogMessage3Command(
        val title: String?,
        val description: String,
        val cancelable: Boolean,
        val buttonTitle: String?,
        @get:JvmName("getDialogTag") val tag: String
    ) : ViewCommand<VipDialogView>(
        "showDialogMessage",
        OneExecutionStateStrategy::class.java
    ) {
        /**
         * Replays the five values in the order the overload declares them.
         */
        override fun apply(view: VipDialogView) {
            view.showDialogMessage(title, description, cancelable, buttonTitle, tag)
        }
    }
}
