/*
 * Implements ChangingEmailView as a Moxy view state that sits between callers and the real views.
 * Each interface method wraps its arguments in a command object and hands it to the inherited
 * command queue. It then forwards the call to every attached view. Every command uses
 * AddToEndStrategy, so each call is appended and kept, and a view that attaches later has the
 * whole sequence replayed in the order it was issued. The inner command classes hold the arguments
 * and call the same view method again in apply, which is the path replay takes. No state lives
 * here beyond the inherited queue and view set.
 */
package com.fenrero.fenrero.features.profile.presentation.view

import com.fenrero.fenrero.data.model.DialogModel
import java.util.HashMap
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndStrategy

/**
 * The name contains dollar signs, which are not legal in plain Kotlin identifiers, so it must stay
 * in backticks wherever it is referenced.
 */
class `ChangingEmailView$$State` : MvpViewState<ChangingEmailView>(), ChangingEmailView {
    /**
     * Getter over the inherited viewCommands queue; because it reads the parent property on each
     * access, it always reflects the parent's current object.
     */
    private val mViewCommands get() = viewCommands
    /**
     * Getter over the inherited set of attached views; every forwarding method iterates it, so
     * each attached view receives the call.
     */
    private val mViews get() = views



    /**
     * Example: showError("bad") followed by hideError() leaves two commands queued, and a view
     * attaching afterward receives showError("bad") then hideError(), ending with the error
     * hidden.
     */
    override fun showError(error: String) {
        val command = ShowErrorCommand(error)
        // Recording happens before the view check so the call survives detachment: with no view
        // attached, the command is still queued and applied when a view next attaches.
        mViewCommands.beforeApply(command)

        // hasNotView is true when the view set is empty; returning here skips both delivery and
        // afterApply, so the strategy's after hook runs only for calls that reached a view.
        if (hasNotView()) return

        // Every attached view gets the same arguments; with two views, both show the error.
        mViews.forEach {
            it.showError(error)
        }

        // Post-delivery hook for the strategy; AddToEndStrategy leaves the queue as it is here, so
        // the command stays recorded.
        mViewCommands.afterApply(command)
    }


    /**
     * Queued as its own command rather than removing an earlier ShowErrorCommand, so replay shows
     * and hides the error in the original order.
     */
    override fun hideError() {
        val command = HideErrorCommand()
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        mViews.forEach {
            it.hideError()
        }

        mViewCommands.afterApply(command)
    }


    /**
     * Each toggle is queued separately; after calls with false then true, replay applies false
     * then true, leaving the button clickable.
     */
    override fun setChangeEmailButtonClickable(isClickable: Boolean) {
        val command = SetChangeEmailButtonClickableCommand(isClickable)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        mViews.forEach {
            it.setChangeEmailButtonClickable(isClickable)
        }

        mViewCommands.afterApply(command)
    }


    /**
     * On replay the last queued show value decides whether the progress indicator ends up visible.
     */
    override fun showChangingEmailProgress(show: Boolean) {
        val command = ShowChangingEmailProgressCommand(show)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        mViews.forEach {
            it.showChangingEmailProgress(show)
        }

        mViewCommands.afterApply(command)
    }


    /**
     * Queued like the other commands, so the success dialog is requested again when a new view
     * attaches and the queue is replayed.
     */
    override fun showSuccessDialog() {
        val command = ShowSuccessDialogCommand()
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        mViews.forEach {
            it.showSuccessDialog()
        }

        mViewCommands.afterApply(command)
    }


    /**
     * Declared by BaseFragmentView; it goes through the same queue-then-deliver path, so the base
     * screen calls replay interleaved with the email-specific ones.
     */
    override fun showScreenLoadingProgress(show: Boolean) {
        val command = ShowScreenLoadingProgressCommand(show)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        mViews.forEach {
            it.showScreenLoadingProgress(show)
        }

        mViewCommands.afterApply(command)
    }


    /**
     * Each true or false is queued in turn; the last one queued decides the final state after
     * replay.
     */
    override fun showScreenLoadingErrorMessage(show: Boolean) {
        val command = ShowScreenLoadingErrorMessageCommand(show)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        mViews.forEach {
            it.showScreenLoadingErrorMessage(show)
        }

        mViewCommands.afterApply(command)
    }


    /**
     * The keyboard request is replayed too, so a newly attached view hides its keyboard again.
     */
    override fun hideKeyboard() {
        val command = HideKeyboardCommand()
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        mViews.forEach {
            it.hideKeyboard()
        }

        mViewCommands.afterApply(command)
    }


    /**
     * Nine-argument dialog overload; every argument, including the nullable titles and the args
     * map, is carried as given into the command and to each view.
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
        dialogTag: String,
    ) {
        // The argument order must match ShowDialogMessageCommand's constructor: there are two
        // Boolean positions and several String positions, so a swap among them would still
        // compile.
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

        mViews.forEach {

            it.showDialogMessage(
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
     * One-button variant; same flow as the nine-argument form, with a single buttonTitle in place
     * of the two button titles.
     */
    override fun showOneButtonDialogMessage(
        image: Int,
        title: String?,
        content: String,
        showCloseButton: Boolean,
        cancelable: Boolean,
        buttonTitle: String?,
        args: HashMap<String, Any>?,
        dialogTag: String,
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

        mViews.forEach {

            it.showOneButtonDialogMessage(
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
     * Has the same parameter list as the one-button form, so the two differ only in the view
     * method called and the command class queued.
     */
    override fun showOneButtonRedDialogMessage(
        image: Int,
        title: String?,
        content: String,
        showCloseButton: Boolean,
        cancelable: Boolean,
        buttonTitle: String?,
        args: HashMap<String, Any>?,
        dialogTag: String,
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

        mViews.forEach {

            it.showOneButtonRedDialogMessage(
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
     * Each showDialogMessage overload gets its own numbered command class, so a queued command
     * knows which overload to call on replay.
     */
    override fun showDialogMessage(dialog: DialogModel) {
        val command = ShowDialogMessage1Command(dialog)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        mViews.forEach {
            it.showDialogMessage(dialog)
        }

        mViewCommands.afterApply(command)
    }


    /**
     * The action lambda is stored in the command, so a replayed bottom message offers the same
     * callback that was passed in the original call.
     */
    override fun showBottomMessage(
        message: String,
        isError: Boolean,
        actionMessage: String?,
        action: (() -> Unit),
        length: Int?,
    ) {
        // length is nullable and is passed through as given; this class substitutes no default.
        val command = ShowBottomMessageCommand(
            message,
            isError,
            actionMessage,
            action,
            length
        )
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        mViews.forEach {

            it.showBottomMessage(
                message,
                isError,
                actionMessage,
                action,
                length
            )
        }

        mViewCommands.afterApply(command)
    }


    /**
     * A null title is queued and forwarded as null.
     */
    override fun setTitle(title: String?) {
        val command = SetTitleCommand(title)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        mViews.forEach {
            it.setTitle(title)
        }

        mViewCommands.afterApply(command)
    }


    /**
     * logo is passed straight through without any check here.
     */
    override fun setTitleLogo(logo: Int) {
        val command = SetTitleLogoCommand(logo)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        mViews.forEach {
            it.setTitleLogo(logo)
        }

        mViewCommands.afterApply(command)
    }


    /**
     * Three-argument dialog overload, recorded as ShowDialogMessage2Command.
     */
    override fun showDialogMessage(title: String?, description: String, tag: String) {
        val command = ShowDialogMessage2Command(title, description, tag)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        mViews.forEach {
            it.showDialogMessage(title, description, tag)
        }

        mViewCommands.afterApply(command)
    }


    /**
     * Five-argument overload, recorded as ShowDialogMessage3Command; its tag parameter is separate
     * from the command tag string given to ViewCommand.
     */
    override fun showDialogMessage(
        title: String?,
        description: String,
        cancelable: Boolean,
        buttonTitle: String?,
        tag: String,
    ) {
        val command = ShowDialogMessage3Command(title, description, cancelable, buttonTitle, tag)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        mViews.forEach {
            it.showDialogMessage(title, description, cancelable, buttonTitle, tag)
        }

        mViewCommands.afterApply(command)
    }


    /**
     * Each command class holds the arguments of one call, and the first ViewCommand argument is
     * the command's tag. apply calls the matching view method again during replay.
     */
    inner class ShowErrorCommand(val error: String) :
        ViewCommand<ChangingEmailView>("showError", AddToEndStrategy::class.java) {

        /**
         * Only replay reaches this, with the view being restored, because the forwarding methods
         * above call views directly.
         */
        override fun apply(view: ChangingEmailView) {
            view.showError(error)
        }

    }


    /**
     * Holds no arguments, yet every hideError call still creates and queues a new instance.
     */
    inner class HideErrorCommand : ViewCommand<ChangingEmailView>("hideError", AddToEndStrategy::class.java) {

        override fun apply(view: ChangingEmailView) {
            view.hideError()
        }

    }


    /**
     * The stored Boolean is replayed exactly as it was passed.
     */
    inner class SetChangeEmailButtonClickableCommand(val isClickable: Boolean) :
        ViewCommand<ChangingEmailView>("setChangeEmailButtonClickable", AddToEndStrategy::class.java) {

        override fun apply(view: ChangingEmailView) {
            view.setChangeEmailButtonClickable(isClickable)
        }

    }


    /**
     * Replays the progress flag for this screen's email change, separate from the base
     * screen-loading progress.
     */
    inner class ShowChangingEmailProgressCommand(val show: Boolean) :
        ViewCommand<ChangingEmailView>("showChangingEmailProgress", AddToEndStrategy::class.java) {

        override fun apply(view: ChangingEmailView) {
            view.showChangingEmailProgress(show)
        }

    }


    /**
     * Has no arguments; each replay asks the view to show the dialog again.
     */
    inner class ShowSuccessDialogCommand :
        ViewCommand<ChangingEmailView>("showSuccessDialog", AddToEndStrategy::class.java) {

        override fun apply(view: ChangingEmailView) {
            view.showSuccessDialog()
        }

    }


    /**
     * Carries the base screen-loading flag into replay.
     */
    inner class ShowScreenLoadingProgressCommand(val show: Boolean) :
        ViewCommand<ChangingEmailView>("showScreenLoadingProgress", AddToEndStrategy::class.java) {

        override fun apply(view: ChangingEmailView) {
            view.showScreenLoadingProgress(show)
        }

    }


    /**
     * Carries the base loading-error flag into replay.
     */
    inner class ShowScreenLoadingErrorMessageCommand(val show: Boolean) :
        ViewCommand<ChangingEmailView>("showScreenLoadingErrorMessage", AddToEndStrategy::class.java) {

        override fun apply(view: ChangingEmailView) {
            view.showScreenLoadingErrorMessage(show)
        }

    }


    /**
     * Argument-free command; one instance is queued per hideKeyboard call.
     */
    inner class HideKeyboardCommand : ViewCommand<ChangingEmailView>("hideKeyboard", AddToEndStrategy::class.java) {

        override fun apply(view: ChangingEmailView) {
            view.hideKeyboard()
        }

    }


    /**
     * The properties mirror the nine parameters, and apply passes them back in the same order.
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
        val dialogTag: String,
    ) : ViewCommand<ChangingEmailView>("showDialogMessage", AddToEndStrategy::class.java) {

        override fun apply(view: ChangingEmailView) {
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
     * Same layout as the nine-argument command, with a single buttonTitle.
     */
    inner class ShowOneButtonDialogMessageCommand(
        val image: Int,
        val title: String?,
        val content: String,
        val showCloseButton: Boolean,
        val cancelable: Boolean,
        val buttonTitle: String?,
        val args: HashMap<String, Any>?,
        val dialogTag: String,
    ) : ViewCommand<ChangingEmailView>("showOneButtonDialogMessage", AddToEndStrategy::class.java) {

        override fun apply(view: ChangingEmailView) {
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
     * Matches the one-button command field for field; only the view method called in apply
     * differs.
     */
    inner class ShowOneButtonRedDialogMessageCommand(
        val image: Int,
        val title: String?,
        val content: String,
        val showCloseButton: Boolean,
        val cancelable: Boolean,
        val buttonTitle: String?,
        val args: HashMap<String, Any>?,
        val dialogTag: String,
    ) : ViewCommand<ChangingEmailView>("showOneButtonRedDialogMessage", AddToEndStrategy::class.java) {

        override fun apply(view: ChangingEmailView) {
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
     * Shares the tag showDialogMessage with the other dialog overload commands. AddToEndStrategy
     * appends without consulting the tag, so sharing it does not affect ordering.
     */
    inner class ShowDialogMessage1Command(val dialog: DialogModel) :
        ViewCommand<ChangingEmailView>("showDialogMessage", AddToEndStrategy::class.java) {

        override fun apply(view: ChangingEmailView) {
            view.showDialogMessage(dialog)
        }

    }


    /**
     * Because action is a property, the command holds the lambda for as long as the command is
     * kept in the queue.
     */
    inner class ShowBottomMessageCommand(
        val message: String,
        val isError: Boolean,
        val actionMessage: String?,
        val action: () -> Unit,
        val length: Int?,
    ) : ViewCommand<ChangingEmailView>("showBottomMessage", AddToEndStrategy::class.java) {

        /**
         * Calls the five-argument showBottomMessage with the stored values, including a null
         * actionMessage or length if those were given.
         */
        override fun apply(view: ChangingEmailView) {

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
     * A null title survives replay unchanged.
     */
    inner class SetTitleCommand(val title: String?) :
        ViewCommand<ChangingEmailView>("setTitle", AddToEndStrategy::class.java) {

        override fun apply(view: ChangingEmailView) {
            view.setTitle(title)
        }

    }


    /**
     * The logo Int is replayed as it was given.
     */
    inner class SetTitleLogoCommand(val logo: Int) :
        ViewCommand<ChangingEmailView>("setTitleLogo", AddToEndStrategy::class.java) {

        override fun apply(view: ChangingEmailView) {
            view.setTitleLogo(logo)
        }

    }


    /**
     * Renaming the tag getter to getDialogTag keeps this property from clashing with the getTag
     * method that ViewCommand already provides for the command tag.
     */
    inner class ShowDialogMessage2Command(
        val title: String?,
        val description: String,
        @get:JvmName("getDialogTag")
        val tag: String,
    ) : ViewCommand<ChangingEmailView>("showDialogMessage", AddToEndStrategy::class.java) {

        override fun apply(view: ChangingEmailView) {
            view.showDialogMessage(title, description, tag)
        }

    }


    /**
     * Uses the same getter rename as ShowDialogMessage2Command, for the same clash with
     * ViewCommand's getTag.
     */
    inner class ShowDialogMessage3Command(
        val title: String?,
        val description: String,
        val cancelable: Boolean,
        val buttonTitle: String?,
        @get:JvmName("getDialogTag")
        val tag: String,
    ) : ViewCommand<ChangingEmailView>("showDialogMessage", AddToEndStrategy::class.java) {

        /**
         * The five arguments select the five-argument showDialogMessage overload, so replay
         * reaches the same overload as the original call.
         */
        override fun apply(view: ChangingEmailView) {
            view.showDialogMessage(title, description, cancelable, buttonTitle, tag)
        }

    }

}
