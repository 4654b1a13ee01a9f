/*
 * Buffers calls meant for the in-app options screen so that none is lost while no view is
 * attached. Each overridden view method wraps its arguments in a matching inner command and hands
 * it to the inherited command queue through beforeApply. It then forwards the call to every
 * attached view and finally calls afterApply. When a view attaches later, Moxy replays the queued
 * commands by calling each command's apply, which repeats the same view call with the saved
 * arguments. Every command here uses AddToEndStrategy, so the queue keeps them in call order.
 */
package com.fenrero.fenrero.features.challenge.presentation.view

import com.fenrero.fenrero.data.model.DialogModel
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndStrategy

/**
 * Implements the view interface itself, so a presenter can call it exactly as it would call a real
 * view; the methods beyond the three declared on ChallengeAcceptedInAppOptionsView come from its
 * BaseFragmentView side.
 */
class `ChallengeAcceptedInAppOptionsView$$State` :
    MvpViewState<ChallengeAcceptedInAppOptionsView>(),
    ChallengeAcceptedInAppOptionsView {
    /**
     * Read-through alias for the inherited command queue; each access returns the current
     * viewCommands and nothing is cached here.
     */
    private val mViewCommands get() = viewCommands
    /**
     * Read-through alias for the inherited set of attached views, which the loops below walk on
     * every call.
     */
    private val mViews get() = views


    /**
     * Same pattern as every method below: record first, then deliver, so a call made before any
     * view attaches is still replayed later.
     */
    override fun closeScreen() {
        val command = CloseScreenCommand()
        mViewCommands.beforeApply(command)
        // With no view attached the call ends here after queuing, and afterApply is skipped;
        // beforeApply must stay first or the command would be dropped entirely.
        if (hasNotView()) return
        // Delivers to each attached view, so with two views bound both close; with none this loop
        // is never reached.
        for (v: ChallengeAcceptedInAppOptionsView in mViews 
        ) {
            v.closeScreen()
        }

        // Runs only after delivery; under AddToEndStrategy the command is left in the queue, so it
        // is applied again to a view that attaches later.
        mViewCommands.afterApply(command)
    }

    override fun onPurchaseCompleted() {
        val command = OnPurchaseCompletedCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (v: ChallengeAcceptedInAppOptionsView in mViews 
        ) {
            v.onPurchaseCompleted()
        }

        mViewCommands.afterApply(command)
    }

    override fun openChallengeDetailsScreen() {
        val command = OpenChallengeDetailsScreenCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (v: ChallengeAcceptedInAppOptionsView in mViews 
        ) {
            v.openChallengeDetailsScreen()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Each call queues its own command: calling with true and then false leaves both in order, and
     * a newly attached view replays show then hide, ending hidden.
     */
    override fun showScreenLoadingProgress(show: Boolean) {
        val command = ShowScreenLoadingProgressCommand(show)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (v: ChallengeAcceptedInAppOptionsView in mViews 
        ) {
            v.showScreenLoadingProgress(show)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The error flag is queued independently of the progress flag, so replay restores both in the
     * order they were set.
     */
    override fun showScreenLoadingErrorMessage(show: Boolean) {
        val command = ShowScreenLoadingErrorMessageCommand(show)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (v: ChallengeAcceptedInAppOptionsView in mViews 
        ) {
            v.showScreenLoadingErrorMessage(show)
        }

        mViewCommands.afterApply(command)
    }


    override fun hideKeyboard() {
        val command = HideKeyboardCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (v: ChallengeAcceptedInAppOptionsView in mViews 
        ) {
            v.hideKeyboard()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Nine-argument dialog overload; the argument order here must match ShowDialogMessageCommand's
     * constructor and its apply call, since both are positional.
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
        // The command keeps the same args map reference, so changes made to that map after this
        // call show up when the command is replayed.
        val command = ShowDialogMessageCommand(image,title, content, showCloseButton, cancelable, firstButtonTitle, secondButtonTitle, args, dialogTag)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (v: ChallengeAcceptedInAppOptionsView in mViews 
        ) {
            v.showDialogMessage(image,title, content, showCloseButton, cancelable, firstButtonTitle, secondButtonTitle, args, dialogTag)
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
        val command = ShowOneButtonDialogMessageCommand(image,title, content, showCloseButton, cancelable, buttonTitle, args, dialogTag)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (v: ChallengeAcceptedInAppOptionsView in mViews 
        ) {
            v.showOneButtonDialogMessage(image,title, content, showCloseButton, cancelable, buttonTitle, args, dialogTag)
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
        // The red variant takes the same eight arguments as the plain one-button dialog; only the
        // view method and the command class differ.
        val command = ShowOneButtonRedDialogMessageCommand(image,title, content, showCloseButton, cancelable, buttonTitle, args, dialogTag)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (v: ChallengeAcceptedInAppOptionsView in mViews 
        ) {
            v.showOneButtonRedDialogMessage(image,title, content, showCloseButton, cancelable, buttonTitle, args, dialogTag)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Overload taking a whole DialogModel; its command class carries a numeric suffix only to keep
     * the class names of the showDialogMessage overloads distinct.
     */
    override fun showDialogMessage(dialog: DialogModel) {
        val command = ShowDialogMessage1Command(dialog)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (v: ChallengeAcceptedInAppOptionsView in mViews 
        ) {
            v.showDialogMessage(dialog)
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
        // The action lambda is stored inside the queued command, so whatever it captures stays
        // reachable as long as the command remains queued.
        val command = ShowBottomMessageCommand(message, isError, actionMessage, action, length)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (v: ChallengeAcceptedInAppOptionsView in mViews 
        ) {
            v.showBottomMessage(message,isError, actionMessage, action, length)
        }

        mViewCommands.afterApply(command)
    }

    override fun setTitle(title: String?) {
        val command = SetTitleCommand(title)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (v: ChallengeAcceptedInAppOptionsView in mViews 
        ) {
            v.setTitle(title)
        }

        mViewCommands.afterApply(command)
    }

    override fun setTitleLogo(logo: Int) {
        val command = SetTitleLogoCommand(logo)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (v: ChallengeAcceptedInAppOptionsView in mViews 
        ) {
            v.setTitleLogo(logo)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Three-argument dialog overload routed through ShowDialogMessage2Command, separate from the
     * five-argument one below that also takes cancelable and a button title.
     */
    override fun showDialogMessage(title: String?, description: String, tag: String) {
        val command = ShowDialogMessage2Command(title, description, tag)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (v: ChallengeAcceptedInAppOptionsView in mViews 
        ) {
            v.showDialogMessage(title, description, tag)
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
        val command = ShowDialogMessage3Command(title, description, cancelable, buttonTitle, tag)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (v: ChallengeAcceptedInAppOptionsView in mViews 
        ) {
            v.showDialogMessage(title, description, cancelable ,buttonTitle, tag)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Because AddToEndStrategy never removes it, a completed purchase is reported again to each
     * view that attaches after the first call.
     */
    inner class OnPurchaseCompletedCommand : ViewCommand<ChallengeAcceptedInAppOptionsView>("onPurchaseCompleted", AddToEndStrategy::class.java) {
        override fun apply(v: ChallengeAcceptedInAppOptionsView) {
            v.onPurchaseCompleted()
        }
    }

    inner class OpenChallengeDetailsScreenCommand : ViewCommand<ChallengeAcceptedInAppOptionsView>("openChallengeDetailsScreen", AddToEndStrategy::class.java) {
        override fun apply(v: ChallengeAcceptedInAppOptionsView) {
            v.openChallengeDetailsScreen()
        }
    }

    /**
     * The close is replayed the same way, so a view that attaches after closeScreen was queued is
     * closed as well.
     */
    inner class CloseScreenCommand : ViewCommand<ChallengeAcceptedInAppOptionsView>("closeScreen", AddToEndStrategy::class.java) {
        override fun apply(v: ChallengeAcceptedInAppOptionsView) {
            v.closeScreen()
        }
    }

    inner class ShowScreenLoadingProgressCommand(val show: Boolean) : ViewCommand<ChallengeAcceptedInAppOptionsView>("showScreenLoadingProgress", AddToEndStrategy::class.java) {
        override fun apply(v: ChallengeAcceptedInAppOptionsView) {
            v.showScreenLoadingProgress(show)
        }
    }

    inner class ShowScreenLoadingErrorMessageCommand(val show: Boolean) : ViewCommand<ChallengeAcceptedInAppOptionsView>("showScreenLoadingErrorMessage", AddToEndStrategy::class.java) {
        override fun apply(v: ChallengeAcceptedInAppOptionsView) {
            v.showScreenLoadingErrorMessage(show)
        }
    }

    inner class HideKeyboardCommand : ViewCommand<ChallengeAcceptedInAppOptionsView>("hideKeyboard", AddToEndStrategy::class.java) {
        override fun apply(v: ChallengeAcceptedInAppOptionsView) {
            v.hideKeyboard()
        }
    }

    /**
     * Each constructor parameter is a val so that apply can resend the exact values captured when
     * the presenter made the call.
     */
    inner class ShowDialogMessageCommand(val image: Int, val title: String?, val content: String, val showCloseButton: Boolean, val cancelable: Boolean, val firstButtonTitle: String?, val secondButtonTitle: String?, val args: HashMap<String, Any>?, val dialogTag: String) : ViewCommand<ChallengeAcceptedInAppOptionsView>("showDialogMessage", AddToEndStrategy::class.java) {
        override fun apply(v: ChallengeAcceptedInAppOptionsView) {
            v.showDialogMessage(image, title, content, showCloseButton, cancelable, firstButtonTitle, secondButtonTitle, args, dialogTag)
        }
    }

    inner class ShowOneButtonDialogMessageCommand(val image: Int, val title: String?, val content: String, val showCloseButton: Boolean, val cancelable: Boolean, val buttonTitle: String?, val args: HashMap<String, Any>?, val dialogTag: String) : ViewCommand<ChallengeAcceptedInAppOptionsView>("showOneButtonDialogMessage", AddToEndStrategy::class.java) {
        override fun apply(v: ChallengeAcceptedInAppOptionsView) {
            v.showOneButtonDialogMessage(image, title, content, showCloseButton, cancelable, buttonTitle, args, dialogTag)
        }
    }

    inner class ShowOneButtonRedDialogMessageCommand(val image: Int, val title: String?, val content: String, val showCloseButton: Boolean, val cancelable: Boolean, val buttonTitle: String?, val args: HashMap<String, Any>?, val dialogTag: String) : ViewCommand<ChallengeAcceptedInAppOptionsView>("showOneButtonRedDialogMessage", AddToEndStrategy::class.java) {
        override fun apply(v: ChallengeAcceptedInAppOptionsView) {
            v.showOneButtonRedDialogMessage(image, title, content, showCloseButton, cancelable, buttonTitle, args, dialogTag)
        }
    }

    /**
     * Shares the showDialogMessage tag with the three other dialog commands, so any tag-based
     * strategy would treat all four overloads as one.
     */
    inner class ShowDialogMessage1Command(val dialog: DialogModel) : ViewCommand<ChallengeAcceptedInAppOptionsView>("showDialogMessage", AddToEndStrategy::class.java) {
        override fun apply(v: ChallengeAcceptedInAppOptionsView) {
            v.showDialogMessage(dialog)
        }
    }

    inner class ShowBottomMessageCommand(val message: String, val isError: Boolean, val actionMessage: String?, val action: () -> Unit, val length: Int?) : ViewCommand<ChallengeAcceptedInAppOptionsView>("showBottomMessage", AddToEndStrategy::class.java) {
        override fun apply(v: ChallengeAcceptedInAppOptionsView) {
            v.showBottomMessage(message, isError, actionMessage, action, length)
        }
    }

    inner class SetTitleCommand(val title: String?) : ViewCommand<ChallengeAcceptedInAppOptionsView>("setTitle", AddToEndStrategy::class.java) {
        override fun apply(v: ChallengeAcceptedInAppOptionsView) {
            v.setTitle(title)
        }
    }

    inner class SetTitleLogoCommand(val logo: Int) : ViewCommand<ChallengeAcceptedInAppOptionsView>("setTitleLogo", AddToEndStrategy::class.java) {
        override fun apply(v: ChallengeAcceptedInAppOptionsView) {
            v.setTitleLogo(logo)
        }
    }

    /**
     * Renames the Kotlin getter for tag on the JVM so that it does not clash with the getTag
     * method ViewCommand already has.
     */
    inner class ShowDialogMessage2Command(val title: String?, val description: String, @get:JvmName("getDialogTag") val tag: String) : ViewCommand<ChallengeAcceptedInAppOptionsView>("showDialogMessage", AddToEndStrategy::class.java) {
        override fun apply(v: ChallengeAcceptedInAppOptionsView) {
            v.showDialogMessage(title, description, tag)
        }
    }

    /**
     * Same getter rename as above; the argument order matches the five-argument overload: title,
     * description, cancelable, buttonTitle, tag.
     */
    inner class ShowDialogMessage3Command(val title: String?, val description: String, val cancelable: Boolean, val buttonTitle: String?, @get:JvmName("getDialogTag") val tag: String) : ViewCommand<ChallengeAcceptedInAppOptionsView>("showDialogMessage", AddToEndStrategy::class.java) {
        override fun apply(v: ChallengeAcceptedInAppOptionsView) {
            v.showDialogMessage(title, description, cancelable, buttonTitle, tag)
        }
    }
}
