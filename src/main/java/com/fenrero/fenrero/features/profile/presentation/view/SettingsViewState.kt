/*
 * Implements SettingsView as a Moxy view state that sits between the presenter and the attached
 * settings views, so calls made while no view is attached are not lost. Each method wraps its
 * arguments in a ViewCommand subclass and hands it to the command queue with beforeApply. If views
 * are attached, it then calls the same method on each of them directly and finishes with
 * afterApply. Every command uses OneExecutionStateStrategy, so a queued command reaches a
 * later-attaching view once and is then discarded. Overrides not declared in SettingsView come
 * from the interfaces it inherits through BaseFragmentView.
 */
package com.fenrero.fenrero.features.profile.presentation.view

import com.fenrero.fenrero.data.model.DialogModel
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.OneExecutionStateStrategy

// Moxy locates the view state by this exact class name.
class `SettingsView$$State` : MvpViewState<SettingsView>(), SettingsView {
    /**
     * Reads the inherited command queue on each access; every method goes through it so the
     * strategy sees each command both before and after it reaches the views.
     */
    private val mViewCommands get() = viewCommands
    /**
     * Reads the inherited collection of attached views; hasNotView reports true when it is empty,
     * which is the case between a detach and the next attach.
     */
    private val mViews get() = views


    /**
     * Captures the name exactly as given, null included, so a view that attaches later receives
     * the same value the presenter sent.
     */
    inner class SetNameCommand(val name: String?) : ViewCommand<SettingsView>(
        "setName",
        OneExecutionStateStrategy::class.java
    ) {
        /**
         * Used when Moxy replays the queued command to a newly attached view, not on the direct
         * path taken by setName below.
         */
        override fun apply(view: SettingsView) {
            view.setName(name)
        }
    }

    /**
     * Worked trace: called while the fragment is detached, the command is queued and the method
     * returns early. On the next attach Moxy calls SetNameCommand.apply and the strategy then
     * removes it, so a second attach shows nothing from this call.
     */
    override fun setName(name: String?) {
        val command = SetNameCommand(name)
        // Queuing happens before the attached-view check, so the command is kept even when no view
        // can take it now.
        mViewCommands.beforeApply(command)

        // With no attached view the method stops here and afterApply is skipped, leaving the
        // command queued for delivery on attach.
        if (hasNotView()) return

        // Attached views are called directly rather than through command.apply; both paths make
        // the same call with the same argument.
        for (view in mViews) {
            view.setName(name)
        }

        // For this strategy afterApply removes the command from the queue, so a view attaching
        // afterwards does not receive it again.
        mViewCommands.afterApply(command)
    }

    /**
     * Email may be null, matching the nullable parameter in SettingsView; the command stores and
     * forwards it unchanged.
     */
    inner class SetEmailCommand(val email: String?) : ViewCommand<SettingsView>(
        "setEmail",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: SettingsView) {
            view.setEmail(email)
        }
    }

    override fun setEmail(email: String?) {
        val command = SetEmailCommand(email)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.setEmail(email)
        }

        mViewCommands.afterApply(command)
    }

    inner class SetLanguageCommand(val language: String) : ViewCommand<SettingsView>(
        "setLanguage",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: SettingsView) {
            view.setLanguage(language)
        }
    }

    override fun setLanguage(language: String) {
        val command = SetLanguageCommand(language)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.setLanguage(language)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * A false value is delivered just like true, so a command queued while detached can uncheck
     * the switch when the view attaches.
     */
    inner class SetPushNotificationsCommand(val isChecked: Boolean) : ViewCommand<SettingsView>(
        "setPushNotifications",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: SettingsView) {
            view.setPushNotifications(isChecked)
        }
    }

    /**
     * Two toggles made while detached queue two commands, and the view receives both in call
     * order; the last one decides the switch state.
     */
    override fun setPushNotifications(isChecked: Boolean) {
        val command = SetPushNotificationsCommand(isChecked)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.setPushNotifications(isChecked)
        }

        mViewCommands.afterApply(command)
    }

    inner class SetAvatarCommand(val avatar: String) : ViewCommand<SettingsView>(
        "setAvatar",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: SettingsView) {
            view.setAvatar(avatar)
        }
    }

    override fun setAvatar(avatar: String) {
        val command = SetAvatarCommand(avatar)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.setAvatar(avatar)
        }

        mViewCommands.afterApply(command)
    }

    inner class ShowAvatarUploadingProgressCommand(val show: Boolean) : ViewCommand<SettingsView>(
        "showAvatarUploadingProgress",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: SettingsView) {
            view.showAvatarUploadingProgress(show)
        }
    }

    /**
     * Each true or false call becomes its own command. If true and then false arrive while
     * detached, both are queued and replayed in that order, so the indicator ends hidden.
     */
    override fun showAvatarUploadingProgress(show: Boolean) {
        val command = ShowAvatarUploadingProgressCommand(show)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.showAvatarUploadingProgress(show)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Takes no arguments, so each call builds a fresh instance; two calls while detached queue two
     * commands, and the view is asked to show the dialog twice.
     */
    inner class ShowUnsavedChangesDialogCommand :
        ViewCommand<SettingsView>("showUnsavedChangesDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: SettingsView) {
            view.showUnsavedChangesDialog()
        }
    }

    override fun showUnsavedChangesDialog() {
        val command = ShowUnsavedChangesDialogCommand()
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.showUnsavedChangesDialog()
        }

        mViewCommands.afterApply(command)
    }

    inner class ReturnOnPreviousScreenCommand :
        ViewCommand<SettingsView>("returnOnPreviousScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: SettingsView) {
            view.returnOnPreviousScreen()
        }
    }

    /**
     * Back navigation requested while detached is carried out when the next view attaches, because
     * the command waits in the queue until then.
     */
    override fun returnOnPreviousScreen() {
        val command = ReturnOnPreviousScreenCommand()
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.returnOnPreviousScreen()
        }

        mViewCommands.afterApply(command)
    }

    inner class OpenLoginScreenCommand :
        ViewCommand<SettingsView>("openLoginScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: SettingsView) {
            view.openLoginScreen()
        }
    }

    /**
     * Follows the same queue-then-dispatch order; a login request made while detached opens the
     * login screen on the next attach.
     */
    override fun openLoginScreen() {
        val command = OpenLoginScreenCommand()
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.openLoginScreen()
        }

        mViewCommands.afterApply(command)
    }

    inner class ShowBlockedProgressCommand(val show: Boolean) : ViewCommand<SettingsView>(
        "showBlockedProgress",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: SettingsView) {
            view.showBlockedProgress(show)
        }
    }

    override fun showBlockedProgress(show: Boolean) {
        val command = ShowBlockedProgressCommand(show)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.showBlockedProgress(show)
        }

        mViewCommands.afterApply(command)
    }

    inner class ShowEmailFieldCommand(val show: Boolean) : ViewCommand<SettingsView>(
        "showEmailField",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: SettingsView) {
            view.showEmailField(show)
        }
    }

    override fun showEmailField(show: Boolean) {
        val command = ShowEmailFieldCommand(show)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.showEmailField(show)
        }

        mViewCommands.afterApply(command)
    }

    inner class ShowPasswordChangeMenuFieldCommand(val show: Boolean) : ViewCommand<SettingsView>(
        "showPasswordChangeMenuField",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: SettingsView) {
            view.showPasswordChangeMenuField(show)
        }
    }

    override fun showPasswordChangeMenuField(show: Boolean) {
        val command = ShowPasswordChangeMenuFieldCommand(show)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.showPasswordChangeMenuField(show)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * This command and those after it serve methods SettingsView inherits rather than declares;
     * they follow the same queue-then-dispatch pattern.
     */
    inner class ShowScreenLoadingProgressCommand(val show: Boolean) : ViewCommand<SettingsView>(
        "showScreenLoadingProgress",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: SettingsView) {
            view.showScreenLoadingProgress(show)
        }
    }

    /**
     * A show and a hide sent while detached are both replayed in order on attach, so the final
     * state matches the last call.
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

    inner class ShowScreenLoadingErrorMessageCommand(val show: Boolean) : ViewCommand<SettingsView>(
        "showScreenLoadingErrorMessage",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: SettingsView) {
            view.showScreenLoadingErrorMessage(show)
        }
    }

    override fun showScreenLoadingErrorMessage(show: Boolean) {
        val command = ShowScreenLoadingErrorMessageCommand(show)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.showScreenLoadingErrorMessage(show)
        }

        mViewCommands.afterApply(command)
    }

    inner class HideKeyboardCommand :
        ViewCommand<SettingsView>("hideKeyboard", OneExecutionStateStrategy::class.java) {
        override fun apply(view: SettingsView) {
            view.hideKeyboard()
        }
    }

    /**
     * With no arguments, repeated calls while detached each add a command, and the view hides the
     * keyboard once per queued command on attach.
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

    /**
     * Carries all nine dialog arguments so the replayed call matches the direct one; args is kept
     * as the same map reference, so changes to that map before replay are visible to the view.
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
    ) : ViewCommand<SettingsView>("showDialogMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: SettingsView) {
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
        // The command is built from the parameters before any view is called, so the queued
        // command and the direct call below use the same values.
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
     * Same fields as the two-button command minus the second button title; it is a separate class
     * because it replays a different view method.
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
    ) : ViewCommand<SettingsView>("showOneButtonDialogMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: SettingsView) {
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
     * The direct call and the queued command forward the same eight arguments in the same order as
     * the view method expects.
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
     * Fields match the one-button command exactly; only the view method it replays differs, so
     * swapping the two classes would show the other dialog variant.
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
    ) : ViewCommand<SettingsView>("showOneButtonRedDialogMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: SettingsView) {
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
     * The numeric suffix keeps this class name distinct from the other showDialogMessage command
     * classes, while all four share the same command tag string.
     */
    inner class ShowDialogMessage1Command(val dialog: DialogModel) : ViewCommand<SettingsView>(
        "showDialogMessage", OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: SettingsView) {
            view.showDialogMessage(dialog)
        }
    }

    /**
     * This overload passes a single DialogModel through, so the command holds that object until it
     * is replayed or removed.
     */
    override fun showDialogMessage(model: DialogModel) {
        val command = ShowDialogMessage1Command(model)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.showDialogMessage(model)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Holds the action lambda, and anything it captures, for as long as the command waits in the
     * queue; length is nullable and forwarded without a default.
     */
    inner class ShowBottomMessageCommand(
        val message: String,
        val isError: Boolean,
        val actionMessage: String?,
        val action: () -> Unit,
        val length: Int?
    ) : ViewCommand<SettingsView>("showBottomMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: SettingsView) {
            view.showBottomMessage(message, isError, actionMessage, action, length)
        }
    }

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

    inner class SetTitleCommand(val title: String?) : ViewCommand<SettingsView>(
        "setTitle",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: SettingsView) {
            view.setTitle(title)
        }
    }

    /**
     * A null title is forwarded as is; the command does no substitution.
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

    /**
     * Stores the logo as a plain Int and forwards it unchanged on replay; no check is made on the
     * value.
     */
    inner class SetTitleLogoCommand(val logo: Int) : ViewCommand<SettingsView>(
        "setTitleLogo",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: SettingsView) {
            view.setTitleLogo(logo)
        }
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

    /**
     * The getter of tag is renamed because ViewCommand already exposes a getTag method for its
     * command tag; a Kotlin property named tag would otherwise clash with it on the JVM.
     */
    inner class ShowDialogMessage2Command(
        val title: String?,
        val description: String,
        @get:JvmName("getDialogTag")
        val tag: String
    ) : ViewCommand<SettingsView>("showDialogMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: SettingsView) {
            view.showDialogMessage(title, description, tag)
        }
    }

    override fun showDialogMessage(
        title: String?,
        description: String,
        tag: String
    ) {
        // The command tag is showDialogMessage, while tag here is the dialog's own tag and is only
        // forwarded to the view.
        val command = ShowDialogMessage2Command(title, description, tag)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.showDialogMessage(title, description, tag)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Uses the same getter renaming as the previous command, for the same clash with ViewCommand's
     * getTag.
     */
    inner class ShowDialogMessage3Command(
        val title: String?,
        val description: String,
        val cancelable: Boolean,
        val buttonTitle: String?,
        @get:JvmName("getDialogTag")
        val tag: String
    ) : ViewCommand<SettingsView>("showDialogMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: SettingsView) {
            view.showDialogMessage(title, description, cancelable, buttonTitle, tag)
        }
    }

    override fun showDialogMessage(title: String?, description: String, cancelable: Boolean, buttonTitle: String?, tag: String) {
        val command = ShowDialogMessage3Command(title, description, cancelable, buttonTitle, tag)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.showDialogMessage(title, description, cancelable, buttonTitle, tag)
        }

        // As in every method here, afterApply runs only after the direct calls, dropping the
        // command so a later attach does not show this dialog again.
        mViewCommands.afterApply(command)
    }
}
