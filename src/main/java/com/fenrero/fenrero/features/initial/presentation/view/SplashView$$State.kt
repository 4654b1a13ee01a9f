/*
 * Mirrors each SplashView call into the inherited command queue and forwards it to every attached
 * view, so views that attach later also receive the recorded calls. Each override builds a
 * command, passes it to beforeApply, returns early when no view is attached, calls the method on
 * each attached view and then passes the command to afterApply. Every command here uses
 * AddToEndStrategy, so nothing is dropped after delivery. The queue grows by one command per call
 * and is replayed in call order on each attach.
 */
package com.fenrero.fenrero.features.initial.presentation.view

import kotlin.Unit
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndStrategy

class `SplashView$$State` : MvpViewState<SplashView>(), SplashView {
    /**
     * These getters read the inherited viewCommands and views on each access.
     */
    private val mViewCommands get() = viewCommands
    private val mViews get() = views


    override fun setLoadingProgress(progressValue: Int) {
        // Each progress value is kept. After 30, 60 and 100 arrive while detached, an attaching
        // view is set to 30, then 60, then 100.
        val command = SetLoadingProgressCommand(progressValue)
        // The command is recorded before the view check, so a call made with no view attached is
        // still delivered when a view attaches.
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.setLoadingProgress(progressValue)
        }

        mViewCommands.afterApply(command)
    }

    override fun showOnboardingScreen() {
        val command = ShowOnboardingScreenCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showOnboardingScreen()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Navigation commands stay in the queue after delivery, so a view that attaches again is sent
     * through every screen call recorded so far, in order.
     */
    override fun showLoginScreen() {
        val command = ShowLoginScreenCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showLoginScreen()
        }

        mViewCommands.afterApply(command)
    }

    override fun showMainScreen() {
        val command = ShowMainScreenCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        // With several views attached, each one is told to show the main screen, and afterApply
        // runs once after the loop.
        for (view in mViews) {
            view.showMainScreen()
        }

        mViewCommands.afterApply(command)
    }

    override fun showUnauthorizedMainScreen() {
        val command = ShowUnauthorizedMainScreenCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showUnauthorizedMainScreen()
        }

        mViewCommands.afterApply(command)
    }

    override fun showUserNameSetScreen() {
        val command = ShowUserNameSetScreenCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showUserNameSetScreen()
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
        // The command and its action lambda stay queued after delivery. Every later attach shows
        // the message again, and the lambda stays referenced by this state.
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
        val command = ShowDialogMessageCommand(title, description, tag)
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
        // This five-argument overload records ShowDialogMessage1Command, so it stays separate from
        // the three-argument one.
        val command = ShowDialogMessage1Command(title, description, cancelable, buttonTitle, tag)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showDialogMessage(title, description, cancelable, buttonTitle, tag)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * As an inner class, each queued command also keeps this state object reachable.
     */
    inner class SetLoadingProgressCommand(val progressValue: Int) : ViewCommand<SplashView>(
        "setLoadingProgress",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: SplashView) {
            view.setLoadingProgress(progressValue)
        }
    }

    inner class ShowOnboardingScreenCommand : ViewCommand<SplashView>(
        "showOnboardingScreen",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: SplashView) {
            view.showOnboardingScreen()
        }
    }

    inner class ShowLoginScreenCommand : ViewCommand<SplashView>(
        "showLoginScreen",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: SplashView) {
            view.showLoginScreen()
        }
    }

    inner class ShowMainScreenCommand : ViewCommand<SplashView>(
        "showMainScreen",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: SplashView) {
            view.showMainScreen()
        }
    }

    inner class ShowUnauthorizedMainScreenCommand : ViewCommand<SplashView>(
        "showUnauthorizedMainScreen",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: SplashView) {
            view.showUnauthorizedMainScreen()
        }
    }

    inner class ShowUserNameSetScreenCommand : ViewCommand<SplashView>(
        "showUserNameSetScreen",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: SplashView) {
            view.showUserNameSetScreen()
        }
    }

    inner class ShowBottomMessageCommand(
        val message: String,
        val isError: Boolean,
        val actionMessage: String?,
        val action: () -> Unit,
        val length: Int?
    ) : ViewCommand<SplashView>(
        "showBottomMessage",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: SplashView) {
            view.showBottomMessage(message, isError, actionMessage, action, length)
        }
    }

    inner class SetTitleCommand(val title: String?) : ViewCommand<SplashView>(
        "setTitle",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: SplashView) {
            view.setTitle(title)
        }
    }

    inner class SetTitleLogoCommand(val logo: Int) : ViewCommand<SplashView>(
        "setTitleLogo",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: SplashView) {
            view.setTitleLogo(logo)
        }
    }

    /**
     * The getter is renamed so it does not clash with ViewCommand's own getTag, which returns
     * "showDialogMessage".
     */
    inner class ShowDialogMessageCommand(
        val title: String?,
        val description: String,
        @get:JvmName("getDialogTag")
        val tag: String
    ) : ViewCommand<SplashView>("showDialogMessage", AddToEndStrategy::class.java) {
        override fun apply(view: SplashView) {
            view.showDialogMessage(title, description, tag)
        }
    }

    /**
     * It uses the same command name as ShowDialogMessageCommand, and AddToEndStrategy queues both
     * kinds anyway.
     */
    inner class ShowDialogMessage1Command(
        val title: String?,
        val description: String,
        val cancelable: Boolean,
        val buttonTitle: String?,
        @get:JvmName("getDialogTag")
        val tag: String
    ) : ViewCommand<SplashView>("showDialogMessage", AddToEndStrategy::class.java) {
        /**
         * All five arguments are replayed exactly as first passed, including a null title or
         * button title.
         */
        override fun apply(view: SplashView) {
            view.showDialogMessage(title, description, cancelable, buttonTitle, tag)
        }
    }
}
