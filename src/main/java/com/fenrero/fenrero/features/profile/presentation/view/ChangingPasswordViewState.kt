/*
 * Records every call made on a ChangingPasswordView so that Moxy can forward it to the views
 * attached now and replay it to views that attach later. Each override wraps its arguments in a
 * matching inner ViewCommand and hands it to the inherited viewCommands queue through beforeApply.
 * If any view is attached, it then calls the same method on each one and finishes with afterApply.
 * Every command is built with AddToEndStrategy, which appends on beforeApply and removes nothing
 * on afterApply, so the queue keeps every call in order. When a view attaches, Moxy walks that
 * queue and runs each command's apply, which repeats the original call with the stored arguments.
 */
package com.fenrero.fenrero.features.profile.presentation.view

import com.fenrero.fenrero.data.model.DialogModel

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndStrategy

// Moxy resolves the view state by this generated class name
class `ChangingPasswordView$$State`:
    MvpViewState<ChangingPasswordView>(),
    ChangingPasswordView{
    /**
     * Getter-only alias for the inherited viewCommands queue; having no backing field, it reads
     * the parent's field on each access and so always sees the current queue.
     */
    private val mViewCommands get() = viewCommands
    /**
     * Alias for the inherited set of attached views, read fresh each time so that views attached
     * or detached between calls are seen.
     */
    private val mViews get() = views


    /**
     * Example: showError("Wrong password") with no view attached stores ShowErrorCommand("Wrong
     * password") and returns; when the fragment attaches, Moxy applies it and the view shows the
     * text as if the call had just been made.
     */
    override fun showError(error: String) {
        val showErrorCommand = ShowErrorCommand(error)
        // The command must be queued before the early return below; otherwise a call made while no
        // view is attached would be lost instead of replayed later.
        mViewCommands.beforeApply(showErrorCommand)

        // With no attached view, forwarding and afterApply are both skipped, which leaves the
        // command queued for the next view that attaches.
        if (hasNotView()) {
            return
        }

        // Every attached view gets the call directly; the queue only serves views that attach
        // later.
        for (view in mViews) {
            view.showError(error)
        }

        // Lets the strategy react once the command has reached the views; AddToEndStrategy does
        // nothing here, so the command stays queued.
        mViewCommands.afterApply(showErrorCommand)
    }

    /**
     * Queued like showError but with no arguments; because both stay in the queue, a reattached
     * view replays the showError and hideError calls in their original order and ends in the state
     * of the latest one.
     */
    override fun hideError() {
        val hideErrorCommand = HideErrorCommand()
        mViewCommands.beforeApply(hideErrorCommand)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.hideError()
        }

        mViewCommands.afterApply(hideErrorCommand)
    }

    /**
     * The Boolean is captured in the command, so a replay repeats each true and false in sequence
     * and the last queued value decides whether the button ends up clickable.
     */
    override fun setChangePasswordButtonClickable(isClickable: Boolean) {
        val setChangePasswordButtonClickableCommand =
            SetChangePasswordButtonClickableCommand(isClickable)
        mViewCommands.beforeApply(setChangePasswordButtonClickableCommand)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.setChangePasswordButtonClickable(isClickable)
        }

        mViewCommands.afterApply(setChangePasswordButtonClickableCommand)
    }

    /**
     * Example: showLoadingProgress(true) followed by showLoadingProgress(false) while detached
     * queues both; on attach the view shows and then hides the progress, ending hidden.
     */
    override fun showLoadingProgress(show: Boolean) {
        val showLoadingProgressCommand = ShowLoadingProgressCommand(show)
        mViewCommands.beforeApply(showLoadingProgressCommand)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showLoadingProgress(show)
        }

        mViewCommands.afterApply(showLoadingProgressCommand)
    }

    /**
     * Takes no arguments; the queued command replays the call, so a view that attaches after
     * success is shown the dialog too.
     */
    override fun showSuccessDialog() {
        val showSuccessDialogCommand =
            ShowSuccessDialogCommand()
        mViewCommands.beforeApply(showSuccessDialogCommand)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showSuccessDialog()
        }

        mViewCommands.afterApply(showSuccessDialogCommand)
    }

    /**
     * This override and the ones after it implement members not declared in ChangingPasswordView
     * itself, which it gets from the interface it extends; they follow the same queue-then-forward
     * pattern.
     */
    override fun showScreenLoadingProgress(show: Boolean) {
        val showScreenLoadingProgressCommand =
            ShowScreenLoadingProgressCommand(show)
        mViewCommands.beforeApply(showScreenLoadingProgressCommand)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showScreenLoadingProgress(show)
        }

        mViewCommands.afterApply(showScreenLoadingProgressCommand)
    }

    override fun showScreenLoadingErrorMessage(show: Boolean) {
        val showScreenLoadingErrorMessageCommand =
            ShowScreenLoadingErrorMessageCommand(show)
        mViewCommands.beforeApply(showScreenLoadingErrorMessageCommand)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showScreenLoadingErrorMessage(show)
        }

        mViewCommands.afterApply(showScreenLoadingErrorMessageCommand)
    }

    override fun hideKeyboard() {
        val hideKeyboardCommand = HideKeyboardCommand()
        mViewCommands.beforeApply(hideKeyboardCommand)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.hideKeyboard()
        }

        mViewCommands.afterApply(hideKeyboardCommand)
    }

    /**
     * All nine arguments, including the nullable args map, are held by the command and passed
     * unchanged on replay.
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
        val showDialogMessageCommand =
            ShowDialogMessageCommand(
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
        mViewCommands.beforeApply(showDialogMessageCommand)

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

        mViewCommands.afterApply(showDialogMessageCommand)
    }

    /**
     * Same flow as the two-button variant, with a single nullable button title.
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
        val showOneButtonDialogMessageCommand =
            ShowOneButtonDialogMessageCommand(
                image,
                title,
                content,
                showCloseButton,
                cancelable,
                buttonTitle,
                args,
                dialogTag
            )
        mViewCommands.beforeApply(showOneButtonDialogMessageCommand)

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

        mViewCommands.afterApply(showOneButtonDialogMessageCommand)
    }

    /**
     * Identical to showOneButtonDialogMessage except for the view method it calls and the command
     * tag.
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
        val showOneButtonRedDialogMessageCommand =
            ShowOneButtonRedDialogMessageCommand(
                image,
                title,
                content,
                showCloseButton,
                cancelable,
                buttonTitle,
                args,
                dialogTag
            )
        mViewCommands.beforeApply(showOneButtonRedDialogMessageCommand)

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

        mViewCommands.afterApply(showOneButtonRedDialogMessageCommand)
    }

    /**
     * Overload taking a DialogModel; its command class carries the suffix 1 to tell it apart from
     * the other showDialogMessage commands, since nested classes cannot share a name.
     */
    override fun showDialogMessage(model: DialogModel) {
        val showDialogMessage1Command = ShowDialogMessage1Command(model)
        mViewCommands.beforeApply(showDialogMessage1Command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showDialogMessage(model)
        }

        mViewCommands.afterApply(showDialogMessage1Command)
    }

    /**
     * The queued command holds the action lambda, so the lambda stays reachable while the command
     * is in the queue and is handed to the view again on replay.
     */
    override fun showBottomMessage(
        message: String,
        isError: Boolean,
        actionMessage: String?,
        action: () -> Unit,
        length: Int?
    ) {
        val showBottomMessageCommand =
            ShowBottomMessageCommand(message, isError, actionMessage, action, length)
        mViewCommands.beforeApply(showBottomMessageCommand)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showBottomMessage(message, isError, actionMessage, action, length)
        }

        mViewCommands.afterApply(showBottomMessageCommand)
    }

    /**
     * A null title is queued and forwarded as is.
     */
    override fun setTitle(title: String?) {
        val setTitleCommand = SetTitleCommand(title)
        mViewCommands.beforeApply(setTitleCommand)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.setTitle(title)
        }

        mViewCommands.afterApply(setTitleCommand)
    }

    override fun setTitleLogo(logo: Int) {
        val setTitleLogoCommand = SetTitleLogoCommand(logo)
        mViewCommands.beforeApply(setTitleLogoCommand)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.setTitleLogo(logo)
        }

        mViewCommands.afterApply(setTitleLogoCommand)
    }

    /**
     * Overload with title, description and tag; its command class is numbered 2.
     */
    override fun showDialogMessage(title: String?, description: String, tag: String) {
        val showDialogMessage2Command = ShowDialogMessage2Command(title, description, tag)
        mViewCommands.beforeApply(showDialogMessage2Command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showDialogMessage(title, description, tag)
        }

        mViewCommands.afterApply(showDialogMessage2Command)
    }

    /**
     * Overload that also carries cancelable and buttonTitle; its command class is numbered 3.
     */
    override fun showDialogMessage(
        title: String?,
        description: String,
        cancelable: Boolean,
        buttonTitle: String?,
        tag: String
    ) {
        val showDialogMessage3Command =
            ShowDialogMessage3Command(title, description, cancelable, buttonTitle, tag)
        mViewCommands.beforeApply(showDialogMessage3Command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showDialogMessage(title, description, cancelable, buttonTitle, tag)
        }

        mViewCommands.afterApply(showDialogMessage3Command)
    }

    /**
     * The tag property's getter is renamed to getDialogTag because ViewCommand already has a
     * getTag method that returns the command tag passed to its constructor; a plain tag property
     * would produce a clashing JVM getter.
     */
    inner class ShowDialogMessage3Command(
        val title: String?,
        val description: String,
        val cancelable: Boolean,
        val buttonTitle: String?,
        @get:JvmName("getDialogTag")
        val tag: String
    ) : ViewCommand<ChangingPasswordView>("showDialogMessage", AddToEndStrategy::class.java) {

        override fun apply(view: ChangingPasswordView) {
            view.showDialogMessage(title, description, cancelable, buttonTitle, tag)
        }
    }

    /**
     * Shares the showDialogMessage tag with three other commands; AddToEndStrategy ignores tags,
     * so each call is still queued and replayed separately.
     */
    inner class ShowDialogMessage2Command(
        val title: String?,
        val description: String,
        @get:JvmName("getDialogTag")
        val tag: String
    ) : ViewCommand<ChangingPasswordView>("showDialogMessage", AddToEndStrategy::class.java) {

        override fun apply(view: ChangingPasswordView) {
            view.showDialogMessage(title, description, tag)
        }
    }

    inner class SetTitleLogoCommand(
        val logo: Int
    ) : ViewCommand<ChangingPasswordView>("setTitleLogo", AddToEndStrategy::class.java) {

        override fun apply(view: ChangingPasswordView) {
            view.setTitleLogo(logo)
        }
    }

    inner class SetTitleCommand(
        val title: String?
    ) : ViewCommand<ChangingPasswordView>("setTitle", AddToEndStrategy::class.java) {

        override fun apply(view: ChangingPasswordView) {
            view.setTitle(title)
        }
    }

    /**
     * A nullable length is stored and passed on as null, and apply hands the view the same action
     * reference that the original call supplied.
     */
    inner class ShowBottomMessageCommand(
        val message: String,
        val isError: Boolean,
        val actionMessage: String?,
        val action: () -> Unit,
        val length: Int?
    ) : ViewCommand<ChangingPasswordView>("showBottomMessage", AddToEndStrategy::class.java) {

        override fun apply(view: ChangingPasswordView) {
            view.showBottomMessage(message, isError, actionMessage, action, length)
        }
    }

    /**
     * The field is named dialog although the overload's parameter is model; apply passes it to the
     * DialogModel overload.
     */
    inner class ShowDialogMessage1Command(
        val dialog: DialogModel
    ) : ViewCommand<ChangingPasswordView>("showDialogMessage", AddToEndStrategy::class.java) {

        override fun apply(view: ChangingPasswordView) {
            view.showDialogMessage(dialog)
        }
    }

    /**
     * Created with the tag showOneButtonRedDialogMessage; apply forwards the eight stored fields
     * in the order of the view method's parameters.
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
    ) : ViewCommand<ChangingPasswordView>(
        "showOneButtonRedDialogMessage",
        AddToEndStrategy::class.java
    ) {

        override fun apply(view: ChangingPasswordView) {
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

    inner class ShowOneButtonDialogMessageCommand(
        val image: Int,
        val title: String?,
        val content: String,
        val showCloseButton: Boolean,
        val cancelable: Boolean,
        val buttonTitle: String?,
        val args: HashMap<String, Any>?,
        val dialogTag: String
    ) : ViewCommand<ChangingPasswordView>(
        "showOneButtonDialogMessage",
        AddToEndStrategy::class.java
    ) {

        override fun apply(view: ChangingPasswordView) {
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
     * Command for the nine-argument showDialogMessage overload; it has no number suffix and shares
     * its tag with the numbered ones.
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
    ) : ViewCommand<ChangingPasswordView>("showDialogMessage", AddToEndStrategy::class.java) {

        override fun apply(view: ChangingPasswordView) {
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
     * Carries no state; each replay hides the keyboard again on the newly attached view.
     */
    inner class HideKeyboardCommand :
        ViewCommand<ChangingPasswordView>("hideKeyboard", AddToEndStrategy::class.java) {

        override fun apply(view: ChangingPasswordView) {
            view.hideKeyboard()
        }
    }

    inner class ShowScreenLoadingErrorMessageCommand(
        val show: Boolean
    ) : ViewCommand<ChangingPasswordView>(
        "showScreenLoadingErrorMessage",
        AddToEndStrategy::class.java
    ) {

        override fun apply(view: ChangingPasswordView) {
            view.showScreenLoadingErrorMessage(show)
        }
    }

    inner class ShowScreenLoadingProgressCommand(
        val show: Boolean
    ) : ViewCommand<ChangingPasswordView>("showScreenLoadingProgress", AddToEndStrategy::class.java) {

        override fun apply(view: ChangingPasswordView) {
            view.showScreenLoadingProgress(show)
        }
    }

    /**
     * Has no fields; apply just repeats the call on each view it is applied to.
     */
    inner class ShowSuccessDialogCommand :
        ViewCommand<ChangingPasswordView>("showSuccessDialog", AddToEndStrategy::class.java) {

        override fun apply(view: ChangingPasswordView) {
            view.showSuccessDialog()
        }
    }

    /**
     * show is fixed when the command is created, so later calls do not change what this command
     * replays.
     */
    inner class ShowLoadingProgressCommand(
        val show: Boolean
    ) : ViewCommand<ChangingPasswordView>(
        "showLoadingProgress",
        AddToEndStrategy::class.java
    ) {

        override fun apply(view: ChangingPasswordView) {
            view.showLoadingProgress(show)
        }
    }

    inner class SetChangePasswordButtonClickableCommand(
        val isClickable: Boolean
    ) : ViewCommand<ChangingPasswordView>("setChangePasswordButtonClickable", AddToEndStrategy::class.java) {

        override fun apply(view: ChangingPasswordView) {
            view.setChangePasswordButtonClickable(isClickable)
        }
    }

    /**
     * Each hideError call creates a separate instance, so repeated calls each add their own entry
     * to the queue.
     */
    inner class HideErrorCommand :
        ViewCommand<ChangingPasswordView>("hideError", AddToEndStrategy::class.java) {

        override fun apply(view: ChangingPasswordView) {
            view.hideError()
        }
    }

    /**
     * The error string is stored at call time, and apply hands the same text to whichever view it
     * is applied to.
     */
    inner class ShowErrorCommand(
        val error: String
    ) : ViewCommand<ChangingPasswordView>("showError", AddToEndStrategy::class.java) {

        override fun apply(view: ChangingPasswordView) {
            view.showError(error)
        }
    }

}
