/*
 * Stands between RateUsThirdPresenter and its views. Each view method here wraps its arguments in
 * a command, records it in the command queue and then calls the same method on each attached view.
 * Recording happens before the attached-view check, so a command sent while no view is attached is
 * not lost; Moxy replays the queue to views that attach later. Every command uses
 * AddToEndStrategy, so commands are kept in call order. The nested command classes only hold the
 * arguments and repeat the call in apply.
 */
package com.fenrero.fenrero.features.rateus.presentation

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndStrategy

class `RateUsThirdView$$State`
    : MvpViewState<RateUsThirdView>(), RateUsThirdView  {
    // Shorthand getters for the inherited command queue and the set of attached views.
    private val mViewCommands get() = viewCommands
    private val mViews get() = views

    override fun openNextScreen() {
        val command = OpenNextScreenCommand()
        mViewCommands.beforeApply(command)
        // With no view attached, the command stays recorded for replay and afterApply is skipped.
        if (hasNotView()) {
            return
        }
        // Each attached view receives the call, not just one of them.
        for (view in mViews) view.openNextScreen()
        mViewCommands.afterApply(command)
    }

    // The show flag is stored in the command, so a replay restores the same value. A show(true)
    // followed by show(false) replays both, in that order.
    override fun showLoadingProgress(show: Boolean) {        val command = ShowLoadingProgressCommand(show)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) view.showLoadingProgress(show)
        mViewCommands.afterApply(command)
    }

    // The action lambda is held inside the recorded command, so it stays reachable for as long as
    // the command is queued.
    override fun showBottomMessage(message: String,
                                   isError: Boolean,
                                   actionMessage: String?,
                                   action: () -> Unit,
                                   length: Int?) {        val command = ShowBottomMessageCommand(message, isError, actionMessage, action, length)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) view.showBottomMessage(message, isError, actionMessage, action, length)
        mViewCommands.afterApply(command)
    }

    // A null title is recorded and replayed as null, like any other value.
    override fun setTitle(title: String?) {        val command = SetTitleCommand(title)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) view.setTitle(title)
        mViewCommands.afterApply(command)
    }

    override fun setTitleLogo(logo: Int) {        val command = SetTitleLogoCommand(logo)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) view.setTitleLogo(logo)
        mViewCommands.afterApply(command)
    }

    override fun showDialogMessage(title: String?,
                                   description: String,
                                   tag: String) {        val command = ShowDialogMessageCommand(title, description, tag)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) view.showDialogMessage(title, description, tag)
        mViewCommands.afterApply(command)
    }

    // Its command class, ShowDialogMessage1Command, is separate from the three-argument one,
    // though both are built with the same showDialogMessage tag string.
    override fun showDialogMessage(title: String?,
                                   description: String,
                                   cancelable: Boolean,
                                   buttonTitle: String?,
                                   tag: String) {        val command = ShowDialogMessage1Command(title, description, cancelable, buttonTitle, tag)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) view.showDialogMessage(title, description, cancelable, buttonTitle, tag)
        mViewCommands.afterApply(command)
    }

         // Each command passes the method name and the strategy class to ViewCommand. Its apply
         // repeats the original call with the stored arguments when the queue is replayed.
         inner class OpenNextScreenCommand
             : ViewCommand<RateUsThirdView>("openNextScreen", AddToEndStrategy::class.java) {
            override fun apply(view: RateUsThirdView) {
                view.openNextScreen()
            }
        }
         inner class ShowLoadingProgressCommand(val show: Boolean)
             : ViewCommand<RateUsThirdView>("showLoadingProgress", AddToEndStrategy::class.java) {
            override fun apply(view: RateUsThirdView) {
                view.showLoadingProgress(show)
            }
        }
         inner class ShowBottomMessageCommand(val message: String,
                                              val isError: Boolean,
                                              val actionMessage: String?,
                                              val action: () -> Unit,
                                              val length: Int?)
             : ViewCommand<RateUsThirdView>("showBottomMessage", AddToEndStrategy::class.java) {
            override fun apply(view: RateUsThirdView) {
                view.showBottomMessage(message, isError, actionMessage, action, length)
            }
        }
         inner class SetTitleCommand(val title: String?)
             : ViewCommand<RateUsThirdView>("setTitle", AddToEndStrategy::class.java) {
            override fun apply(view: RateUsThirdView) {
                view.setTitle(title)
            }
        }
         inner class SetTitleLogoCommand(val logo: Int)
             : ViewCommand<RateUsThirdView>("setTitleLogo", AddToEndStrategy::class.java) {
            override fun apply(view: RateUsThirdView) {
                view.setTitleLogo(logo)
            }
        }
         // The tag getter is renamed to getDialogTag because ViewCommand already has a getTag for
         // the command's own tag, which a plain Kotlin getter would clash with.
         inner class ShowDialogMessageCommand(val title: String?,
                                              val description: String,
                                              @get:JvmName("getDialogTag")
                                              val tag: String)
             : ViewCommand<RateUsThirdView>("showDialogMessage", AddToEndStrategy::class.java) {
            override fun apply(view: RateUsThirdView) {
                view.showDialogMessage(title, description, tag)
            }
        }
         inner class ShowDialogMessage1Command(val title: String?,
                                               val description: String,
                                               val cancelable: Boolean,
                                               val buttonTitle: String?,
                                               @get:JvmName("getDialogTag")
                                               val tag: String)
             : ViewCommand<RateUsThirdView>("showDialogMessage", AddToEndStrategy::class.java) {
            override fun apply(view: RateUsThirdView) {
                view.showDialogMessage(title, description, cancelable, buttonTitle, tag)
            }
        }
    }
