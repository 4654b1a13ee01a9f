/*
 * Sits between a presenter and any attached AuthorizationView, turning each view call into a
 * command object that Moxy's view state records and forwards. Every public method follows the same
 * path: build the command, register it with the command queue through beforeApply, stop if no view
 * is attached, otherwise call the same method on each attached view, then report completion
 * through afterApply. Every command here uses AddToEndStrategy, so each call is appended to the
 * queue and replayed in order to views that attach later. The inner command classes capture the
 * call's arguments so apply can repeat the exact call on a view.
 */
package com.fenrero.fenrero.features.initial.presentation.view

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndStrategy

class `AuthorizationView$$State`() : MvpViewState<AuthorizationView>(), AuthorizationView {
    private val mViewCommands get() = viewCommands
    private val mViews get() = views

    override fun showUserNameSetScreen() {
        val command = ShowUserNameSetScreenCommand()
        // Registering before the view check is what lets a call made while no view is attached
        // still reach a view that attaches later.
        mViewCommands.beforeApply(command)

        // With no view attached the command stays in the queue and afterApply is skipped.
        if (hasNotView()) return

        mViews.forEach {
            it.showUserNameSetScreen()
        }

        // Called after every attached view has run the method, so the strategy can update the
        // queue once delivery is done.
        mViewCommands.afterApply(command)
    }

    override fun openMainScreen() {
        val command = OpenMainScreenCommand()
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        mViews.forEach {
            it.openMainScreen()
        }

        mViewCommands.afterApply(command)
    }

    override fun openUserBannedScreen() {
        val command = OpenUserBannedScreenCommand()
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        mViews.forEach {
            it.openUserBannedScreen()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Each call queues its own command: calling with true and then false leaves both in order, so
     * a view attaching afterwards first shows and then hides the progress.
     */
    override fun showLoadingProgress(show: Boolean) {
        val command = ShowLoadingProgressCommand(show)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        mViews.forEach {
            it.showLoadingProgress(show)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The action lambda is stored inside the queued command, so it and whatever it captures stay
     * referenced as long as the command remains in the queue.
     */
    override fun showBottomMessage(message: String, isError: Boolean, actionMessage: String?, action: () -> Unit, length: Int?) {
        val command = ShowBottomMessageCommand(message, isError, actionMessage, action, length)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        mViews.forEach {
            it.showBottomMessage(message, isError, actionMessage, action, length)
        }

        mViewCommands.afterApply(command)
    }

    override fun setTitle(title: String?) {
        val command = SetTitleCommand(title)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        mViews.forEach {
            it.setTitle(title)
        }

        mViewCommands.afterApply(command)
    }

    override fun setTitleLogo(logo: Int) {
        val command = SetTitleLogoCommand(logo)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        mViews.forEach {
            it.setTitleLogo(logo)
        }

        mViewCommands.afterApply(command)
    }


    override fun showDialogMessage(title: String?, description: String, tag: String) {
        val command = ShowDialogMessageCommand(title, description, tag)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        mViews.forEach {
            it.showDialogMessage(title, description, tag)
        }

        mViewCommands.afterApply(command)
    }

    override fun showDialogMessage(title: String?, description: String, cancelable: Boolean, buttonTitle: String?, tag: String) {
        // The second showDialogMessage overload gets its own command class, suffixed 1, while both
        // commands keep the same tag string showDialogMessage.
        val command = ShowDialogMessage1Command(title, description, cancelable, buttonTitle, tag)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        mViews.forEach {
            it.showDialogMessage(title, description, cancelable, buttonTitle, tag)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Each command passes a tag naming the method plus the strategy class that decides how the
     * queue treats it; apply repeats the call on one view, as happens when replaying to a newly
     * attached view.
     */
    inner class ShowUserNameSetScreenCommand : ViewCommand<AuthorizationView>("showUserNameSetScreen", AddToEndStrategy::class.java) {
        override fun apply(view: AuthorizationView) {
            view.showUserNameSetScreen()
        }
    }

    inner class OpenMainScreenCommand : ViewCommand<AuthorizationView>("openMainScreen", AddToEndStrategy::class.java) {
        override fun apply(view: AuthorizationView) {
            view.openMainScreen()
        }
    }

    inner class OpenUserBannedScreenCommand : ViewCommand<AuthorizationView>("openUserBannedScreen", AddToEndStrategy::class.java) {
        override fun apply(view: AuthorizationView) {
            view.openUserBannedScreen()
        }
    }

    inner class ShowLoadingProgressCommand(val show: Boolean) : ViewCommand<AuthorizationView>("showLoadingProgress", AddToEndStrategy::class.java) {
        override fun apply(view: AuthorizationView) {
            view.showLoadingProgress(show)
        }
    }

    inner class ShowBottomMessageCommand(val message: String, val isError: Boolean, val actionMessage: String?, val action: () -> Unit, val length: Int?) : ViewCommand<AuthorizationView>("showBottomMessage", AddToEndStrategy::class.java) {
        override fun apply(view: AuthorizationView) {
            view.showBottomMessage(message, isError, actionMessage, action, length)
        }
    }

    inner class SetTitleCommand(val title: String?) : ViewCommand<AuthorizationView>("setTitle", AddToEndStrategy::class.java) {
        override fun apply(view: AuthorizationView) {
            view.setTitle(title)
        }
    }

    inner class SetTitleLogoCommand(val logo: Int) : ViewCommand<AuthorizationView>("setTitleLogo", AddToEndStrategy::class.java) {
        override fun apply(view: AuthorizationView) {
            view.setTitleLogo(logo)
        }
    }

    /**
     * The tag getter is renamed on the JVM so it does not clash with ViewCommand's own getTag,
     * which returns the tag string passed to the constructor.
     */
    inner class ShowDialogMessageCommand(val title: String?, val description: String, @get:JvmName("getDialogTag") val tag: String) : ViewCommand<AuthorizationView>("showDialogMessage", AddToEndStrategy::class.java) {
        override fun apply(view: AuthorizationView) {
            view.showDialogMessage(title, description, tag)
        }
    }

    inner class ShowDialogMessage1Command(val title: String?, val description: String, val cancelable: Boolean, val buttonTitle: String?, @get:JvmName("getDialogTag") val tag: String) : ViewCommand<AuthorizationView>("showDialogMessage", AddToEndStrategy::class.java) {
        override fun apply(view: AuthorizationView) {
            view.showDialogMessage(title, description, cancelable, buttonTitle, tag)
        }
    }

}
