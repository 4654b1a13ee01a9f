/*
 * Stands between a presenter and every attached ChallengeAcceptedInAppOptionsSecondView. Each
 * interface method wraps its arguments in a matching inner command and hands it to the shared
 * command queue. It then forwards the call to every view attached at that moment. A view that
 * attaches later gets the queued commands replayed through their apply methods, so a call made
 * while no view is attached is not lost. Every command here carries AddToEndStrategy, so the queue
 * keeps them all in call order. The only shared state is the queue and view set inherited from
 * MvpViewState, and each method must queue its command before it checks for views.
 */
package com.fenrero.fenrero.features.challenge.presentation.view

import com.fenrero.fenrero.data.model.DialogModel

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndStrategy

class `ChallengeAcceptedInAppOptionsSecondView$$State` :
    MvpViewState<ChallengeAcceptedInAppOptionsSecondView>(),
    ChallengeAcceptedInAppOptionsSecondView {
    /**
     * A getter rather than a stored copy, so every access reads the base class's current command
     * queue.
     */
    private val mViewCommands get() = viewCommands
    /**
     * Also read fresh on each access, so the loops see exactly the views attached at the moment of
     * the call.
     */
    private val mViews get() = views


    override fun openChallengeDetailsScreen() {
        val command = OpenChallengeDetailsScreenCommand()
        // The command is queued before the view check. With no view attached it is still recorded
        // and later replayed to the first view that attaches.
        mViewCommands.beforeApply(command)

        // Returning here skips both the direct call and afterApply; the queued command is the only
        // trace of the call until a view attaches.
        if (hasNotView()) return

        // The call goes to every attached view directly; the command object itself is used only
        // for later replay.
        for (view in mViews) {
            view.openChallengeDetailsScreen()
        }
        // Lets the strategy act once the views have run the command; this runs only when at least
        // one view was attached.
        mViewCommands.afterApply(command)
    }

    /**
     * Holds no arguments, so a replay simply repeats the call on the attaching view.
     */
    inner class OpenChallengeDetailsScreenCommand :
        ViewCommand<ChallengeAcceptedInAppOptionsSecondView>(
            "openChallengeDetailsScreen", AddToEndStrategy::class.java
        ) {
        override fun apply(view: ChallengeAcceptedInAppOptionsSecondView) {
            view.openChallengeDetailsScreen()
        }
    }

    /**
     * Follows the same queue, check and forward order, so a purchase result reported while the
     * screen is detached still reaches it when it attaches.
     */
    override fun onPurchaseCompleted() {
        val command = OnPurchaseCompletedCommand()
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.onPurchaseCompleted()
        }
        mViewCommands.afterApply(command)
    }

    inner class OnPurchaseCompletedCommand :
        ViewCommand<ChallengeAcceptedInAppOptionsSecondView>(
            "onPurchaseCompleted", AddToEndStrategy::class.java
        ) {
        override fun apply(view: ChallengeAcceptedInAppOptionsSecondView) {
            view.onPurchaseCompleted()
        }
    }

    /**
     * Because the command stays queued, a view attaching after this call gets closeScreen replayed
     * along with the earlier commands, in call order.
     */
    override fun closeScreen() {
        val command = CloseScreenCommand()
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.closeScreen()
        }
        mViewCommands.afterApply(command)
    }

    inner class CloseScreenCommand :
        ViewCommand<ChallengeAcceptedInAppOptionsSecondView>(
            "closeScreen", AddToEndStrategy::class.java
        ) {
        override fun apply(view: ChallengeAcceptedInAppOptionsSecondView) {
            view.closeScreen()
        }
    }

    override fun showScreenLoadingProgress(show: Boolean) {
        // Each call queues its own command instead of replacing the last one. For example, true
        // and then false sent while detached reach an attaching view as true followed by false,
        // which leaves the progress hidden.
        val command = ShowScreenLoadingProgressCommand(show)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.showScreenLoadingProgress(show)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Keeps the flag so a replay shows or hides the progress exactly as the original call did.
     */
    inner class ShowScreenLoadingProgressCommand(val show: Boolean) :
        ViewCommand<ChallengeAcceptedInAppOptionsSecondView>(
            "showScreenLoadingProgress", AddToEndStrategy::class.java
        ) {
        override fun apply(view: ChallengeAcceptedInAppOptionsSecondView) {
            view.showScreenLoadingProgress(show)
        }
    }

    /**
     * Uses the same pattern as the progress flag: every toggle is queued, and the last one
     * replayed decides whether the error message ends up visible.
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

    inner class ShowScreenLoadingErrorMessageCommand(val show: Boolean) :
        ViewCommand<ChallengeAcceptedInAppOptionsSecondView>(
            "showScreenLoadingErrorMessage", AddToEndStrategy::class.java
        ) {
        override fun apply(view: ChallengeAcceptedInAppOptionsSecondView) {
            view.showScreenLoadingErrorMessage(show)
        }
    }

    /* BaseFragmentView */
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
        // All nine arguments are captured before dispatch, so a replayed dialog has the same
        // image, texts, buttons, args and tag as the one shown live.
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

    override fun showDialogMessage(
        title: String?,
        description: String,
        cancelable: Boolean,
        buttonTitle: String?,
        tag: String
    ) {
        // Four overloads share the method name, so each gets its own command class; the numeric
        // suffix only tells them apart.
        val command = ShowDialogMessage3Command(title, description, cancelable, buttonTitle, tag)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.showDialogMessage(title, description, cancelable, buttonTitle, tag)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Each field mirrors one parameter of the five-argument overload, and apply passes them back
     * in the same order.
     */
    inner class ShowDialogMessage3Command(
        val title: String?,
        val description: String,
        val cancelable: Boolean,
        val buttonTitle: String?,
        @get:JvmName("getDialogTag") val tag: String
    ) : ViewCommand<ChallengeAcceptedInAppOptionsSecondView>(
        "showDialogMessage", AddToEndStrategy::class.java
    ) {
        override fun apply(view: ChallengeAcceptedInAppOptionsSecondView) {
            view.showDialogMessage(title, description, cancelable, buttonTitle, tag)
        }
    }

    override fun showDialogMessage(title: String?, description: String, tag: String) {
        // Serves the three-argument overload and shares the "showDialogMessage" command tag with
        // the other three dialog overloads.
        val command = ShowDialogMessage2Command(title, description, tag)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.showDialogMessage(title, description, tag)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * The rename exists for the same reason as in ShowDialogMessage3Command: the property named
     * tag would otherwise produce a getter of the same name as the base command's.
     */
    inner class ShowDialogMessage2Command(
        val title: String?,
        val description: String,
        @get:JvmName("getDialogTag") val tag: String
    ) : ViewCommand<ChallengeAcceptedInAppOptionsSecondView>(
        "showDialogMessage", AddToEndStrategy::class.java
    ) {
        override fun apply(view: ChallengeAcceptedInAppOptionsSecondView) {
            view.showDialogMessage(title, description, tag)
        }
    }

    /**
     * Takes the logo as a plain Int with no resource annotation; whatever value is passed is
     * queued and replayed unchanged.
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

    inner class SetTitleLogoCommand(val logo: Int) : ViewCommand<ChallengeAcceptedInAppOptionsSecondView>(
        "setTitleLogo", AddToEndStrategy::class.java
    ) {
        override fun apply(view: ChallengeAcceptedInAppOptionsSecondView) {
            view.setTitleLogo(logo)
        }
    }

    /**
     * A null title is queued like any other value and replayed as null.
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

    inner class SetTitleCommand(val title: String?) : ViewCommand<ChallengeAcceptedInAppOptionsSecondView>(
        "setTitle", AddToEndStrategy::class.java
    ) {
        override fun apply(view: ChallengeAcceptedInAppOptionsSecondView) {
            view.setTitle(title)
        }
    }

    override fun showBottomMessage(
        message: String,
        isError: Boolean,
        actionMessage: String?,
        action: () -> Unit,
        length: Int?
    ) {
        // The action callback is stored in the command together with the text, so a replayed
        // message carries the same callback instance that the live call passed.
        val command = ShowBottomMessageCommand(message, isError, actionMessage, action, length)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.showBottomMessage(message, isError, actionMessage, action, length)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * The length is nullable and is passed through unchanged; how null is treated is up to the
     * view.
     */
    inner class ShowBottomMessageCommand(
        val message: String,
        val isError: Boolean,
        val actionMessage: String?,
        val action: () -> Unit,
        val length: Int?
    ) : ViewCommand<ChallengeAcceptedInAppOptionsSecondView>(
        "showBottomMessage", AddToEndStrategy::class.java
    ) {
        override fun apply(view: ChallengeAcceptedInAppOptionsSecondView) {
            view.showBottomMessage(message, isError, actionMessage, action, length)
        }
    }

    override fun showDialogMessage(dialog: DialogModel) {
        // The command keeps a reference to the same DialogModel instance the caller passed in, not
        // a separate copy.
        val command = ShowDialogMessage1Command(dialog)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.showDialogMessage(dialog)
        }
        mViewCommands.afterApply(command)
    }

    inner class ShowDialogMessage1Command(
        val dialog: DialogModel
    ) : ViewCommand<ChallengeAcceptedInAppOptionsSecondView>(
        "showDialogMessage", AddToEndStrategy::class.java
    ) {
        override fun apply(view: ChallengeAcceptedInAppOptionsSecondView) {
            view.showDialogMessage(dialog)
        }
    }

    /**
     * Takes the same eight parameters as showOneButtonDialogMessage but has its own tag and
     * command class, so the two are queued and replayed as separate calls.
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
            image, title, content, showCloseButton, cancelable, buttonTitle, args, dialogTag
        )
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.showOneButtonRedDialogMessage(
                image, title, content, showCloseButton, cancelable, buttonTitle, args, dialogTag
            )
        }
        mViewCommands.afterApply(command)
    }

    /**
     * The fields follow the parameter order of showOneButtonRedDialogMessage, and apply depends on
     * that order to call the view correctly.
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
    ) : ViewCommand<ChallengeAcceptedInAppOptionsSecondView>(
        "showOneButtonRedDialogMessage", AddToEndStrategy::class.java
    ) {
        override fun apply(view: ChallengeAcceptedInAppOptionsSecondView) {
            view.showOneButtonRedDialogMessage(
                image, title, content, showCloseButton, cancelable, buttonTitle, args, dialogTag
            )
        }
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
        val command = ShowOneButtonDialogMessageCommand(
            image, title, content, showCloseButton, cancelable, buttonTitle, args, dialogTag
        )
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.showOneButtonDialogMessage(
                image, title, content, showCloseButton, cancelable, buttonTitle, args, dialogTag
            )
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Structured like the red variant, but its apply calls showOneButtonDialogMessage on the view.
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
    ) : ViewCommand<ChallengeAcceptedInAppOptionsSecondView>(
        "showOneButtonDialogMessage", AddToEndStrategy::class.java
    ) {
        override fun apply(view: ChallengeAcceptedInAppOptionsSecondView) {
            view.showOneButtonDialogMessage(
                image, title, content, showCloseButton, cancelable, buttonTitle, args, dialogTag
            )
        }
    }

    /**
     * Serves the nine-argument overload at the top of the BaseFragmentView section and adds two
     * button titles to the one-button form.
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
    ) : ViewCommand<ChallengeAcceptedInAppOptionsSecondView>(
        "showDialogMessage", AddToEndStrategy::class.java
    ) {
        override fun apply(view: ChallengeAcceptedInAppOptionsSecondView) {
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
     * Queued like every other command, so a view attaching later also has hideKeyboard replayed in
     * its place in the call order.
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

    inner class HideKeyboardCommand :
        ViewCommand<ChallengeAcceptedInAppOptionsSecondView>(
            "hideKeyboard", AddToEndStrategy::class.java
        ) {
        override fun apply(view: ChallengeAcceptedInAppOptionsSecondView) {
            view.hideKeyboard()
        }
    }
}
