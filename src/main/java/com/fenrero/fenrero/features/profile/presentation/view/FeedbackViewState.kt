/*
 * Records each call made on a FeedbackView as a Moxy ViewCommand and forwards it to every attached
 * view, so a view that attaches later can have the same calls replayed in order. Each method
 * follows one sequence: build a command that holds the arguments, pass it to
 * viewCommands.beforeApply so its strategy stores it, return if no view is attached, otherwise
 * make the same call on each view, then call afterApply. The inner command classes are what the
 * queue stores, and their apply repeats the original call on whichever view the queue is replayed
 * to. Every command here uses AddToEndStrategy, so a later call never replaces an earlier one.
 */
package com.fenrero.fenrero.features.profile.presentation.view

import com.fenrero.fenrero.data.model.DialogModel
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndStrategy

/**
 * Implements FeedbackView itself, so callers use this object in place of a real view. The
 * MvpViewState base class keeps both the attached views and the command queue.
 */
class `FeedbackView$$State` : MvpViewState<FeedbackView>(), FeedbackView {
    /**
     * This is a getter, not a stored field, so each read returns the base class's current command
     * queue.
     */
    private val mViewCommands get() = viewCommands
    /**
     * This is also re-read on each access, so each loop below sees the views that are attached at
     * the moment of the call.
     */
    private val mViews get() = views

    override fun showFeedbackSendingProgress(show: Boolean) {
        val command = ShowFeedbackSendingProgressCommand(show)
        // Queueing has to come before the attachment check. If it moved below the return, calls
        // made while no view is attached would never reach a view that attaches later.
        mViewCommands.beforeApply(command)
        // When no view is attached, the command stays queued for replay and nothing is applied
        // now.
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.showFeedbackSendingProgress(show)
        }
        // This is skipped on the early return, so the strategy's after-step runs only for calls
        // that reached at least one view.
        mViewCommands.afterApply(command)
    }

    override fun showSuccessDialog() {
        // The command has no arguments. Under AddToEndStrategy it stays queued, so each view
        // attached later is also asked to show the success dialog.
        val command = ShowSuccessDialogCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.showSuccessDialog()
        }
        mViewCommands.afterApply(command)
    }

    override fun setSendButtonClickable(isClickable: Boolean) {
        // Both true and false calls are kept. If a view attaches after the sequence false then
        // true, replay applies false and then true, which leaves the button clickable.
        val command = SetSendButtonClickableCommand(isClickable)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.setSendButtonClickable(isClickable)
        }
        mViewCommands.afterApply(command)
    }

    override fun setCharactersCount(count: String) {
        // Every count update is queued. A view that attaches later replays all of them in order,
        // which ends on the most recent count.
        val command = SetCharactersCountCommand(count)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.setCharactersCount(count)
        }
        mViewCommands.afterApply(command)
    }

    override fun showScreenLoadingProgress(show: Boolean) {
        // The flag is stored as given, so a true followed by a false both replay, and the screen
        // ends in the state of the last call.
        val command = ShowScreenLoadingProgressCommand(show)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.showScreenLoadingProgress(show)
        }
        mViewCommands.afterApply(command)
    }

    override fun showScreenLoadingErrorMessage(show: Boolean) {
        val command = ShowScreenLoadingErrorMessageCommand(show)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.showScreenLoadingErrorMessage(show)
        }
        mViewCommands.afterApply(command)
    }

    override fun hideKeyboard() {
        // Even this call is queued, so a view attached later is also told to hide the keyboard
        // when replay reaches this command.
        val command = HideKeyboardCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.hideKeyboard()
        }
        mViewCommands.afterApply(command)
    }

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
        // This is the largest showDialogMessage overload. Its command keeps all nine arguments,
        // and it keeps the same args map object that the caller passed, not a separate one.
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
        if (hasNotView()) {
            return
        }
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
        // The one-button variant takes a single buttonTitle in place of the two button titles, and
        // otherwise uses the same argument order as the overload above.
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
        if (hasNotView()) {
            return
        }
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
        // This has the same arguments as showOneButtonDialogMessage but its own command class and
        // tag, so replay calls the red variant on the view.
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
        if (hasNotView()) {
            return
        }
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

    override fun showDialogMessage(dialog: DialogModel) {
        // This is the DialogModel overload. The number in ShowDialogMessage1Command only keeps it
        // apart from the other showDialogMessage command classes.
        val command = ShowDialogMessage1Command(dialog)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.showDialogMessage(dialog)
        }
        mViewCommands.afterApply(command)
    }

    override fun showBottomMessage(
        message: String,
        isError: Boolean,
        actionMessage: String?,
        action: () -> Unit,
        length: Int?
    ) {
        // The action lambda is kept inside the command, so a replay passes that same lambda to a
        // newly attached view. A null length is passed through unchanged.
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

    override fun setTitle(title: String?) {
        // A null title is queued and forwarded as is. How a view treats null is up to the view.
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
        // This is the three-argument overload, backed by ShowDialogMessage2Command.
        val command = ShowDialogMessage2Command(title, description, tag)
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
        // This is the five-argument overload, backed by ShowDialogMessage3Command.
        val command = ShowDialogMessage3Command(title, description, cancelable, buttonTitle, tag)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.showDialogMessage(title, description, cancelable, buttonTitle, tag)
        }
        mViewCommands.afterApply(command)
    }

    override fun showError(error: String?) {
        // The error text may be null and is stored and forwarded without change.
        val command = ShowErrorCommand(error)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.showError(error)
        }
        mViewCommands.afterApply(command)
    }

    override fun hideError() {
        // This does not remove an earlier ShowErrorCommand from the queue. Both replay in call
        // order, so the one called last decides whether the error shows after replay.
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

    /**
     * The string passed to ViewCommand is the command's tag, and the class object selects the
     * strategy that decides how the queue keeps the command.
     */
    inner class HideErrorCommand : ViewCommand<FeedbackView>(
        "hideError",
        AddToEndStrategy::class.java
    ) {
        /**
         * The queue calls apply when it replays to a view, so apply must make the same call that
         * hideError makes on attached views.
         */
        override fun apply(view: FeedbackView) {
            view.hideError()
        }
    }

    /**
     * This holds the nullable error text from showError until replay.
     */
    inner class ShowErrorCommand(val error: String?) : ViewCommand<FeedbackView>(
        "showError",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: FeedbackView) {
            view.showError(error)
        }
    }

    /**
     * The tag property's getter is renamed to getDialogTag because ViewCommand already has a
     * getTag() for the command tag passed below. A plain getter would clash with it on the JVM.
     */
    inner class ShowDialogMessage3Command(
        val title: String?,
        val description: String,
        val cancelable: Boolean,
        val buttonTitle: String?,
        @get:JvmName("getDialogTag")
        val tag: String
    ) : ViewCommand<FeedbackView>(
        "showDialogMessage",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: FeedbackView) {
            view.showDialogMessage(title, description, cancelable, buttonTitle, tag)
        }
    }

    /**
     * This uses the same getter rename as ShowDialogMessage3Command, for the same clash with
     * ViewCommand's getTag().
     */
    inner class ShowDialogMessage2Command(
        val title: String?,
        val description: String,
        @get:JvmName("getDialogTag")
        val tag: String
    ) : ViewCommand<FeedbackView>(
        "showDialogMessage",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: FeedbackView) {
            view.showDialogMessage(title, description, tag)
        }
    }

    /**
     * The logo is kept as the Int passed to setTitleLogo and handed back unchanged on replay.
     */
    inner class SetTitleLogoCommand(val logo: Int) : ViewCommand<FeedbackView>(
        "setTitleLogo",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: FeedbackView) {
            view.setTitleLogo(logo)
        }
    }

    /**
     * This holds the possibly null title for replay.
     */
    inner class SetTitleCommand(val title: String?) : ViewCommand<FeedbackView>(
        "setTitle",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: FeedbackView) {
            view.setTitle(title)
        }
    }

    /**
     * This keeps the lambda and the nullable length exactly as they were passed to
     * showBottomMessage.
     */
    inner class ShowBottomMessageCommand(
        val message: String,
        val isError: Boolean,
        val actionMessage: String?,
        val action: () -> Unit,
        val length: Int?
    ) : ViewCommand<FeedbackView>(
        "showBottomMessage",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: FeedbackView) {
            view.showBottomMessage(message, isError, actionMessage, action, length)
        }
    }

    /**
     * This command shares the "showDialogMessage" tag with three other command classes.
     * AddToEndStrategy keeps each instance anyway, so the shared tag does not merge them in the
     * queue.
     */
    inner class ShowDialogMessage1Command(
        val dialog: DialogModel
    ) : ViewCommand<FeedbackView>(
        "showDialogMessage",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: FeedbackView) {
            view.showDialogMessage(dialog)
        }
    }

    /**
     * This holds the eight arguments of showOneButtonRedDialogMessage in declaration order, and
     * apply passes them back in that same order.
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
    ) : ViewCommand<FeedbackView>(
        "showOneButtonRedDialogMessage",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: FeedbackView) {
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
     * This has the same fields as the red variant, but apply calls showOneButtonDialogMessage and
     * the tag differs.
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
    ) : ViewCommand<FeedbackView>(
        "showOneButtonDialogMessage",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: FeedbackView) {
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
     * This stores both button titles separately. apply passes firstButtonTitle before
     * secondButtonTitle, matching the parameter order of the nine-argument overload.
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
    ) : ViewCommand<FeedbackView>(
        "showDialogMessage",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: FeedbackView) {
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
     * This command has no state, so every instance replays the same call.
     */
    inner class HideKeyboardCommand : ViewCommand<FeedbackView>(
        "hideKeyboard",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: FeedbackView) {
            view.hideKeyboard()
        }
    }

    /**
     * Each instance keeps the flag from its own call. Replaying a sequence such as true then false
     * ends with the error message hidden.
     */
    inner class ShowScreenLoadingErrorMessageCommand(val show: Boolean) : ViewCommand<FeedbackView>(
        "showScreenLoadingErrorMessage",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: FeedbackView) {
            view.showScreenLoadingErrorMessage(show)
        }
    }

    /**
     * This works like the error-message command. The last queued flag decides whether the loading
     * progress is visible after replay.
     */
    inner class ShowScreenLoadingProgressCommand(val show: Boolean) : ViewCommand<FeedbackView>(
        "showScreenLoadingProgress",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: FeedbackView) {
            view.showScreenLoadingProgress(show)
        }
    }

    /**
     * This command has no fields, so any number of queued instances each trigger showSuccessDialog
     * again on replay.
     */
    inner class ShowSuccessDialogCommand : ViewCommand<FeedbackView>(
        "showSuccessDialog",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: FeedbackView) {
            view.showSuccessDialog()
        }
    }

    /**
     * This records one show flag per call to showFeedbackSendingProgress.
     */
    inner class ShowFeedbackSendingProgressCommand(val show: Boolean) :
        ViewCommand<FeedbackView>(
            "showFeedbackSendingProgress",
            AddToEndStrategy::class.java
        ) {
        override fun apply(view: FeedbackView) {
            view.showFeedbackSendingProgress(show)
        }
    }

    /**
     * This keeps the clickability flag of a single call. The ordering of these commands in the
     * queue decides the replayed button state.
     */
    inner class SetSendButtonClickableCommand(val isClickable: Boolean) :
        ViewCommand<FeedbackView>(
            "setSendButtonClickable",
            AddToEndStrategy::class.java
        ) {
        override fun apply(view: FeedbackView) {
            view.setSendButtonClickable(isClickable)
        }
    }

    /**
     * The count is already a String when it arrives here, and apply forwards it without formatting
     * it again.
     */
    inner class SetCharactersCountCommand(val count: String) : ViewCommand<FeedbackView>(
        "setCharactersCount",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: FeedbackView) {
            view.setCharactersCount(count)
        }
    }
}
