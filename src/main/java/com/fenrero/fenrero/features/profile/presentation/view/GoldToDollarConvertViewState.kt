/*
 * Moxy view state for the gold-to-dollar conversion screen. Each override wraps its arguments in a
 * ViewCommand and records it in the inherited command queue through beforeApply. It then forwards
 * the call to every attached view and finishes with afterApply. The queue is shared by all
 * methods, so its order is the order of presenter calls across all of them. The overrides never
 * call apply themselves: Moxy calls it when it replays queued commands to a view that attaches
 * later, and the strategy class named in each command decides whether afterApply keeps or drops
 * that command.
 */
package com.fenrero.fenrero.features.profile.presentation.view

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

// Name is looked up by Moxy, so it keeps the generated form.
class `GoldToDollarConvertView$$State` : MvpViewState<GoldToDollarConvertView>(), GoldToDollarConvertView {
    /**
     * These are getters, not stored values, so each use reads the inherited viewCommands and views
     * fields as they are at that moment rather than as they were at construction.
     */
    private val mViewCommands get() = viewCommands
    private val mViews get() = views


    override fun setConvertedToDollarsAmount(dollarAmount: String) {
        val command = SetConvertedToDollarsAmountCommand(dollarAmount)
        // The command is recorded before the view check so the call is kept even with no view
        // attached. With AddToEndStrategy it is appended, so setConvertedToDollarsAmount("12.50")
        // made while the screen is detached still reaches the next view.
        mViewCommands.beforeApply(command)

        // With no attached view the method stops here and afterApply is skipped; for an AddToEnd
        // command this changes nothing, since the entry stays queued either way.
        if (hasNotView()) {
            return
        }

        // Attached views get the call directly, not through the command's apply, which is used
        // only for replay.
        for (view in mViews) {
            view.setConvertedToDollarsAmount(dollarAmount)
        }

        // This runs only after every attached view has been called; under AddToEndStrategy it
        // leaves the queue as it is.
        mViewCommands.afterApply(command)
    }

    /**
     * Holds the argument for replay; the string passed to ViewCommand is the command tag, and the
     * class is the strategy Moxy consults for this entry.
     */
    inner class SetConvertedToDollarsAmountCommand(val dollarAmount: String) : ViewCommand<GoldToDollarConvertView>("setConvertedToDollarsAmount", AddToEndStrategy::class.java) {
        override fun apply(view: GoldToDollarConvertView) {
            view.setConvertedToDollarsAmount(dollarAmount)
        }
    }

    override fun showConvertedToDollarsAmount(show: Boolean) {
        val command = ShowConvertedToDollarsAmountCommand(show)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showConvertedToDollarsAmount(show)
        }

        mViewCommands.afterApply(command)
    }

    inner class ShowConvertedToDollarsAmountCommand(val show: Boolean) : ViewCommand<GoldToDollarConvertView>("showConvertedToDollarsAmount", AddToEndStrategy::class.java) {
        override fun apply(view: GoldToDollarConvertView) {
            view.showConvertedToDollarsAmount(show)
        }
    }

    override fun setContinueButtonClickable(clickable: Boolean) {
        val command = SetContinueButtonClickableCommand(clickable)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.setContinueButtonClickable(clickable)
        }

        mViewCommands.afterApply(command)
    }

    inner class SetContinueButtonClickableCommand(val clickable: Boolean) : ViewCommand<GoldToDollarConvertView>("setContinueButtonClickable", AddToEndStrategy::class.java) {
        override fun apply(view: GoldToDollarConvertView) {
            view.setContinueButtonClickable(clickable)
        }
    }

    /**
     * The success event is queued until a view receives it and is then removed, so a view that
     * attaches later does not receive it again.
     */
    override fun onConvertationSuccess(goldSpent: String, dollarEarned: String) {
        val command = OnConvertationSuccessCommand(goldSpent, dollarEarned)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.onConvertationSuccess(goldSpent, dollarEarned)
        }

        mViewCommands.afterApply(command)
    }

    inner class OnConvertationSuccessCommand(val goldSpent: String, val dollarEarned: String) : ViewCommand<GoldToDollarConvertView>("onConvertationSuccess", OneExecutionStateStrategy::class.java) {
        override fun apply(view: GoldToDollarConvertView) {
            view.onConvertationSuccess(goldSpent, dollarEarned)
        }
    }

    override fun showConvertationProgress(show: Boolean) {
        val command = ShowConvertationProgressCommand(show)
        // Each toggle is its own entry: showConvertationProgress(true) then
        // showConvertationProgress(false) leaves two commands queued, and a view attaching
        // afterwards gets true and then false, ending with progress hidden.
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showConvertationProgress(show)
        }

        mViewCommands.afterApply(command)
    }

    inner class ShowConvertationProgressCommand(val show: Boolean) : ViewCommand<GoldToDollarConvertView>("showConvertationProgress", AddToEndStrategy::class.java) {
        override fun apply(view: GoldToDollarConvertView) {
            view.showConvertationProgress(show)
        }
    }

    override fun showGoldAmountInputError(error: String) {
        // A later hideGoldAmountInputError does not remove this entry; both stay queued, so replay
        // shows the error and then hides it.
        val command = ShowGoldAmountInputErrorCommand(error)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showGoldAmountInputError(error)
        }

        mViewCommands.afterApply(command)
    }

    inner class ShowGoldAmountInputErrorCommand(val error: String) : ViewCommand<GoldToDollarConvertView>("showGoldAmountInputError", AddToEndStrategy::class.java) {
        override fun apply(view: GoldToDollarConvertView) {
            view.showGoldAmountInputError(error)
        }
    }

    override fun setGoldInputAmount(gold: String) {
        val command = SetGoldInputAmountCommand(gold)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.setGoldInputAmount(gold)
        }

        mViewCommands.afterApply(command)
    }

    inner class SetGoldInputAmountCommand(val gold: String) : ViewCommand<GoldToDollarConvertView>("setGoldInputAmount", AddToEndStrategy::class.java) {
        override fun apply(view: GoldToDollarConvertView) {
            view.setGoldInputAmount(gold)
        }
    }

    override fun hideGoldAmountInputError() {
        // The command has no arguments, so repeated hides queue identical entries, and every one
        // of them is replayed.
        val command = HideGoldAmountInputErrorCommand()
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.hideGoldAmountInputError()
        }

        mViewCommands.afterApply(command)
    }

    inner class HideGoldAmountInputErrorCommand : ViewCommand<GoldToDollarConvertView>("hideGoldAmountInputError", AddToEndStrategy::class.java) {
        override fun apply(view: GoldToDollarConvertView) {
            view.hideGoldAmountInputError()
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
        // Like onConvertationSuccess, this command uses OneExecutionStateStrategy. afterApply
        // drops the entry, together with the action lambda it holds, once attached views have
        // received it; otherwise it waits for the next view.
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showBottomMessage(message, isError, actionMessage, action, length)
        }

        mViewCommands.afterApply(command)
    }

    inner class ShowBottomMessageCommand(
        val message: String,
        val isError: Boolean,
        val actionMessage: String?,
        val action: () -> Unit,
        val length: Int?
    ) : ViewCommand<GoldToDollarConvertView>("showBottomMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: GoldToDollarConvertView) {
            view.showBottomMessage(message, isError, actionMessage, action, length)
        }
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

    inner class SetTitleCommand(val title: String?) : ViewCommand<GoldToDollarConvertView>("setTitle", AddToEndStrategy::class.java) {
        override fun apply(view: GoldToDollarConvertView) {
            view.setTitle(title)
        }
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

    inner class SetTitleLogoCommand(val logo: Int) : ViewCommand<GoldToDollarConvertView>("setTitleLogo", AddToEndStrategy::class.java) {
        override fun apply(view: GoldToDollarConvertView) {
            view.setTitleLogo(logo)
        }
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

    /**
     * The getter is renamed so it does not collide with the getTag that ViewCommand already has,
     * which returns the command tag.
     */
    inner class ShowDialogMessageCommand(val title: String?, val description: String, @get:JvmName("getDialogTag") val tag: String) : ViewCommand<GoldToDollarConvertView>("showDialogMessage", AddToEndStrategy::class.java) {
        override fun apply(view: GoldToDollarConvertView) {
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
        // The five-argument overload has its own command class, with a 1 in its name so it can sit
        // beside ShowDialogMessageCommand, yet both report the same tag, showDialogMessage.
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
     * Same getter rename as ShowDialogMessageCommand, for the same reason.
     */
    inner class ShowDialogMessage1Command(
        val title: String?,
        val description: String,
        val cancelable: Boolean,
        val buttonTitle: String?,
        @get:JvmName("getDialogTag")
        val tag: String
    ) : ViewCommand<GoldToDollarConvertView>("showDialogMessage", AddToEndStrategy::class.java) {
        override fun apply(view: GoldToDollarConvertView) {
            view.showDialogMessage(title, description, cancelable, buttonTitle, tag)
        }
    }
}
