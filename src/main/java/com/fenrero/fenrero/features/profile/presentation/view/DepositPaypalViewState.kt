/*
 * Implements DepositPaypalView as a Moxy view state that presenters call in place of the real
 * view. Each interface call, including those inherited from BaseFragmentView, is wrapped in a
 * command object, passed to the inherited command queue, applied to every attached view, and then
 * reported back to the queue. All commands use OneExecutionStateStrategy, so a command stays
 * queued only until it has been applied once. A call made while no view is attached therefore
 * remains queued, is replayed through its command's apply when a view attaches, and is then
 * dropped. The inner command classes keep the call arguments so that a later replay uses the same
 * values.
 */
package com.fenrero.fenrero.features.profile.presentation.view

import com.fenrero.fenrero.data.model.DialogModel
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.OneExecutionStateStrategy

// Records each view command and forwards it to every attached view.
class `DepositPaypalView$$State` : MvpViewState<DepositPaypalView>(), DepositPaypalView {
    /**
     * Reads the inherited command queue on each access; beforeApply and afterApply on this queue
     * decide which calls are kept for views that attach later.
     */
    private val mViewCommands get() = viewCommands
    /**
     * The inherited set of attached views; it may be empty, or it may hold several views that all
     * receive the same call.
     */
    private val mViews get() = views

    /**
     * Every override below follows this order: build the command, queue it, stop if no view is
     * attached, call each view, then let the queue drop the command.
     */
    override fun showHeader(show: Boolean) {
        // The argument is captured before any view check, so a call made while detached can later
        // be applied with the same value.
        val command = ShowHeaderCommand(show)
        // Must run before the view check, because under OneExecutionStateStrategy this is the step
        // that adds the command to the queue.
        mViewCommands.beforeApply(command)

        // Returning here skips afterApply, so the command stays queued. Example: showHeader(false)
        // sent with no view attached is held, applied once when a view attaches, and then removed.
        if (hasNotView()) {
            return
        }

        // Each attached view gets the same value; with two views attached, showHeader runs twice,
        // once for each view.
        mViews.forEach {
            it.showHeader(show)
        }

        // Runs only after every view has been called; it removes the command so that a later
        // attach does not show it again.
        mViewCommands.afterApply(command)
    }

    /**
     * The resource-id overload has its own command class, so a queued replay calls this Int
     * overload and not the String one.
     */
    override fun setEnterDepositError(error: Int) {
        val command = SetEnterDepositErrorCommand(error)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        mViews.forEach {
            it.setEnterDepositError(error)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The plain-text overload is wrapped in SetEnterDepositError1Command; both overloads share the
     * tag "setEnterDepositError" but remain separate queue entries.
     */
    override fun setEnterDepositError(error: String) {
        val command = SetEnterDepositError1Command(error)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        mViews.forEach {
            it.setEnterDepositError(error)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Follows the same queue-then-apply order, so a show or hide flag sent while detached still
     * reaches the next attached view.
     */
    override fun showEnterDepositError(show: Boolean) {
        val command = ShowEnterDepositErrorCommand(show)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        mViews.forEach {
            it.showEnterDepositError(show)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The points text is forwarded exactly as given; this class does no formatting.
     */
    override fun setPoints(points: String) {
        val command = SetPointsCommand(points)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        mViews.forEach {
            it.setPoints(points)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Takes no arguments but still goes through the queue, so a connection error raised while
     * detached is shown once on the next attach.
     */
    override fun showConnectionError() {
        val command = ShowConnectionErrorCommand()
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        mViews.forEach {
            it.showConnectionError()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The id is stored unchanged in the command; a purchase requested while detached starts when a
     * view attaches, and only once.
     */
    override fun showInAppDolarBuy(id: String) {
        val command = ShowInAppDolarBuyCommand(id)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        mViews.forEach {
            it.showInAppDolarBuy(id)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * A null avatar is queued and forwarded as null; no default is substituted here.
     */
    override fun setAvatar(avatar: String?) {
        val command = SetAvatarCommand(avatar)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        mViews.forEach {
            it.setAvatar(avatar)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * This flag covers the deposit transaction's progress and is separate from the inherited
     * screen loading progress below.
     */
    override fun showDepositTransactionLoadingProgress(show: Boolean) {
        val command = ShowDepositTransactionLoadingProgressCommand(show)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        mViews.forEach {
            it.showDepositTransactionLoadingProgress(show)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * OpenUrlCommand holds the URL until it is applied; because it is dropped after one delivery,
     * a later attach does not open the URL again.
     */
    override fun openUrl(url: String) {
        val command = OpenUrlCommand(url)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        mViews.forEach {
            it.openUrl(url)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * If several calls arrive while detached, each is queued and they are applied in call order,
     * so the last flag sent wins.
     */
    override fun setVip(enabled: Boolean) {
        val command = SetVipCommand(enabled)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        mViews.forEach {
            it.setVip(enabled)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The balance arrives as text; this class only passes it on.
     */
    override fun setDollarDepositBalance(dollars: String) {
        val command = SetDollarDepositBalanceCommand(dollars)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        mViews.forEach {
            it.setDollarDepositBalance(dollars)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * As with every command here, two calls made while detached are both applied in order, with
     * the later amount applied last.
     */
    override fun setInputDollarAmount(amount: String) {
        val command = SetInputDollarAmountCommand(amount)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        mViews.forEach {
            it.setInputDollarAmount(amount)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The three button-enable calls are independent commands; queuing one never replaces an
     * earlier one, even when it has the same tag.
     */
    override fun enableMakeDepositButton(enable: Boolean) {
        val command = EnableMakeDepositButtonCommand(enable)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        mViews.forEach {
            it.enableMakeDepositButton(enable)
        }

        mViewCommands.afterApply(command)
    }

    override fun setIncreaseBalanceButtonEnabled(enable: Boolean) {
        val command = SetIncreaseBalanceButtonEnabledCommand(enable)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        mViews.forEach {
            it.setIncreaseBalanceButtonEnabled(enable)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The counterpart of the increase button call, with its own command and tag.
     */
    override fun setDecreaseBalanceButtonEnabled(enable: Boolean) {
        val command = SetDecreaseBalanceButtonEnabledCommand(enable)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        mViews.forEach {
            it.setDecreaseBalanceButtonEnabled(enable)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * This call is not declared in DepositPaypalView; it and the overrides after it implement
     * BaseFragmentView's calls and are recorded in the same way.
     */
    override fun showScreenLoadingProgress(show: Boolean) {
        val command = ShowScreenLoadingProgressCommand(show)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        mViews.forEach {
            it.showScreenLoadingProgress(show)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * A separate command from the progress flag above, so both can be queued and applied
     * independently.
     */
    override fun showScreenLoadingErrorMessage(show: Boolean) {
        val command = ShowScreenLoadingErrorMessageCommand(show)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        mViews.forEach {
            it.showScreenLoadingErrorMessage(show)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Queued like any other call, so a hide requested while detached is applied on the next
     * attach.
     */
    override fun hideKeyboard() {
        val command = HideKeyboardCommand()
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        mViews.forEach {
            it.hideKeyboard()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The longest dialog overload; all nine arguments go into one command so that a replay shows
     * the same dialog.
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
        // args is stored by reference, so changes made to that map before a queued command is
        // applied are seen by the view.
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

        if (hasNotView()) {
            return
        }

        mViews.forEach {
            it.showDialogMessage(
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
     * The one-button variant; a null title or buttonTitle is forwarded unchanged.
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

        if (hasNotView()) {
            return
        }

        mViews.forEach {
            it.showOneButtonDialogMessage(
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
     * Has the same parameters as the one-button call but its own command class and tag, so the red
     * variant is the one replayed.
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

        if (hasNotView()) {
            return
        }

        mViews.forEach {
            it.showOneButtonRedDialogMessage(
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
     * Wraps the model in ShowDialogMessage1Command; the queued command holds the same DialogModel
     * object the caller passed.
     */
    override fun showDialogMessage(dialog: DialogModel) {
        val command = ShowDialogMessage1Command(dialog)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        mViews.forEach {
            it.showDialogMessage(dialog)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The action lambda is stored in the command, so the lambda and anything it captures stay
     * referenced until the command is applied and dropped.
     */
    override fun showBottomMessage(
        message: String,
        isError: Boolean,
        actionMessage: String?,
        action: () -> Unit,
        length: Int?
    ) {
        // A nullable length is forwarded unchanged; this class applies no default.
        val command = ShowBottomMessageCommand(message, isError, actionMessage, action, length)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        mViews.forEach {
            it.showBottomMessage(message, isError, actionMessage, action, length)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * A null title is queued and forwarded as null.
     */
    override fun setTitle(title: String?) {
        val command = SetTitleCommand(title)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        mViews.forEach {
            it.setTitle(title)
        }

        mViewCommands.afterApply(command)
    }

    override fun setTitleLogo(logo: Int) {
        val command = SetTitleLogoCommand(logo)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        mViews.forEach {
            it.setTitleLogo(logo)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The three-argument dialog overload, recorded as ShowDialogMessage2Command.
     */
    override fun showDialogMessage(title: String?, description: String, tag: String) {
        val command = ShowDialogMessage2Command(title, description, tag)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        mViews.forEach {
            it.showDialogMessage(title, description, tag)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The five-argument overload, recorded as ShowDialogMessage3Command.
     */
    override fun showDialogMessage(
        title: String?,
        description: String,
        cancelable: Boolean,
        buttonTitle: String?,
        tag: String
    ) {
        val command = ShowDialogMessage3Command(title, description, cancelable, buttonTitle, tag)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        mViews.forEach {
            it.showDialogMessage(title, description, cancelable, buttonTitle, tag)
        }

        mViewCommands.afterApply(command)
    }
    /**
     * Replays the five-argument dialog. JvmName gives the tag getter the JVM name getDialogTag, so
     * it does not clash with ViewCommand's own getTag, which returns the command tag string.
     */
    inner class ShowDialogMessage3Command internal constructor(val title: String?, val description: String, val cancelable: Boolean, val buttonTitle: String?, @get:JvmName("getDialogTag") val tag: String)
        : ViewCommand<DepositPaypalView>("showDialogMessage", OneExecutionStateStrategy::class.java) {
        /**
         * MvpViewState calls this for queued commands when a view attaches, using the values
         * captured at call time.
         */
        override fun apply(view: DepositPaypalView) {
            view.showDialogMessage(title, description, cancelable, buttonTitle, tag)
        }
    }
    /**
     * Uses the same getter rename. Four dialog command classes share the tag "showDialogMessage",
     * but each one replays its own overload.
     */
    inner class ShowDialogMessage2Command internal constructor(val title: String?, val description: String, @get:JvmName("getDialogTag") val tag: String)
        : ViewCommand<DepositPaypalView>("showDialogMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DepositPaypalView) {
            view.showDialogMessage(title, description, tag)
        }
    }
    /**
     * Holds the logo Int that was passed at call time.
     */
    inner class SetTitleLogoCommand internal constructor(val logo: Int)
        : ViewCommand<DepositPaypalView>("setTitleLogo", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DepositPaypalView) {
            view.setTitleLogo(logo)
        }
    }
    /**
     * Stores the nullable title; a null title is replayed as null.
     */
    inner class SetTitleCommand internal constructor(val title: String?)
        : ViewCommand<DepositPaypalView>("setTitle", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DepositPaypalView) {
            view.setTitle(title)
        }
    }
    /**
     * Applying this passes the same lambda instance to the view, not a copy.
     */
    inner class ShowBottomMessageCommand internal constructor(val message: String, val isError: Boolean, val actionMessage: String?, val action: () -> Unit, val length: Int?)
        : ViewCommand<DepositPaypalView>("showBottomMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DepositPaypalView) {
            view.showBottomMessage(message, isError, actionMessage, action, length)
        }
    }
    /**
     * Holds the DialogModel reference given to showDialogMessage(dialog).
     */
    inner class ShowDialogMessage1Command internal constructor(val dialog: DialogModel)
        : ViewCommand<DepositPaypalView>("showDialogMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DepositPaypalView) {
            view.showDialogMessage(dialog)
        }
    }
    /**
     * The command for the red one-button dialog; its tag differs from the plain one-button
     * command's tag.
     */
    inner class ShowOneButtonRedDialogMessageCommand internal constructor(val image: Int, val title: String?, val content: String, val showCloseButton: Boolean, val cancelable: Boolean, val buttonTitle: String?, val args: HashMap<String, Any>?, val dialogTag: String)
        : ViewCommand<DepositPaypalView>("showOneButtonRedDialogMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DepositPaypalView) {
            view.showOneButtonRedDialogMessage(image, title, content, showCloseButton, cancelable, buttonTitle, args, dialogTag)
        }
    }
    /**
     * Eight fields, passed to the view in the same order as the interface method declares them.
     */
    inner class ShowOneButtonDialogMessageCommand internal constructor(val image: Int, val title: String?, val content: String, val showCloseButton: Boolean, val cancelable: Boolean, val buttonTitle: String?, val args: HashMap<String, Any>?, val dialogTag: String)
        : ViewCommand<DepositPaypalView>("showOneButtonDialogMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DepositPaypalView) {
            view.showOneButtonDialogMessage(image, title, content, showCloseButton, cancelable, buttonTitle, args, dialogTag)
        }
    }
    /**
     * Nine fields for the two-button dialog; apply keeps the interface's parameter order.
     */
    inner class ShowDialogMessageCommand internal constructor(val image: Int, val title: String?, val content: String, val showCloseButton: Boolean, val cancelable: Boolean, val firstButtonTitle: String?, val secondButtonTitle: String?, val args: HashMap<String, Any>?, val dialogTag: String)
        : ViewCommand<DepositPaypalView>("showDialogMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DepositPaypalView) {
            view.showDialogMessage(image, title, content, showCloseButton, cancelable, firstButtonTitle, secondButtonTitle, args, dialogTag)
        }
    }
    /**
     * Has no fields, since the call it replays takes no arguments.
     */
    inner class HideKeyboardCommand internal constructor()
        : ViewCommand<DepositPaypalView>("hideKeyboard", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DepositPaypalView) {
            view.hideKeyboard()
        }
    }
    /**
     * The error-message visibility flag, kept until its single application.
     */
    inner class ShowScreenLoadingErrorMessageCommand internal constructor(val show: Boolean)
        : ViewCommand<DepositPaypalView>("showScreenLoadingErrorMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DepositPaypalView) {
            view.showScreenLoadingErrorMessage(show)
        }
    }
    /**
     * The screen progress flag, separate from ShowDepositTransactionLoadingProgressCommand.
     */
    inner class ShowScreenLoadingProgressCommand internal constructor(val show: Boolean)
        : ViewCommand<DepositPaypalView>("showScreenLoadingProgress", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DepositPaypalView) {
            view.showScreenLoadingProgress(show)
        }
    }
    /**
     * Holds the decrease-button flag.
     */
    inner class SetDecreaseBalanceButtonEnabledCommand internal constructor(val enable: Boolean)
        : ViewCommand<DepositPaypalView>("setDecreaseBalanceButtonEnabled", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DepositPaypalView) {
            view.setDecreaseBalanceButtonEnabled(enable)
        }
    }
    /**
     * Holds the increase-button flag.
     */
    inner class SetIncreaseBalanceButtonEnabledCommand internal constructor(val enable: Boolean)
        : ViewCommand<DepositPaypalView>("setIncreaseBalanceButtonEnabled", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DepositPaypalView) {
            view.setIncreaseBalanceButtonEnabled(enable)
        }
    }
    /**
     * Holds the make-deposit button flag.
     */
    inner class EnableMakeDepositButtonCommand internal constructor(val enable: Boolean)
        : ViewCommand<DepositPaypalView>("enableMakeDepositButton", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DepositPaypalView) {
            view.enableMakeDepositButton(enable)
        }
    }
    /**
     * Stores the amount text exactly as it was given.
     */
    inner class SetInputDollarAmountCommand internal constructor(val amount: String)
        : ViewCommand<DepositPaypalView>("setInputDollarAmount", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DepositPaypalView) {
            view.setInputDollarAmount(amount)
        }
    }
    /**
     * Stores the balance text exactly as it was given.
     */
    inner class SetDollarDepositBalanceCommand internal constructor(val dollars: String)
        : ViewCommand<DepositPaypalView>("setDollarDepositBalance", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DepositPaypalView) {
            view.setDollarDepositBalance(dollars)
        }
    }
    /**
     * Holds the VIP flag.
     */
    inner class SetVipCommand internal constructor(val enabled: Boolean)
        : ViewCommand<DepositPaypalView>("setVip", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DepositPaypalView) {
            view.setVip(enabled)
        }
    }
    /**
     * Holds the URL until its one application; after that the queue no longer has it.
     */
    inner class OpenUrlCommand internal constructor(val url: String)
        : ViewCommand<DepositPaypalView>("openUrl", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DepositPaypalView) {
            view.openUrl(url)
        }
    }
    /**
     * Holds the transaction progress flag.
     */
    inner class ShowDepositTransactionLoadingProgressCommand internal constructor(val show: Boolean)
        : ViewCommand<DepositPaypalView>("showDepositTransactionLoadingProgress", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DepositPaypalView) {
            view.showDepositTransactionLoadingProgress(show)
        }
    }
    /**
     * The avatar may be null and is replayed unchanged.
     */
    inner class SetAvatarCommand internal constructor(val avatar: String?)
        : ViewCommand<DepositPaypalView>("setAvatar", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DepositPaypalView) {
            view.setAvatar(avatar)
        }
    }
    /**
     * Holds the purchase id for replay.
     */
    inner class ShowInAppDolarBuyCommand internal constructor(val id: String)
        : ViewCommand<DepositPaypalView>("showInAppDolarBuy", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DepositPaypalView) {
            view.showInAppDolarBuy(id)
        }
    }
    /**
     * Has no fields, since showConnectionError takes no arguments.
     */
    inner class ShowConnectionErrorCommand internal constructor()
        : ViewCommand<DepositPaypalView>("showConnectionError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DepositPaypalView) {
            view.showConnectionError()
        }
    }
    /**
     * Holds the points text.
     */
    inner class SetPointsCommand internal constructor(val points: String)
        : ViewCommand<DepositPaypalView>("setPoints", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DepositPaypalView) {
            view.setPoints(points)
        }
    }
    /**
     * Holds the error visibility flag.
     */
    inner class ShowEnterDepositErrorCommand internal constructor(val show: Boolean)
        : ViewCommand<DepositPaypalView>("showEnterDepositError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DepositPaypalView) {
            view.showEnterDepositError(show)
        }
    }
    /**
     * The String variant; the "1" in its name only sets it apart from the Int command that has the
     * same tag.
     */
    inner class SetEnterDepositError1Command internal constructor(val error: String)
        : ViewCommand<DepositPaypalView>("setEnterDepositError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DepositPaypalView) {
            view.setEnterDepositError(error)
        }
    }
    /**
     * The Int variant; it holds the string resource id passed to the first overload.
     */
    inner class SetEnterDepositErrorCommand internal constructor(val error: Int)
        : ViewCommand<DepositPaypalView>("setEnterDepositError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DepositPaypalView) {
            view.setEnterDepositError(error)
        }
    }
    /**
     * Holds the header flag; like every command here, it is applied once per queued call and then
     * removed.
     */
    inner class ShowHeaderCommand internal constructor(val show: Boolean)
        : ViewCommand<DepositPaypalView>("showHeader", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DepositPaypalView) {
            view.showHeader(show)
        }
    }
}
