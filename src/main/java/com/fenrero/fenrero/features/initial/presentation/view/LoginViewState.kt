/*
 * Sits between a presenter and its LoginView screens, turning each view call into a command object
 * that is delivered now and kept for replay. Every method follows one order: build the command,
 * pass it to viewCommands.beforeApply so its AddToEndStrategy appends it to the queue, return
 * early if no view is attached, otherwise call each attached view, then call afterApply. Each
 * inner command class stores the call's arguments so apply can repeat the same call on a view that
 * attaches later. The state shared by all methods is the base class's command queue and its set of
 * views.
 */
package com.fenrero.fenrero.features.initial.presentation.view

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndStrategy

class `LoginView$$State` : MvpViewState<LoginView>(), LoginView {
    /**
     * A getter, so every use reads the base class's command queue afresh instead of caching it.
     */
    private val mViewCommands get() = viewCommands
    /**
     * The currently attached views. When this is empty, calls are only queued.
     */
    private val mViews get() = views

    override fun showUsersLimitReachedDialog() {
        val command = ShowUsersLimitReachedDialogCommand()
        // This must run before the hasNotView check because it is the only step that stores the
        // command, so a call made with no view attached still reaches the next view to attach.
        mViewCommands.beforeApply(command)

        // Returning here skips afterApply, but the command is already queued by beforeApply.
        if (hasNotView()) return

        for (view in mViews) {
            view.showUsersLimitReachedDialog()
        }

        // Lets the strategy act after delivery. AddToEndStrategy leaves the command in the queue,
        // so it is replayed to any view that attaches later.
        mViewCommands.afterApply(command)
    }

    /**
     * Carries no arguments, so replay repeats the dialog call exactly. Each call adds its own
     * instance, so two calls made before a view attaches give two dialog calls on replay.
     */
    inner class ShowUsersLimitReachedDialogCommand :
        ViewCommand<LoginView>("showUsersLimitReachedDialog", AddToEndStrategy::class.java) {
        override fun apply(view: LoginView) {
            view.showUsersLimitReachedDialog()
        }
    }

    /**
     * The navigation command stays queued under AddToEndStrategy, so a view that attaches after
     * this call also receives openMainScreen.
     */
    override fun openMainScreen() {
        val command = OpenMainScreenCommand()
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.openMainScreen()
        }

        mViewCommands.afterApply(command)
    }

    inner class OpenMainScreenCommand :
        ViewCommand<LoginView>("openMainScreen", AddToEndStrategy::class.java) {
        override fun apply(view: LoginView) {
            view.openMainScreen()
        }
    }

    /**
     * If both openMainScreen and openUserBannedScreen were called, replay delivers them in the
     * order they were made.
     */
    override fun openUserBannedScreen() {
        val command = OpenUserBannedScreenCommand()
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.openUserBannedScreen()
        }

        mViewCommands.afterApply(command)
    }

    inner class OpenUserBannedScreenCommand :
        ViewCommand<LoginView>("openUserBannedScreen", AddToEndStrategy::class.java) {
        override fun apply(view: LoginView) {
            view.openUserBannedScreen()
        }
    }

    override fun showError(error: String) {
        // The error text is captured when the command is built, so replay shows that same string
        // even if later calls pass other text.
        val command = ShowErrorCommand(error)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.showError(error)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Keeps error for replay. Error commands pile up: showError("x"), hideError(), showError("y")
     * replays all three, in that order.
     */
    inner class ShowErrorCommand(
        val error: String
    ) : ViewCommand<LoginView>("showError", AddToEndStrategy::class.java) {
        override fun apply(view: LoginView) {
            view.showError(error)
        }
    }

    /**
     * Queued alongside ShowErrorCommand, so whichever of the two was called last is also applied
     * last on replay.
     */
    override fun hideError() {
        val command = HideErrorCommand()
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.hideError()
        }

        mViewCommands.afterApply(command)
    }

    inner class HideErrorCommand : ViewCommand<LoginView>("hideError", AddToEndStrategy::class.java) {
        override fun apply(view: LoginView) {
            view.hideError()
        }
    }

    override fun showUserNameSetScreen() {
        val command = ShowUserNameSetScreenCommand()
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.showUserNameSetScreen()
        }

        mViewCommands.afterApply(command)
    }

    inner class ShowUserNameSetScreenCommand :
        ViewCommand<LoginView>("showUserNameSetScreen", AddToEndStrategy::class.java) {
        override fun apply(view: LoginView) {
            view.showUserNameSetScreen()
        }
    }

    override fun setSignInButtonClickable(isClickable: Boolean) {
        // With isClickable false and then true, both commands stay queued and replay in that
        // order, so the last value applied is true.
        val command = SetSignInButtonClickableCommand(isClickable)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.setSignInButtonClickable(isClickable)
        }

        mViewCommands.afterApply(command)
    }

    inner class SetSignInButtonClickableCommand(
        val isClickable: Boolean
    ) : ViewCommand<LoginView>("setSignInButtonClickable", AddToEndStrategy::class.java) {
        override fun apply(view: LoginView) {
            view.setSignInButtonClickable(isClickable)
        }
    }

    override fun showLoadingProgress(show: Boolean) {
        // Every progress toggle adds one more entry, so the queue grows by one command per call.
        val command = ShowLoadingProgressCommand(show)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.showLoadingProgress(show)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Stores show so that replay restores the same visibility at the same point in the sequence.
     */
    inner class ShowLoadingProgressCommand(
        val show: Boolean
    ) : ViewCommand<LoginView>("showLoadingProgress", AddToEndStrategy::class.java) {
        override fun apply(view: LoginView) {
            view.showLoadingProgress(show)
        }
    }

    /**
     * Declared in BaseView and forwarded in the same way as the login calls, with nullable
     * actionMessage and length passed through unchanged.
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

        if (hasNotView()) return

        for (view in mViews) {
            view.showBottomMessage(message, isError, actionMessage, action, length)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Holding action keeps the lambda, and anything it captures, reachable for as long as the
     * command stays queued. Replay hands the same lambda to the new view.
     */
    inner class ShowBottomMessageCommand(
        val message: String,
        val isError: Boolean,
        val actionMessage: String?,
        val action: () -> Unit,
        val length: Int?
    ) : ViewCommand<LoginView>("showBottomMessage", AddToEndStrategy::class.java) {
        override fun apply(view: LoginView) {
            view.showBottomMessage(message, isError, actionMessage, action, length)
        }
    }

    /**
     * A null title is stored and replayed as is.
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
        val title: String?
    ) : ViewCommand<LoginView>("setTitle", AddToEndStrategy::class.java) {
        override fun apply(view: LoginView) {
            view.setTitle(title)
        }
    }

    /**
     * The logo value is passed through unchanged, with no check here.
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
        val logo: Int
    ) : ViewCommand<LoginView>("setTitleLogo", AddToEndStrategy::class.java) {
        override fun apply(view: LoginView) {
            view.setTitleLogo(logo)
        }
    }

    /**
     * The three-argument overload, recorded with ShowDialogMessageCommand.
     */
    override fun showDialogMessage(title: String?, description: String, tag: String) {
        val command = ShowDialogMessageCommand(title, description, tag)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.showDialogMessage(title, description, tag)
        }

        mViewCommands.afterApply(command)
    }

    inner class ShowDialogMessageCommand(
        val title: String?,
        val description: String,
        @get:JvmName("getDialogTag")
        val tag: String
    ) : ViewCommand<LoginView>("showDialogMessage", AddToEndStrategy::class.java) {
        override fun apply(view: LoginView) {
            view.showDialogMessage(title, description, tag)
        }
    }

    override fun showDialogMessage(
        title: String?,
        description: String,
        cancelable: Boolean,
        buttonTitle: String?,
        tag: String
    ) {
        // The five-argument overload. Its command class differs from the shorter form's, but both
        // use the "showDialogMessage" tag.
        val command =
            ShowDialogMessage1Command(title, description, cancelable, buttonTitle, tag)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.showDialogMessage(title, description, cancelable, buttonTitle, tag)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Records cancelable and buttonTitle as well as the shorter form's fields, so replay calls
     * this same overload.
     */
    inner class ShowDialogMessage1Command(
        val title: String?,
        val description: String,
        val cancelable: Boolean,
        val buttonTitle: String?,
        @get:JvmName("getDialogTag")
        val tag: String
    ) : ViewCommand<LoginView>("showDialogMessage", AddToEndStrategy::class.java) {
        override fun apply(view: LoginView) {
            view.showDialogMessage(title, description, cancelable, buttonTitle, tag)
        }
    }
}
