/*
 * Records and forwards InitialView calls through Moxy's view state: each method builds a command,
 * registers it with the queue, calls the matching method on every attached view, then signals
 * afterApply. Every command here, including those for the inherited BaseView calls, uses
 * OneExecutionStateStrategy. As a result, a command is delivered once rather than replayed to
 * every view that attaches later.
 */
package com.fenrero.fenrero.features.initial.presentation.view

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.OneExecutionStateStrategy

class `InitialView$$State`() : MvpViewState<InitialView>(), InitialView {
    private val mViewCommands get() = viewCommands
    private val mViews get() = views

    override fun openDefaultSplashScreen() {
        val command = OpenDefaultSplashScreenCommand()
        mViewCommands.beforeApply(command)

        // If no view is attached, returning before afterApply leaves the command in the queue; for
        // example, an openDefaultSplashScreen call made while detached is applied when a view
        // attaches and then dropped from the queue.
        if (hasNotView()) return

        mViews.forEach {
            it.openDefaultSplashScreen()
        }

        // After delivery, afterApply lets the one-execution strategy remove the command, so a view
        // attaching later will not receive it again.
        mViewCommands.afterApply(command)
    }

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
        val command = ShowDialogMessage1Command(title, description, cancelable, buttonTitle, tag)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        mViews.forEach {
            it.showDialogMessage(title, description, cancelable, buttonTitle, tag)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Holding the action lambda here keeps it referenced until the command is delivered and
     * removed from the queue.
     */
    inner class ShowBottomMessageCommand(val message: String, val isError: Boolean, val actionMessage: String?, val action: () -> Unit, val length: Int?) : ViewCommand<InitialView>("showBottomMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: InitialView) {
            view.showBottomMessage(message, isError, actionMessage, action, length)
        }
    }

    inner class SetTitleCommand(val title: String?) : ViewCommand<InitialView>("setTitle", OneExecutionStateStrategy::class.java) {
        override fun apply(view: InitialView) {
            view.setTitle(title)
        }
    }

    inner class SetTitleLogoCommand(val logo: Int) : ViewCommand<InitialView>("setTitleLogo", OneExecutionStateStrategy::class.java) {
        override fun apply(view: InitialView) {
            view.setTitleLogo(logo)
        }
    }

    /**
     * Takes no arguments because the call carries no data; apply simply repeats
     * openDefaultSplashScreen on the given view.
     */
    inner class OpenDefaultSplashScreenCommand : ViewCommand<InitialView>("openDefaultSplashScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: InitialView) {
            view.openDefaultSplashScreen()
        }
    }

    /**
     * The getter is renamed to getDialogTag on the JVM so this tag property does not clash with
     * ViewCommand's own getTag.
     */
    inner class ShowDialogMessageCommand(val title: String?, val description: String, @get:JvmName("getDialogTag") val tag: String) : ViewCommand<InitialView>("showDialogMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: InitialView) {
            view.showDialogMessage(title, description, tag)
        }
    }

    /**
     * Command for the five-argument showDialogMessage overload; it shares the showDialogMessage
     * tag with the three-argument one.
     */
    inner class ShowDialogMessage1Command(val title: String?, val description: String, val cancelable: Boolean, val buttonTitle: String?, @get:JvmName("getDialogTag") val tag: String) : ViewCommand<InitialView>("showDialogMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: InitialView) {
            view.showDialogMessage(title, description, cancelable, buttonTitle, tag)
        }
    }

}
