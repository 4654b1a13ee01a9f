/*
 * Buffers calls made on MenuListView and forwards them to whatever views are attached, so a
 * presenter can call the view before or between attachments. Each override wraps its arguments in
 * a matching inner ViewCommand and hands it to the inherited command queue through beforeApply. It
 * then either stops if no view is attached, or calls the same method on every attached view and
 * then calls afterApply. All commands use OneExecutionStateStrategy, so a command called with no
 * view waits in the queue, is delivered once to the next view, and is then removed. The command
 * classes at the bottom carry the arguments and replay them in apply.
 */
package com.fenrero.fenrero.features.base.menulist.presentation

import com.fenrero.fenrero.data.model.DialogModel
import com.fenrero.fenrero.features.base.menulist.domain.ProfileMenuModel
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.OneExecutionStateStrategy

// Moxy resolves the view state of MenuListView by this exact class name.
class `MenuListView$$State` : MvpViewState<MenuListView>(), MenuListView {
    /**
     * A getter rather than a stored field: each access reads the viewCommands property inherited
     * from MvpViewState.
     */
    private val mViewCommands get() = viewCommands
    /**
     * Reads the inherited set of attached views on each access, so attaching and detaching in
     * MvpViewState changes what the forEach calls below reach.
     */
    private val mViews get() = views


    /**
     * Every override below follows this order. Example: with no view attached, showDataList(list,
     * false, true) queues the command and returns; when a view attaches, the queue replays it once
     * and removes it. With two views attached, both receive the call and afterApply runs once
     * after them.
     */
    override fun showDataList(
        dataList: List<ProfileMenuModel>,
        updateCurrentList: Boolean,
        topLoading: Boolean
    ) {
        val command = ShowDataListCommand(dataList, updateCurrentList, topLoading)
        // beforeApply must come first: it puts the command in the queue whether or not a view
        // exists, which is what lets a view that attaches later still receive it.
        mViewCommands.beforeApply(command)

        // Returning here skips afterApply, so the command stays queued instead of being dropped.
        if (hasNotView()) {
            return
        }

        // Views are called directly on this path; the command object is used only for queue
        // bookkeeping.
        mViews.forEach { it.showDataList(dataList, updateCurrentList, topLoading) }
        // Under the one-execution strategy this removes the command just delivered, so a view that
        // reattaches does not get it again.
        mViewCommands.afterApply(command)
    }

    /**
     * If show=true and later show=false are both called while detached, both are queued and
     * replayed in call order, so the view ends on the last value.
     */
    override fun showEmptyLayout(show: Boolean) {
        val command = ShowEmptyLayoutCommand(show)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        mViews.forEach { it.showEmptyLayout(show) }
        mViewCommands.afterApply(command)
    }

    /**
     * Each loading indicator has its own command class, so queued top, transparent and screen
     * loading states are replayed independently of each other.
     */
    override fun showTopLoadingProgress(show: Boolean) {
        val command = ShowTopLoadingProgressCommand(show)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        mViews.forEach { it.showTopLoadingProgress(show) }
        mViewCommands.afterApply(command)
    }

    override fun showTransparentLoadingProgress(show: Boolean) {
        val command = ShowTransparentLoadingProgressCommand(show)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        mViews.forEach { it.showTransparentLoadingProgress(show) }
        mViewCommands.afterApply(command)
    }

    override fun showScreenLoadingProgress(show: Boolean) {
        val command = ShowScreenLoadingProgressCommand(show)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        mViews.forEach { it.showScreenLoadingProgress(show) }
        mViewCommands.afterApply(command)
    }

    /**
     * Kept separate from showScreenLoadingProgress: showing the error here leaves any queued
     * loading command in place.
     */
    override fun showScreenLoadingErrorMessage(show: Boolean) {
        val command = ShowScreenLoadingErrorMessageCommand(show)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        mViews.forEach { it.showScreenLoadingErrorMessage(show) }
        mViewCommands.afterApply(command)
    }

    /**
     * Carries no arguments but is still queued, so a keyboard hide requested while detached runs
     * once when a view attaches.
     */
    override fun hideKeyboard() {
        val command = HideKeyboardCommand()
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        mViews.forEach { it.hideKeyboard() }
        mViewCommands.afterApply(command)
    }

    /**
     * All nine arguments are captured in the command in parameter order. The args HashMap is
     * stored by reference, so changes made to it before a replay are what the view sees.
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
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        // image and title share a line here, but the argument order still matches the parameter
        // list.
        mViews.forEach {
            it.showDialogMessage(
                image, title,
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
     * Same path as the two-button dialog, with a single buttonTitle in place of the first and
     * second button titles.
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
     * Differs from showOneButtonDialogMessage only in the view method and command class it uses;
     * the arguments and their order are the same.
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
     * Overload taking a DialogModel; each showDialogMessage overload needs its own command class,
     * hence the numbered ShowDialogMessage1Command.
     */
    override fun showDialogMessage(dialog: DialogModel) {
        val command = ShowDialogMessage1Command(dialog)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        mViews.forEach { it.showDialogMessage(dialog) }
        mViewCommands.afterApply(command)
    }

    /**
     * The action lambda is stored inside the queued command, so anything it captures stays
     * reachable until the command is delivered and removed.
     */
    override fun showBottomMessage(
        message: String,
        isError: Boolean,
        actionMessage: String?,
        action: () -> Unit,
        length: Int?
    ) {
        val command = ShowBottomMessageCommand(
            message,
            isError,
            actionMessage,
            action,
            length
        )
        // A null actionMessage or length is queued and passed on unchanged; no default is
        // filled in here.
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        mViews.forEach {
            it.showBottomMessage(
                message,
                isError,
                actionMessage,
                action,
                length
            )
        }
        mViewCommands.afterApply(command)
    }

    /**
     * A null title is queued and forwarded unchanged.
     */
    override fun setTitle(title: String?) {
        val command = SetTitleCommand(title)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        mViews.forEach { it.setTitle(title) }
        mViewCommands.afterApply(command)
    }

    /**
     * The logo Int is forwarded as given; no check on its value happens here.
     */
    override fun setTitleLogo(logo: Int) {
        val command = SetTitleLogoCommand(logo)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        mViews.forEach { it.setTitleLogo(logo) }
        mViewCommands.afterApply(command)
    }

    /**
     * Three-argument overload; it is queued under its own command class,
     * ShowDialogMessage2Command.
     */
    override fun showDialogMessage(title: String?, description: String, tag: String) {
        val command = ShowDialogMessage2Command(
            title,
            description,
            tag
        )
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        mViews.forEach { it.showDialogMessage(title, description, tag) }
        mViewCommands.afterApply(command)
    }

    /**
     * Five-argument overload adding cancelable and buttonTitle; it is queued as
     * ShowDialogMessage3Command.
     */
    override fun showDialogMessage(
        title: String?,
        description: String,
        cancelable: Boolean,
        buttonTitle: String?,
        tag: String
    ) {
        val command = ShowDialogMessage3Command(
            title,
            description,
            cancelable,
            buttonTitle,
            tag
        )
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        mViews.forEach { it.showDialogMessage(title, description, cancelable,buttonTitle, tag) }
        mViewCommands.afterApply(command)
    }

    inner class ShowDataListCommand(
        @JvmField val dataList: List<ProfileMenuModel>,
        @JvmField val updateCurrentList: Boolean,
        @JvmField val topLoading: Boolean
    ) : ViewCommand<MenuListView>("showDataList", OneExecutionStateStrategy::class.java) {
        /**
         * Called when the queue replays this command to a newly attached view; it repeats the
         * original call with the stored arguments.
         */
        override fun apply(view: MenuListView) {
            view.showDataList(dataList, updateCurrentList, topLoading)
        }
    }

    inner class ShowEmptyLayoutCommand(@JvmField val show: Boolean) :
        ViewCommand<MenuListView>("showEmptyLayout", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MenuListView) {
            view.showEmptyLayout(show)
        }
    }

    inner class ShowTopLoadingProgressCommand(@JvmField val show: Boolean) :
        ViewCommand<MenuListView>("showTopLoadingProgress", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MenuListView) {
            view.showTopLoadingProgress(show)
        }
    }

    inner class ShowTransparentLoadingProgressCommand(@JvmField val show: Boolean) :
        ViewCommand<MenuListView>("showTransparentLoadingProgress", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MenuListView) {
            view.showTransparentLoadingProgress(show)
        }
    }

    inner class ShowScreenLoadingProgressCommand(@JvmField val show: Boolean) :
        ViewCommand<MenuListView>("showScreenLoadingProgress", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MenuListView) {
            view.showScreenLoadingProgress(show)
        }
    }

    inner class ShowScreenLoadingErrorMessageCommand(@JvmField val show: Boolean) :
        ViewCommand<MenuListView>("showScreenLoadingErrorMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MenuListView) {
            view.showScreenLoadingErrorMessage(show)
        }
    }

    /**
     * Has no fields; apply only triggers the call, but the command still occupies a queue slot
     * until delivered.
     */
    inner class HideKeyboardCommand :
        ViewCommand<MenuListView>("hideKeyboard", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MenuListView) {
            view.hideKeyboard()
        }
    }

    /**
     * The tag passed to ViewCommand is shared with three other dialog commands.
     * OneExecutionStateStrategy does not look commands up by tag, so the shared tag does not merge
     * them.
     */
    inner class ShowDialogMessageCommand(
        @JvmField val image: Int,
        @JvmField val title: String?,
        @JvmField val content: String,
        @JvmField val showCloseButton: Boolean,
        @JvmField val cancelable: Boolean,
        @JvmField val firstButtonTitle: String?,
        @JvmField val secondButtonTitle: String?,
        @JvmField val args: HashMap<String, Any>?,
        @JvmField val dialogTag: String
    ) :
        ViewCommand<MenuListView>("showDialogMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MenuListView) {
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

    /**
     * Stores the single buttonTitle; otherwise it mirrors ShowDialogMessageCommand field for
     * field.
     */
    inner class ShowOneButtonDialogMessageCommand(
        @JvmField val image: Int,
        @JvmField val title: String?,
        @JvmField val content: String,
        @JvmField val showCloseButton: Boolean,
        @JvmField val cancelable: Boolean,
        @JvmField val buttonTitle: String?,
        @JvmField val args: HashMap<String, Any>?,
        @JvmField val dialogTag: String
    ) : ViewCommand<MenuListView>(
        "showOneButtonDialogMessage",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: MenuListView) {
            view.showOneButtonDialogMessage(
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
    }

    /**
     * Same fields as ShowOneButtonDialogMessageCommand; only the tag string and the view method
     * called in apply differ.
     */
    inner class ShowOneButtonRedDialogMessageCommand(
        @JvmField val image: Int,
        @JvmField val title: String?,
        @JvmField val content: String,
        @JvmField val showCloseButton: Boolean,
        @JvmField val cancelable: Boolean,
        @JvmField val buttonTitle: String?,
        @JvmField val args: HashMap<String, Any>?,
        @JvmField val dialogTag: String
    ) : ViewCommand<MenuListView>(
        "showOneButtonRedDialogMessage",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: MenuListView) {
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
    }

    /**
     * Holds the whole DialogModel as one field and passes it back unchanged on replay.
     */
    inner class ShowDialogMessage1Command(
        @JvmField val dialog: DialogModel
    ) : ViewCommand<MenuListView>("showDialogMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MenuListView) {
            view.showDialogMessage(dialog)
        }
    }

    /**
     * Holds the action lambda and the nullable actionMessage and length exactly as received; apply
     * passes the nulls through.
     */
    inner class ShowBottomMessageCommand(
        @JvmField val message: String,
        @JvmField val isError: Boolean,
        @JvmField val actionMessage: String?,
        @JvmField val action: () -> Unit,
        @JvmField val length: Int?
    ) :
        ViewCommand<MenuListView>(
            "showBottomMessage",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: MenuListView) {
            view.showBottomMessage(message, isError, actionMessage, action, length)
        }
    }

    /**
     * Stores a nullable title; replay passes a null through to the view as is.
     */
    inner class SetTitleCommand(@JvmField val title: String?) :
        ViewCommand<MenuListView>("setTitle", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MenuListView) {
            view.setTitle(title)
        }
    }

    /**
     * The stored logo Int is replayed verbatim.
     */
    inner class SetTitleLogoCommand(@JvmField val logo: Int) :
        ViewCommand<MenuListView>("setTitleLogo", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MenuListView) {
            view.setTitleLogo(logo)
        }
    }

    /**
     * Replays the three-argument showDialogMessage overload; the tag field is the dialog tag
     * argument, not the ViewCommand tag.
     */
    inner class ShowDialogMessage2Command(
        @JvmField val title: String?,
        @JvmField val description: String,
        @JvmField val tag: String
    ) : ViewCommand<MenuListView>("showDialogMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MenuListView) {
            view.showDialogMessage(title, description, tag)
        }
    }

    /**
     * Replays the five-argument overload in its original argument order: title, description,
     * cancelable, buttonTitle, tag.
     */
    inner class ShowDialogMessage3Command(
        @JvmField val title: String?,
        @JvmField val description: String,
        @JvmField val cancelable: Boolean,
        @JvmField val buttonTitle: String?,
        @JvmField val tag: String
    ) : ViewCommand<MenuListView>("showDialogMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MenuListView) {
            view.showDialogMessage(title, description, cancelable, buttonTitle, tag)
        }
    }
}
