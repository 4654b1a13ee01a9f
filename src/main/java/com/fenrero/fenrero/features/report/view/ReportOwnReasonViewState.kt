/*
 * Sits between the presenter and any attached ReportOwnReasonView. Each method wraps its call and
 * arguments in a command object and hands it to the queue via beforeApply. It then forwards the
 * call to every attached view and finally calls afterApply. Under SingleStateStrategy, beforeApply
 * clears the queue and keeps only the new command, so a view that attaches later is replayed just
 * the latest call. When no view is attached, the call returns after queuing, and the stored
 * command is applied once a view arrives.
 */
package com.fenrero.fenrero.features.report.view

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.SingleStateStrategy

class `ReportOwnReasonView$$State` : MvpViewState<ReportOwnReasonView>(), ReportOwnReasonView {
    /**
     * Both getters read the inherited fields on each access rather than copying them.
     */
    private val mViewCommands get() = viewCommands
    private val mViews get() = views


    override fun showError(error: String) {
        val viewCommands = ShowErrorCommand(error)
        // Queuing comes first so the call is remembered even when no view can receive it now;
        // showError("x") followed by hideError() leaves only HideErrorCommand queued.
        mViewCommands.beforeApply(viewCommands)

        // The early return skips afterApply as well as delivery; the command stays queued for
        // whichever view attaches next.
        if (hasNotView()) return

        // Several views can be attached at once, and each gets the same call.
        mViews.forEach {
            it.showError(error)
        }

        // Under SingleStateStrategy the delivered command stays in the queue. After
        // showReportSendingProgress(true) and then onReportSendSuccess, a recreated view replays
        // only onReportSendSuccess.
        mViewCommands.afterApply(viewCommands)
    }

    override fun hideError() {
        val viewCommands = HideErrorCommand()
        mViewCommands.beforeApply(viewCommands)
        if (hasNotView()) return
        mViews.forEach {
            it.hideError()
        }
        mViewCommands.afterApply(viewCommands)
    }

    override fun showReportSendingProgress(show: Boolean) {
        val viewCommands = ShowReportSendingProgressCommand(show)
        mViewCommands.beforeApply(viewCommands)
        if (hasNotView()) return
        mViews.forEach {
            it.showReportSendingProgress(show)
        }
        mViewCommands.afterApply(viewCommands)
    }

    override fun onReportSendSuccess() {
        val viewCommands = OnReportSendSuccessCommand()
        mViewCommands.beforeApply(viewCommands)
        if (hasNotView()) return
        mViews.forEach {
            it.onReportSendSuccess()
        }
        mViewCommands.afterApply(viewCommands)
    }

    override fun showBottomMessage(
        message: String,
        isError: Boolean,
        actionMessage: String?,
        action: () -> Unit,
        length: Int?
    ) {
        // The action lambda is stored in the command, so it and anything it captures stay
        // referenced until a later command replaces it.
        val viewCommands = ShowBottomMessageCommand(message, isError, actionMessage, action, length)
        mViewCommands.beforeApply(viewCommands)
        if (hasNotView()) return
        mViews.forEach { it.showBottomMessage(message, isError, actionMessage, action, length) }
        mViewCommands.afterApply(viewCommands)
    }

    override fun setTitle(title: String?) {
        val viewCommands = SetTitleCommand(title)
        mViewCommands.beforeApply(viewCommands)
        if (hasNotView()) return
        mViews.forEach {
            it.setTitle(title)
        }
        mViewCommands.afterApply(viewCommands)
    }

    override fun setTitleLogo(logo: Int) {
        val viewCommands = SetTitleLogoCommand(logo)
        mViewCommands.beforeApply(viewCommands)
        if (hasNotView()) return
        mViews.forEach {
            it.setTitleLogo(logo)
        }
        mViewCommands.afterApply(viewCommands)
    }

    override fun showDialogMessage(title: String?, description: String, tag: String) {
        val viewCommands = ShowDialogMessageCommand(title, description, tag)
        mViewCommands.beforeApply(viewCommands)
        if (hasNotView()) return
        mViews.forEach { view: ReportOwnReasonView ->
            view.showDialogMessage(title, description, tag)
        }
        mViewCommands.afterApply(viewCommands)
    }

    override fun showDialogMessage(
        title: String?,
        description: String,
        cancelable: Boolean,
        buttonTitle: String?,
        tag: String
    ) {
        // The "1" suffix separates the class for the five-argument overload; both dialog commands
        // share the "showDialogMessage" name.
        val viewCommands = ShowDialogMessage1Command(title, description, cancelable, buttonTitle, tag)
        mViewCommands.beforeApply(viewCommands)
        if (hasNotView()) return
        mViews.forEach { view: ReportOwnReasonView ->
            view.showDialogMessage(title, description, cancelable, buttonTitle, tag)
        }
        mViewCommands.afterApply(viewCommands)
    }

    /**
     * The string is the command's tag; SingleStateStrategy replaces the queue regardless of tag.
     */
    inner class ShowErrorCommand(val error: String) : ViewCommand<ReportOwnReasonView>(
        "showError",
        SingleStateStrategy::class.java
    ) {

        override fun apply(view: ReportOwnReasonView) {
            view.showError(error)
        }
    }

    inner class HideErrorCommand : ViewCommand<ReportOwnReasonView>(
        "hideError",
        SingleStateStrategy::class.java
    ) {

        override fun apply(view: ReportOwnReasonView) {
            view.hideError()
        }
    }

    /**
     * Each progress change replaces the queue, so only the latest show value is replayed.
     */
    inner class ShowReportSendingProgressCommand(val show: Boolean) : ViewCommand<ReportOwnReasonView>(
        "showReportSendingProgress",
        SingleStateStrategy::class.java
    ) {

        override fun apply(view: ReportOwnReasonView) {
            view.showReportSendingProgress(show)
        }
    }

    inner class OnReportSendSuccessCommand : ViewCommand<ReportOwnReasonView>(
        "onReportSendSuccess",
        SingleStateStrategy::class.java
    ) {

        override fun apply(view: ReportOwnReasonView) {
            view.onReportSendSuccess()
        }
    }

    /**
     * Holds nullable actionMessage and length unchanged, so replay passes the same nulls through.
     */
    inner class ShowBottomMessageCommand(
        val message: String,
        val isError: Boolean,
        val actionMessage: String?,
        val action: () -> Unit,
        val length: Int?
    ) : ViewCommand<ReportOwnReasonView>(
        "showBottomMessage",
        SingleStateStrategy::class.java
    ) {

        override fun apply(view: ReportOwnReasonView) {
            view.showBottomMessage(message, isError, actionMessage, action, length)
        }
    }

    inner class SetTitleCommand(val title: String?) : ViewCommand<ReportOwnReasonView>(
        "setTitle",
        SingleStateStrategy::class.java
    ) {

        override fun apply(view: ReportOwnReasonView) {
            view.setTitle(title)
        }
    }

    inner class SetTitleLogoCommand(val logo: Int) : ViewCommand<ReportOwnReasonView>(
        "setTitleLogo",
        SingleStateStrategy::class.java
    ) {

        override fun apply(view: ReportOwnReasonView) {
            view.setTitleLogo(logo)
        }
    }

    inner class ShowDialogMessageCommand(
        val title: String?, val description: String, @get:JvmName("getDialogTag") val tag: String
    ) : ViewCommand<ReportOwnReasonView>(
        "showDialogMessage",
        SingleStateStrategy::class.java
    ) {

        override fun apply(view: ReportOwnReasonView) {
            view.showDialogMessage(title, description, tag)
        }
    }

    inner class ShowDialogMessage1Command(
        val title: String?,
        val description: String,
        val cancelable: Boolean,
        val buttonTitle: String?,
        @get:JvmName("getDialogTag") val tag: String
    ) : ViewCommand<ReportOwnReasonView>(
        "showDialogMessage",
        SingleStateStrategy::class.java
    ) {

        override fun apply(view: ReportOwnReasonView) {
            view.showDialogMessage(title, description, cancelable, buttonTitle, tag)
        }
    }
}
