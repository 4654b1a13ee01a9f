/*
 * Forwards every OtherInformationView call made on this state object to the attached views and
 * records it as a Moxy ViewCommand so it can be repeated later. Each override builds a command
 * holding its arguments and hands it to the command queue through beforeApply. If at least one
 * view is attached, it then calls the same method on each view and finally reports afterApply.
 * With no view attached, the command stays queued and Moxy replays it through apply() when a view
 * attaches. Every command uses AddToEndStrategy, so the queue keeps all calls in order instead of
 * replacing earlier ones.
 */
package com.fenrero.fenrero.features.profile.presentation.view

import com.fenrero.fenrero.data.model.DialogModel
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndStrategy

// Moxy resolves the view state by the "$$State" class name
class `OtherInformationView$$State`: MvpViewState<OtherInformationView>(), OtherInformationView {
    /**
     * These getters read the base class's viewCommands and views again on each access instead of
     * caching them.
     */
    private val mViewCommands get() = viewCommands
    private val mViews get() = views

    /**
     * Calling setContent twice while detached queues two commands. On attach both are applied in
     * order, so the view ends up showing the second string.
     */
    override fun setContent(content: String) {
        val command = SetContentCommand(content)
        // Queuing happens before the view check so the call is kept even when nothing is attached.
        // Moving it below the return would lose calls made while detached.
        mViewCommands.beforeApply(command)

        // When no view is attached, afterApply is skipped too, and the queued command is the only
        // record of the call.
        if (hasNotView()) return

        for(view in mViews) {
            view.setContent(content)
        }

        // Runs only after the live views were updated. AddToEndStrategy leaves the queue as it is
        // here, so the command stays available for replay.
        mViewCommands.afterApply(command)
    }

    /**
     * Keeps the argument so apply() can repeat the call on a view that attaches later. The string
     * is the command's tag, and the strategy class decides where the command goes in the queue.
     */
    inner class SetContentCommand(val content: String): ViewCommand<OtherInformationView>("setContent", AddToEndStrategy::class.java) {
        override fun apply(view: OtherInformationView) {
            view.setContent(content)
        }
    }

    /**
     * Same queue-then-dispatch order as setContent, with no argument to store.
     */
    override fun hideKeyboard() {
        val command = HideKeyboardCommand()
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for(view in mViews) {
            view.hideKeyboard()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Carries no data, yet each queued instance replays once, so three calls made while detached
     * produce three hideKeyboard calls on attach.
     */
    inner class HideKeyboardCommand: ViewCommand<OtherInformationView>("hideKeyboard", AddToEndStrategy::class.java) {
        override fun apply(view: OtherInformationView) {
            view.hideKeyboard()
        }
    }

    /**
     * Each call queues its own command, so a true followed by a false while detached replays both,
     * and the view is left in the state of the last call.
     */
    override fun showScreenLoadingErrorMessage(show: Boolean) {
        val command = ShowScreenLoadingErrorMessageCommand(show)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for(view in mViews) {
            view.showScreenLoadingErrorMessage(show)
        }

        mViewCommands.afterApply(command)
    }

    inner class ShowScreenLoadingErrorMessageCommand(val show: Boolean): ViewCommand<OtherInformationView>("showScreenLoadingErrorMessage", AddToEndStrategy::class.java) {
        override fun apply(view: OtherInformationView) {
            view.showScreenLoadingErrorMessage(show)
        }
    }

    /**
     * Same pattern as the error message flag: every toggle is kept and replayed in call order.
     */
    override fun showScreenLoadingProgress(show: Boolean) {
        val command = ShowScreenLoadingProgressCommand(show)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for(view in mViews) {
            view.showScreenLoadingProgress(show)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The stored flag is the value passed at call time. Replay never reads current presenter
     * state.
     */
    inner class ShowScreenLoadingProgressCommand(val show: Boolean): ViewCommand<OtherInformationView>("showScreenLoadingProgress", AddToEndStrategy::class.java) {
        override fun apply(view: OtherInformationView) {
            view.showScreenLoadingProgress(show)
        }
    }

    /**
     * Nine-argument dialog overload. Every argument goes unchanged into the command and to each
     * view, and nullable titles and args stay null.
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
        // The command is built from the same values the live views receive, so a replayed dialog
        // matches the one shown directly.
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

        for(view in mViews) {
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
     * args is held by reference, so changes made to that map after the call are visible when the
     * command is replayed.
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
    ): ViewCommand<OtherInformationView>("showDialogMessage", AddToEndStrategy::class.java) {
        override fun apply(view: OtherInformationView) {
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
     * One-button variant of the dialog call. buttonTitle replaces the two button titles of the
     * overload above.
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

        for(view in mViews) {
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
     * Same field set as the one-button call, replayed through apply() on a newly attached view.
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
    ): ViewCommand<OtherInformationView>("showOneButtonDialogMessage", AddToEndStrategy::class.java) {
        override fun apply(view: OtherInformationView) {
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
     * Shaped like showOneButtonDialogMessage but dispatched to a separate view method, with its
     * own command and tag.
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

        for(view in mViews) {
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
     * Kept as its own class so its replay calls the red variant rather than the plain one-button
     * method.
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
    ): ViewCommand<OtherInformationView>("showOneButtonRedDialogMessage", AddToEndStrategy::class.java) {
        override fun apply(view: OtherInformationView) {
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
     * One of four showDialogMessage overloads. Its command class carries a numeric suffix because
     * two nested classes cannot share a name, but its tag string is still showDialogMessage.
     */
    override fun showDialogMessage(model: DialogModel) {
        val command = ShowDialogMessage1Command(model)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for(view in mViews) {
            view.showDialogMessage(model)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The field is named dialog while the parameter is model. apply() passes it back to the
     * DialogModel overload, chosen by argument type.
     */
    inner class ShowDialogMessage1Command(val dialog: DialogModel): ViewCommand<OtherInformationView>("showDialogMessage", AddToEndStrategy::class.java) {
        override fun apply(view: OtherInformationView) {
            view.showDialogMessage(dialog)
        }
    }

    /**
     * The action lambda is stored in the command, so a replay hands the same lambda to the new
     * view, and anything it captured stays referenced while the command is queued.
     */
    override fun showBottomMessage(
        message: String,
        isError: Boolean,
        actionMessage: String?,
        action: () -> Unit,
        length: Int?
    ) {
        val command = ShowBottomMessageCommand(
            message,
            isError,
            actionMessage,
            action,
            length
        )
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for(view in mViews) {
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

    /**
     * length is nullable and passed through unchanged, so a null at call time is also null on
     * replay.
     */
    inner class ShowBottomMessageCommand(
        val message: String,
        val isError: Boolean,
        val actionMessage: String?,
        val action: () -> Unit,
        val length: Int?
    ): ViewCommand<OtherInformationView>("showBottomMessage", AddToEndStrategy::class.java) {
        override fun apply(view: OtherInformationView) {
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
     * A null title is queued and forwarded as is, so replay repeats the null rather than skipping
     * the call.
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

    inner class SetTitleCommand(val title: String?) :
        ViewCommand<OtherInformationView>("setTitle", AddToEndStrategy::class.java) {
        override fun apply(view: OtherInformationView) {
            view.setTitle(title)
        }
    }

    /**
     * logo is an Int passed straight through, and this class gives it no meaning of its own.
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

    inner class SetTitleLogoCommand(val logo: Int) :
        ViewCommand<OtherInformationView>("setTitleLogo", AddToEndStrategy::class.java) {
        override fun apply(view: OtherInformationView) {
            view.setTitleLogo(logo)
        }
    }

    /**
     * Three-argument showDialogMessage overload. Overload resolution by parameter types picks
     * which view method both the live call and the replay reach.
     */
    override fun showDialogMessage(
        title: String?,
        description: String,
        tag: String
    ) {
        val command = ShowDialogMessage2Command(
            title, description, tag
        )
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for(view in mViews) {
            view.showDialogMessage(title, description, tag)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The JvmName on the tag getter keeps it from colliding with the getTag() that ViewCommand
     * already exposes for the command's tag string.
     */
    inner class ShowDialogMessage2Command(
        val title: String?,
        val description: String,
        @get:JvmName("getDialogTag")
        val tag: String
    ): ViewCommand<OtherInformationView>("showDialogMessage", AddToEndStrategy::class.java) {
        override fun apply(view: OtherInformationView) {
            view.showDialogMessage(title, description, tag)
        }
    }

    /**
     * Five-argument overload adding cancelable and buttonTitle. It is queued and dispatched in the
     * same order as the others.
     */
    override fun showDialogMessage(
        title: String?,
        description: String,
        cancelable: Boolean,
        buttonTitle: String?,
        tag: String
    ) {
        val command = ShowDialogMessage3Command(
            title, description, cancelable, buttonTitle, tag
        )
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for(view in mViews) {
            view.showDialogMessage(title, description, cancelable, buttonTitle, tag)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Needs the same getter rename as ShowDialogMessage2Command because it also declares a
     * property named tag.
     */
    inner class ShowDialogMessage3Command(
        val title: String?,
        val description: String,
        val cancelable: Boolean,
        val buttonTitle: String?,
        @get:JvmName("getDialogTag")
        val tag: String
    ): ViewCommand<OtherInformationView>("showDialogMessage", AddToEndStrategy::class.java) {
        /**
         * Calls the five-argument overload, so the replay matches the original call exactly.
         */
        override fun apply(view: OtherInformationView) {
            view.showDialogMessage(title, description, cancelable, buttonTitle, tag)
        }
    }
}
