/*
 * Buffers the calls a presenter makes on the report list view, so they reach attached views at
 * once or later. Each interface method wraps its arguments in a matching inner command and hands
 * it to the inherited viewCommands queue through beforeApply. If views are attached, it forwards
 * the call to each one and then calls afterApply. Under OneExecutionStateStrategy, beforeApply
 * enqueues the command and afterApply removes it. A call made with no view attached therefore
 * stays queued and is replayed once, through the command's apply, when a view attaches. A call
 * made while a view is attached never outlives that call.
 */
package com.fenrero.fenrero.features.report.view

import com.fenrero.fenrero.data.model.DialogModel
import com.fenrero.fenrero.features.report.domain.ReportModel
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.OneExecutionStateStrategy

/**
 * The class is open so it can be subclassed, and it implements ReportListView itself, so a
 * presenter calls it exactly as it would call the real view.
 */
open class `ReportListView$$State` : MvpViewState<ReportListView>(), ReportListView {
    /**
     * This is a getter, not a stored copy, so each access reads the inherited viewCommands queue
     * anew.
     */
    private val mViewCommands get() = viewCommands
    /**
     * These are the views attached right now. The set is empty before the first attach and after
     * the last detach, which is when hasNotView makes the methods return early.
     */
    private val mViews get() = views

    /**
     * The string given to ViewCommand is the command's tag, and the class fixes the strategy per
     * command. The argument is kept as a val so that a replay passes the view the same value the
     * presenter gave.
     */
    inner class ShowReportSendingProgressCommand(val show: Boolean) :
        ViewCommand<ReportListView>("showReportSendingProgress", OneExecutionStateStrategy::class.java) {
        /**
         * The queue calls apply when it replays a command that was stored while no view was
         * attached. Direct calls on this state do not go through apply.
         */
        override fun apply(view: ReportListView) {
            view.showReportSendingProgress(show)
        }
    }

    /**
     * The dareId is kept as given. If two calls queue while no view is attached, both replay in
     * order, so the view is asked to open the send screen twice.
     */
    inner class ShowOwnReportSendScreenCommand(val dareId: String) :
        ViewCommand<ReportListView>("showOwnReportSendScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ReportListView) {
            view.showOwnReportSendScreen(dareId)
        }
    }

    /**
     * This command has no arguments, yet each call builds a new instance, and the strategy adds
     * and removes by instance. Three successes reported while detached replay as three
     * onReportSendSuccess calls.
     */
    inner class OnReportSendSuccessCommand : ViewCommand<ReportListView>("onReportSendSuccess", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ReportListView) {
            view.onReportSendSuccess()
        }
    }

    /**
     * The constructor stores the list reference without copying it. If the caller changes that
     * list before a queued command replays, the view sees the changed contents.
     */
    inner class ShowDataListCommand(val dataList: List<ReportModel>, val updateCurrentList: Boolean, val topLoading: Boolean) :
        ViewCommand<ReportListView>("showDataList", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ReportListView) {
            view.showDataList(dataList, updateCurrentList, topLoading)
        }
    }

    inner class ShowEmptyLayoutCommand(val show: Boolean) :
        ViewCommand<ReportListView>("showEmptyLayout", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ReportListView) {
            view.showEmptyLayout(show)
        }
    }

    inner class ShowTopLoadingProgressCommand(val show: Boolean) :
        ViewCommand<ReportListView>("showTopLoadingProgress", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ReportListView) {
            view.showTopLoadingProgress(show)
        }
    }

    inner class ShowTransparentLoadingProgressCommand(val show: Boolean) :
        ViewCommand<ReportListView>("showTransparentLoadingProgress", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ReportListView) {
            view.showTransparentLoadingProgress(show)
        }
    }

    inner class ShowScreenLoadingProgressCommand(val show: Boolean) :
        ViewCommand<ReportListView>("showScreenLoadingProgress", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ReportListView) {
            view.showScreenLoadingProgress(show)
        }
    }

    inner class ShowScreenLoadingErrorMessageCommand(val show: Boolean) :
        ViewCommand<ReportListView>("showScreenLoadingErrorMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ReportListView) {
            view.showScreenLoadingErrorMessage(show)
        }
    }

    inner class HideKeyboardCommand :
        ViewCommand<ReportListView>("hideKeyboard", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ReportListView) {
            view.hideKeyboard()
        }
    }

    /**
     * The args map and every title are held as passed, nulls included, until the dialog reaches a
     * view.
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
    ) :
        ViewCommand<ReportListView>("showDialogMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ReportListView) {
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

    inner class ShowOneButtonDialogMessageCommand(
        val image: Int,
        val title: String?,
        val content: String,
        val showCloseButton: Boolean,
        val cancelable: Boolean,
        val buttonTitle: String?,
        val args: HashMap<String, Any>?,
        val dialogTag: String
    ) :
        ViewCommand<ReportListView>("showOneButtonDialogMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ReportListView) {
            view.showOneButtonDialogMessage(image, title, content, showCloseButton, cancelable, buttonTitle, args, dialogTag)
        }
    }

    inner class ShowOneButtonRedDialogMessageCommand(
        val image: Int,
        val title: String?,
        val content: String,
        val showCloseButton: Boolean,
        val cancelable: Boolean,
        val buttonTitle: String?,
        val args: HashMap<String, Any>?,
        val dialogTag: String
    ) :
        ViewCommand<ReportListView>("showOneButtonRedDialogMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ReportListView) {
            view.showOneButtonRedDialogMessage(image, title, content, showCloseButton, cancelable, buttonTitle, args, dialogTag)
        }
    }

    /**
     * The numeric suffixes keep the command class names apart for the four showDialogMessage
     * overloads. All four pass the same "showDialogMessage" tag. This strategy enqueues and
     * removes by instance rather than by tag, so the shared tag does not make one dialog command
     * displace another.
     */
    inner class ShowDialogMessage1Command(val dialog: DialogModel) :
        ViewCommand<ReportListView>("showDialogMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ReportListView) {
            view.showDialogMessage(dialog)
        }
    }

    /**
     * The command holds action until it is applied. Anything the lambda captures stays reachable
     * while the call waits for a view. A null length is passed through unchanged.
     */
    inner class ShowBottomMessageCommand(
        val message: String,
        val isError: Boolean,
        val actionMessage: String?,
        val action: () -> Unit,
        val length: Int?
    ) :
        ViewCommand<ReportListView>("showBottomMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ReportListView) {
            view.showBottomMessage(message, isError, actionMessage, action, length)
        }
    }

    inner class SetTitleCommand(val title: String?) :
        ViewCommand<ReportListView>("setTitle", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ReportListView) {
            view.setTitle(title)
        }
    }

    inner class SetTitleLogoCommand(val logo: Int) :
        ViewCommand<ReportListView>("setTitleLogo", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ReportListView) {
            view.setTitleLogo(logo)
        }
    }

    /**
     * A Kotlin property named tag would get a JVM getter named getTag, the same signature as
     * ViewCommand's own getTag accessor for the command tag. JvmName renames the getter so the two
     * do not collide.
     */
    inner class ShowDialogMessage2Command(val title: String?, val description: String, @get:JvmName("getDialogTag") val tag: String) :
        ViewCommand<ReportListView>("showDialogMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ReportListView) {
            view.showDialogMessage(title, description, tag)
        }
    }

    /**
     * The tag getter is renamed for the same reason as in ShowDialogMessage2Command. The
     * cancelable flag and buttonTitle are replayed unchanged.
     */
    inner class ShowDialogMessage3Command(
        val title: String?,
        val description: String,
        val cancelable: Boolean,
        val buttonTitle: String?,
        @get:JvmName("getDialogTag") val tag: String
    ) : ViewCommand<ReportListView>("showDialogMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ReportListView) {
            view.showDialogMessage(title, description, cancelable, buttonTitle, tag)
        }
    }

    /**
     * Example: with no view attached, showReportSendingProgress(true) and then
     * showReportSendingProgress(false) both queue. On attach the view receives true and then false
     * in that order, and each command leaves the queue after it is applied.
     */
    override fun showReportSendingProgress(show: Boolean) {
        val command = ShowReportSendingProgressCommand(show)
        mViewCommands.beforeApply(command)

        // Returning before afterApply is what leaves the command in the queue for a later attach.
        if (hasNotView()) {
            return
        }

        // Every attached view gets the call directly, in the set's iteration order.
        for (view in mViews) {
            view.showReportSendingProgress(show)
        }

        // The command is removed only once, after all views have been called.
        mViewCommands.afterApply(command)
    }

    override fun showOwnReportSendScreen(dareId: String) {
        val command = ShowOwnReportSendScreenCommand(dareId)
        mViewCommands.beforeApply(command)

        // With no view attached, the dareId waits in the queue until a view attaches.
        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showOwnReportSendScreen(dareId)
        }

        mViewCommands.afterApply(command)
    }

    override fun onReportSendSuccess() {
        val command = OnReportSendSuccessCommand()
        mViewCommands.beforeApply(command)

        // Each success reported while detached stays queued on its own.
        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.onReportSendSuccess()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * updateCurrentList and topLoading travel together with the list, so a replay reproduces the
     * exact call.
     */
    override fun showDataList(dataList: List<ReportModel>, updateCurrentList: Boolean, topLoading: Boolean) {
        val command = ShowDataListCommand(dataList, updateCurrentList, topLoading)
        mViewCommands.beforeApply(command)

        // Without a view, every data list call is kept, not only the newest, and they replay in
        // call order.
        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showDataList(dataList, updateCurrentList, topLoading)
        }

        mViewCommands.afterApply(command)
    }

    override fun showEmptyLayout(show: Boolean) {
        val command = ShowEmptyLayoutCommand(show)
        mViewCommands.beforeApply(command)

        // The empty-layout flag follows the same flow: queued if no view, applied once and then
        // dropped.
        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showEmptyLayout(show)
        }

        mViewCommands.afterApply(command)
    }

    override fun showTopLoadingProgress(show: Boolean) {
        val command = ShowTopLoadingProgressCommand(show)
        mViewCommands.beforeApply(command)

        // The three progress indicators (top, transparent, screen) have separate commands, so
        // queued toggles for one do not affect the others.
        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showTopLoadingProgress(show)
        }

        mViewCommands.afterApply(command)
    }

    override fun showTransparentLoadingProgress(show: Boolean) {
        val command = ShowTransparentLoadingProgressCommand(show)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showTransparentLoadingProgress(show)
        }

        mViewCommands.afterApply(command)
    }

    override fun showScreenLoadingProgress(show: Boolean) {
        val command = ShowScreenLoadingProgressCommand(show)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showScreenLoadingProgress(show)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * An error-message flag set while detached is shown once on the next attach and not again
     * after that.
     */
    override fun showScreenLoadingErrorMessage(show: Boolean) {
        val command = ShowScreenLoadingErrorMessageCommand(show)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showScreenLoadingErrorMessage(show)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * hideKeyboard takes no data. It is still queued if no view is attached, so the keyboard is
     * hidden on the next attach.
     */
    override fun hideKeyboard() {
        val command = HideKeyboardCommand()
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.hideKeyboard()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * All nine arguments are captured, so a dialog requested while detached appears with the same
     * image, texts, buttons, args and dialogTag once a view attaches.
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
        // The command is enqueued before the view check so a detached call is not lost.
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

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

    /**
     * This variant takes a single buttonTitle instead of two. Otherwise it is queued and forwarded
     * like the two-button dialog.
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

        for (view in mViews) {
            view.showOneButtonDialogMessage(image, title, content, showCloseButton, cancelable, buttonTitle, args, dialogTag)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * This follows the same flow as showOneButtonDialogMessage but calls the red variant on the
     * view.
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

        for (view in mViews) {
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
     * The DialogModel object is stored and forwarded as is.
     */
    override fun showDialogMessage(dialog: DialogModel) {
        val command = ShowDialogMessage1Command(dialog)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showDialogMessage(dialog)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Every attached view receives the same action instance. A null length is forwarded as null.
     */
    override fun showBottomMessage(message: String, isError: Boolean, actionMessage: String?, action: () -> Unit, length: Int?) {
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

    /**
     * A null title is queued and forwarded like any other value.
     */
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

    /**
     * The logo Int is passed through unchanged to each view.
     */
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

    /**
     * The tag parameter ends up in the command's tag property, which is separate from the
     * "showDialogMessage" command tag.
     */
    override fun showDialogMessage(title: String?, description: String, tag: String) {
        val command = ShowDialogMessage2Command(title, description, tag)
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
     * This is the last overload. It follows the same enqueue, check, forward and remove order as
     * the other methods.
     */
    override fun showDialogMessage(title: String?, description: String, cancelable: Boolean, buttonTitle: String?, tag: String) {
        val command = ShowDialogMessage3Command(title, description, cancelable, buttonTitle, tag)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showDialogMessage(title, description, cancelable, buttonTitle, tag)
        }

        mViewCommands.afterApply(command)
    }
}
