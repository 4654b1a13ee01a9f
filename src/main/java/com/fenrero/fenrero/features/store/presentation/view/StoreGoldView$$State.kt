/*
 * Records each StoreGoldView call as a command object and forwards it to every attached view, so a
 * presenter can call the view whether or not one is attached. Each method builds a command and
 * hands it to the command queue through beforeApply. It then returns early if no view is attached;
 * otherwise it invokes the same method on each attached view and calls afterApply. Every command
 * uses OneExecutionStateStrategy, where beforeApply appends the command to the queue and
 * afterApply removes it. A call made while no view is attached therefore stays queued and is
 * replayed once on the next attach, while a delivered call is dropped. The inner command classes
 * only capture the arguments and replay them through apply.
 */
package com.fenrero.fenrero.features.store.presentation.view

import com.fenrero.fenrero.data.model.DialogModel
import com.fenrero.fenrero.features.store.domain.StoreGoldElementModel
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.OneExecutionStateStrategy

class `StoreGoldView$$State` : MvpViewState<StoreGoldView>(), StoreGoldView {
    /**
     * Read through a getter on every access, so each call uses the base class's current command
     * queue.
     */
    private val mViewCommands get() = viewCommands
    /**
     * Set of currently attached views, read on each access; hasNotView is true when it is empty,
     * which is the case between a detach and the next attach.
     */
    private val mViews get() = views


    /**
     * Trace: setBalance("120") with no view attached queues the command, then hasNotView returns
     * true and afterApply is skipped, so the command stays queued until the base class replays it
     * on attach and removes it. With a view attached, the balance is shown immediately and
     * afterApply drops the command.
     */
    override fun setBalance(balance: String) {
        val command = SetBalanceCommand(balance)
        // Must run before the early return, so that a call made with no view attached is still
        // recorded for later replay.
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) { view.setBalance(balance) }
        // Skipped on the early-return path, which is what keeps an undelivered command in the
        // queue.
        mViewCommands.afterApply(command)
    }

    override fun showVip(show: Boolean) {
        val command = ShowVipCommand(show)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) { view.showVip(show) }
        mViewCommands.afterApply(command)
    }

    /**
     * The interface default for discountEnabled is resolved at the caller, so the command always
     * carries an explicit flag along with the list it was given.
     */
    override fun addGoldElements(goldDataList: List<StoreGoldElementModel>, discountEnabled: Boolean) {
        val command = AddGoldElementsCommand(goldDataList, discountEnabled)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) { view.addGoldElements(goldDataList, discountEnabled) }
        mViewCommands.afterApply(command)
    }

    override fun showGoldBuyMessage(message: String) {
        val command = ShowGoldBuyMessageCommand(message)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) { view.showGoldBuyMessage(message) }
        mViewCommands.afterApply(command)
    }

    /**
     * secondsToWait arrives as a string and is forwarded unchanged; nothing here parses or formats
     * it.
     */
    override fun showGoldBuyDelayMessage(secondsToWait: String) {
        val command = ShowGoldBuyDelayMessageCommand(secondsToWait)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) { view.showGoldBuyDelayMessage(secondsToWait) }
        mViewCommands.afterApply(command)
    }

    override fun showDiscountOffer(discount: String) {
        val command = ShowDiscountOfferCommand(discount)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) { view.showDiscountOffer(discount) }
        mViewCommands.afterApply(command)
    }

    /**
     * This strategy never replaces an earlier command, so true then false sent while detached are
     * both kept and replayed in that order, ending with progress hidden.
     */
    override fun showScreenLoadingProgress(show: Boolean) {
        val command = ShowScreenLoadingProgressCommand(show)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) { view.showScreenLoadingProgress(show) }
        mViewCommands.afterApply(command)
    }

    override fun showScreenLoadingErrorMessage(show: Boolean) {
        val command = ShowScreenLoadingErrorMessageCommand(show)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) { view.showScreenLoadingErrorMessage(show) }
        mViewCommands.afterApply(command)
    }

    override fun hideKeyboard() {
        val command = HideKeyboardCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) { view.hideKeyboard() }
        mViewCommands.afterApply(command)
    }

    /**
     * All nine arguments are captured in the command; args and the nullable titles are passed
     * through as given, including null.
     */
    override fun showDialogMessage(image: Int, title: String?, content: String, showCloseButton: Boolean, cancelable: Boolean, firstButtonTitle: String?, secondButtonTitle: String?, args: HashMap<String, Any>?, dialogTag: String) {
        val command = ShowDialogMessageCommand(image, title, content, showCloseButton, cancelable, firstButtonTitle, secondButtonTitle, args, dialogTag)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) { view.showDialogMessage(image, title, content, showCloseButton, cancelable, firstButtonTitle, secondButtonTitle, args, dialogTag) }
        mViewCommands.afterApply(command)
    }

    override fun showOneButtonDialogMessage(image: Int, title: String?, content: String, showCloseButton: Boolean, cancelable: Boolean, buttonTitle: String?, args: HashMap<String, Any>?, dialogTag: String) {
        val command = ShowOneButtonDialogMessageCommand(image, title, content, showCloseButton, cancelable, buttonTitle, args, dialogTag)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) { view.showOneButtonDialogMessage(image, title, content, showCloseButton, cancelable, buttonTitle, args, dialogTag) }
        mViewCommands.afterApply(command)
    }

    override fun showOneButtonRedDialogMessage(image: Int, title: String?, content: String, showCloseButton: Boolean, cancelable: Boolean, buttonTitle: String?, args: HashMap<String, Any>?, dialogTag: String) {
        val command = ShowOneButtonRedDialogMessageCommand(image, title, content, showCloseButton, cancelable, buttonTitle, args, dialogTag)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) { view.showOneButtonRedDialogMessage(image, title, content, showCloseButton, cancelable, buttonTitle, args, dialogTag) }
        mViewCommands.afterApply(command)
    }

    /**
     * One of four showDialogMessage overloads; the numeric suffixes on their command classes only
     * keep the class names distinct, and all four use the same command tag, which this strategy
     * does not use to replace queued commands.
     */
    override fun showDialogMessage(dialog: DialogModel) {
        val command = ShowDialogMessage1Command(dialog)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) { view.showDialogMessage(dialog) }
        mViewCommands.afterApply(command)
    }

    /**
     * The queued command holds the action lambda until it is delivered, so anything the lambda
     * captures stays reachable while no view is attached.
     */
    override fun showBottomMessage(message: String, isError: Boolean, actionMessage: String?, action: () -> Unit, length: Int?) {
        val command = ShowBottomMessageCommand(message, isError, actionMessage, action, length)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) { view.showBottomMessage(message, isError, actionMessage, action, length) }
        mViewCommands.afterApply(command)
    }

    override fun setTitle(title: String?) {
        val command = SetTitleCommand(title)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) { view.setTitle(title) }
        mViewCommands.afterApply(command)
    }

    override fun setTitleLogo(logo: Int) {
        val command = SetTitleLogoCommand(logo)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) { view.setTitleLogo(logo) }
        mViewCommands.afterApply(command)
    }

    override fun showDialogMessage(title: String?, description: String, tag: String) {
        val command = ShowDialogMessage2Command(title, description, tag)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) { view.showDialogMessage(title, description, tag) }
        mViewCommands.afterApply(command)
    }

    /**
     * The five-argument overload; its command renames the getter for tag, as explained on
     * ShowDialogMessage3Command.
     */
    override fun showDialogMessage(title: String?, description: String, cancelable: Boolean, buttonTitle: String?, tag: String) {
        val command = ShowDialogMessage3Command(title, description, cancelable, buttonTitle, tag)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) { view.showDialogMessage(title, description, cancelable, buttonTitle, tag) }
        mViewCommands.afterApply(command)
    }
    /**
     * The tag property is given the JVM getter name getDialogTag because it would otherwise
     * compile to getTag, which collides with the getter ViewCommand already exposes for its own
     * command tag.
     */
    inner class ShowDialogMessage3Command(val title: String?, val description: String, val cancelable: Boolean, val buttonTitle: String?, @get:JvmName("getDialogTag") val tag: String) : ViewCommand<StoreGoldView>("showDialogMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: StoreGoldView) {
            view.showDialogMessage(title, description, cancelable, buttonTitle, tag)
        }
    }

    /**
     * Needs the same getter rename as ShowDialogMessage3Command, for the same clash with the
     * command's own tag getter.
     */
    inner class ShowDialogMessage2Command(val title: String?, val description: String, @get:JvmName("getDialogTag") val tag: String) : ViewCommand<StoreGoldView>("showDialogMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: StoreGoldView) {
            view.showDialogMessage(title, description, tag)
        }
    }

    inner class SetTitleLogoCommand(val logo: Int) : ViewCommand<StoreGoldView>("setTitleLogo", OneExecutionStateStrategy::class.java) {
        override fun apply(view: StoreGoldView) {
            view.setTitleLogo(logo)
        }
    }

    /**
     * title may be null and is replayed as null.
     */
    inner class SetTitleCommand(val title: String?) : ViewCommand<StoreGoldView>("setTitle", OneExecutionStateStrategy::class.java) {
        override fun apply(view: StoreGoldView) {
            view.setTitle(title)
        }
    }

    /**
     * apply passes along the stored lambda itself, so the view receives the same action instance
     * the presenter supplied.
     */
    inner class ShowBottomMessageCommand(val message: String, val isError: Boolean, val actionMessage: String?, val action: () -> Unit, val length: Int?) : ViewCommand<StoreGoldView>("showBottomMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: StoreGoldView) {
            view.showBottomMessage(message, isError, actionMessage, action, length)
        }
    }

    /**
     * Wraps the whole DialogModel in one field instead of individual arguments.
     */
    inner class ShowDialogMessage1Command(val dialog: DialogModel) : ViewCommand<StoreGoldView>("showDialogMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: StoreGoldView) {
            view.showDialogMessage(dialog)
        }
    }

    /**
     * Holds the same fields as ShowOneButtonDialogMessageCommand but is routed to the red
     * one-button dialog method.
     */
    inner class ShowOneButtonRedDialogMessageCommand(val image: Int, val title: String?, val content: String, val showCloseButton: Boolean, val cancelable: Boolean, val buttonTitle: String?, val args: HashMap<String, Any>?, val dialogTag: String) : ViewCommand<StoreGoldView>("showOneButtonRedDialogMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: StoreGoldView) {
            view.showOneButtonRedDialogMessage(image, title, content, showCloseButton, cancelable, buttonTitle, args, dialogTag)
        }
    }

    inner class ShowOneButtonDialogMessageCommand(val image: Int, val title: String?, val content: String, val showCloseButton: Boolean, val cancelable: Boolean, val buttonTitle: String?, val args: HashMap<String, Any>?, val dialogTag: String) : ViewCommand<StoreGoldView>("showOneButtonDialogMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: StoreGoldView) {
            view.showOneButtonDialogMessage(image, title, content, showCloseButton, cancelable, buttonTitle, args, dialogTag)
        }
    }

    inner class ShowDialogMessageCommand(val image: Int, val title: String?, val content: String, val showCloseButton: Boolean, val cancelable: Boolean, val firstButtonTitle: String?, val secondButtonTitle: String?, val args: HashMap<String, Any>?, val dialogTag: String) : ViewCommand<StoreGoldView>("showDialogMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: StoreGoldView) {
            view.showDialogMessage(image, title, content, showCloseButton, cancelable, firstButtonTitle, secondButtonTitle, args, dialogTag)
        }
    }

    /**
     * Carries no arguments, but each call creates a new instance, so two calls made while detached
     * queue two separate hide requests.
     */
    inner class HideKeyboardCommand : ViewCommand<StoreGoldView>("hideKeyboard", OneExecutionStateStrategy::class.java) {
        override fun apply(view: StoreGoldView) {
            view.hideKeyboard()
        }
    }

    inner class ShowScreenLoadingErrorMessageCommand(val show: Boolean) : ViewCommand<StoreGoldView>("showScreenLoadingErrorMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: StoreGoldView) {
            view.showScreenLoadingErrorMessage(show)
        }
    }

    inner class ShowScreenLoadingProgressCommand(val show: Boolean) : ViewCommand<StoreGoldView>("showScreenLoadingProgress", OneExecutionStateStrategy::class.java) {
        override fun apply(view: StoreGoldView) {
            view.showScreenLoadingProgress(show)
        }
    }

    inner class ShowDiscountOfferCommand(val discount: String) : ViewCommand<StoreGoldView>("showDiscountOffer", OneExecutionStateStrategy::class.java) {
        override fun apply(view: StoreGoldView) {
            view.showDiscountOffer(discount)
        }
    }

    inner class ShowGoldBuyDelayMessageCommand(val secondsToWait: String) : ViewCommand<StoreGoldView>("showGoldBuyDelayMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: StoreGoldView) {
            view.showGoldBuyDelayMessage(secondsToWait)
        }
    }

    inner class ShowGoldBuyMessageCommand(val message: String) : ViewCommand<StoreGoldView>("showGoldBuyMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: StoreGoldView) {
            view.showGoldBuyMessage(message)
        }
    }

    /**
     * Replays exactly the list and flag that were captured when addGoldElements was called.
     */
    inner class AddGoldElementsCommand(val goldDataList: List<StoreGoldElementModel>, val discountEnabled: Boolean) : ViewCommand<StoreGoldView>("addGoldElements", OneExecutionStateStrategy::class.java) {
        override fun apply(view: StoreGoldView) {
            view.addGoldElements(goldDataList, discountEnabled)
        }
    }

    inner class ShowVipCommand(val show: Boolean) : ViewCommand<StoreGoldView>("showVip", OneExecutionStateStrategy::class.java) {
        override fun apply(view: StoreGoldView) {
            view.showVip(show)
        }
    }

    /**
     * apply only forwards the stored value; queueing and removal are handled by the strategy named
     * in the constructor, not by the command.
     */
    inner class SetBalanceCommand(val balance: String) : ViewCommand<StoreGoldView>("setBalance", OneExecutionStateStrategy::class.java) {
        override fun apply(view: StoreGoldView) {
            view.setBalance(balance)
        }
    }

}
