/*
 * Records each call made on the user-list view as a command object, so a call made while no view
 * is attached is not lost. Every public method follows the same steps. It builds its command,
 * passes it to the queue through beforeApply, returns early if no view is attached, and otherwise
 * calls the same method on every attached view before calling afterApply. All commands use the
 * one-execution strategy, so a queued command is replayed once to the next attached view and then
 * removed. Each inner command class captures its call's arguments so that apply can repeat the
 * call later.
 */
package com.fenrero.fenrero.features.base.userlist.presentation

import com.fenrero.fenrero.data.model.DialogModel
import com.fenrero.fenrero.features.base.userlist.domain.UserModel
import java.util.HashMap
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.OneExecutionStateStrategy

/**
 * Implements UserListView so the presenter can call it as if it were a view; the real views are
 * reached through the views set inherited from MvpViewState.
 */
class `UserListView$$State` : MvpViewState<UserListView>(), UserListView {
    /**
     * A getter rather than a stored field, so every access reads the base class's current
     * viewCommands.
     */
    private val mViewCommands get() = viewCommands
    /**
     * Same getter pattern for the set of attached views that every method below loops over.
     */
    private val mViews get() = views

    /**
     * Keeps the list and both flags so that apply can later repeat exactly this call on a newly
     * attached view.
     */
    inner class ShowDataListCommand(
        val dataList: List<UserModel>,
        val updateCurrentList: Boolean,
        val topLoading: Boolean
    ) : ViewCommand<UserListView>(
        "showDataList",
        OneExecutionStateStrategy::class.java
    ) {
        /**
         * Called by the command queue when it replays a queued command; it re-invokes the captured
         * call.
         */
        override fun apply(view: UserListView) {
            view.showDataList(dataList, updateCurrentList, topLoading)
        }
    }

    /**
     * Example: if this is called while no view is attached, beforeApply queues the command and
     * hasNotView is true, so the method returns before afterApply. The command then stays queued
     * until a view attaches and receives it once.
     */
    override fun showDataList(dataList: List<UserModel>, updateCurrentList: Boolean, topLoading: Boolean) {
        val command = ShowDataListCommand(dataList, updateCurrentList, topLoading)
        // Must run before the early return; otherwise a call made while detached would never reach
        // a view.
        mViewCommands.beforeApply(command)

        // Skipping afterApply on this path is what leaves the command waiting in the queue.
        if(hasNotView()) return

        // Attached views are called directly with the same arguments rather than through the
        // command's apply.
        for(view in mViews) {
            view.showDataList(dataList, updateCurrentList, topLoading)
        }

        // Under the one-execution strategy this removes the command again, so views that attach
        // later do not receive it.
        mViewCommands.afterApply(command)
    }

    inner class ShowEmptyLayoutCommand(
        val show: Boolean
    ) : ViewCommand<UserListView>(
        "showEmptyLayout",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: UserListView) {
            view.showEmptyLayout(show)
        }
    }

    /**
     * Queued commands are not merged. If this is called with true and then false while detached,
     * both commands wait, and the next view receives true and then false, in that order.
     */
    override fun showEmptyLayout(show: Boolean) {
        val command = ShowEmptyLayoutCommand(show)
        mViewCommands.beforeApply(command)

        if(hasNotView()) return

        for(view in mViews) {
            view.showEmptyLayout(show)
        }

        mViewCommands.afterApply(command)
    }

    inner class ShowTopLoadingProgressCommand(
        val show: Boolean
    ) : ViewCommand<UserListView>(
        "showTopLoadingProgress",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: UserListView) {
            view.showTopLoadingProgress(show)
        }
    }

    /**
     * The flag is forwarded as given, so hiding this progress needs an explicit call with false.
     */
    override fun showTopLoadingProgress(show: Boolean) {
        val command = ShowTopLoadingProgressCommand(show)
        mViewCommands.beforeApply(command)

        if(hasNotView()) return

        for(view in mViews) {
            view.showTopLoadingProgress(show)
        }

        mViewCommands.afterApply(command)
    }

    inner class ShowTransparentLoadingProgressCommand(
        val show: Boolean
    ) : ViewCommand<UserListView>(
        "showTransparentLoadingProgress",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: UserListView) {
            view.showTransparentLoadingProgress(show)
        }
    }

    /**
     * Shares the flow above; it does not change any of the other loading flags.
     */
    override fun showTransparentLoadingProgress(show: Boolean) {
        val command = ShowTransparentLoadingProgressCommand(show)
        mViewCommands.beforeApply(command)

        if(hasNotView()) return

        for(view in mViews) {
            view.showTransparentLoadingProgress(show)
        }

        mViewCommands.afterApply(command)
    }

    inner class ShowScreenLoadingProgressCommand(
        val show: Boolean
    ) : ViewCommand<UserListView>(
        "showScreenLoadingProgress",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: UserListView) {
            view.showScreenLoadingProgress(show)
        }
    }

    /**
     * Independent of the top and transparent progress methods; each keeps its own queued commands.
     */
    override fun showScreenLoadingProgress(show: Boolean) {
        val command = ShowScreenLoadingProgressCommand(show)
        mViewCommands.beforeApply(command)

        if(hasNotView()) return

        for(view in mViews) {
            view.showScreenLoadingProgress(show)
        }

        mViewCommands.afterApply(command)
    }

    inner class ShowScreenLoadingErrorMessageCommand(
        val show: Boolean
    ) : ViewCommand<UserListView>(
        "showScreenLoadingErrorMessage",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: UserListView) {
            view.showScreenLoadingErrorMessage(show)
        }
    }

    /**
     * Only forwards the flag; whether the error message and the loading progress exclude each
     * other is left to the caller.
     */
    override fun showScreenLoadingErrorMessage(show: Boolean) {
        val command = ShowScreenLoadingErrorMessageCommand(show)
        mViewCommands.beforeApply(command)

        if(hasNotView()) return

        for(view in mViews) {
            view.showScreenLoadingErrorMessage(show)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Carries no arguments. If it is queued twice while detached, it runs twice on the next
     * attach.
     */
    inner class HideKeyboardCommand : ViewCommand<UserListView>(
        "hideKeyboard",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: UserListView) {
            view.hideKeyboard()
        }
    }

    override fun hideKeyboard() {
        val command = HideKeyboardCommand()
        mViewCommands.beforeApply(command)

        if(hasNotView()) return

        for(view in mViews) {
            view.hideKeyboard()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Keeps all nine dialog arguments, including the nullable args map, which is held by reference
     * until delivery.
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
    ) : ViewCommand<UserListView>(
        "showDialogMessage",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: UserListView) {
            view.showDialogMessage(image, title, content, showCloseButton, cancelable, firstButtonTitle, secondButtonTitle, args, dialogTag)
        }
    }

    /**
     * One of four showDialogMessage overloads. All of them use the command name showDialogMessage
     * and are told apart only by their command class.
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
        val command = ShowDialogMessageCommand(image, title, content, showCloseButton, cancelable, firstButtonTitle, secondButtonTitle, args, dialogTag)
        mViewCommands.beforeApply(command)

        if(hasNotView()) return

        for(view in mViews) {
            view.showDialogMessage(image, title, content, showCloseButton, cancelable, firstButtonTitle, secondButtonTitle, args, dialogTag)
        }

        mViewCommands.afterApply(command)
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
    ) : ViewCommand<UserListView>(
        "showOneButtonDialogMessage",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: UserListView) {
            view.showOneButtonDialogMessage(image, title, content, showCloseButton, cancelable, buttonTitle, args, dialogTag)
        }
    }

    /**
     * Follows the same path as the two-button overload but carries only one button title.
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
        val command = ShowOneButtonDialogMessageCommand(image, title, content, showCloseButton, cancelable, buttonTitle, args, dialogTag)
        mViewCommands.beforeApply(command)

        if(hasNotView()) return

        for(view in mViews) {
            view.showOneButtonDialogMessage(image, title, content, showCloseButton, cancelable, buttonTitle, args, dialogTag)
        }

        mViewCommands.afterApply(command)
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
    ) : ViewCommand<UserListView>(
        "showOneButtonRedDialogMessage",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: UserListView) {
            view.showOneButtonRedDialogMessage(image, title, content, showCloseButton, cancelable, buttonTitle, args, dialogTag)
        }
    }

    /**
     * Same arguments and flow as showOneButtonDialogMessage. Only the method invoked on the view
     * differs.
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
        val command = ShowOneButtonRedDialogMessageCommand(image, title, content, showCloseButton, cancelable, buttonTitle, args, dialogTag)
        mViewCommands.beforeApply(command)

        if(hasNotView()) return

        for(view in mViews) {
            view.showOneButtonRedDialogMessage(image, title, content, showCloseButton, cancelable, buttonTitle, args, dialogTag)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The numbered suffix keeps this overload's command class distinct from the others, while the
     * queue still sees the name showDialogMessage.
     */
    inner class ShowDialogMessage1Command(
        val dialog: DialogModel
    ) : ViewCommand<UserListView>(
        "showDialogMessage",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: UserListView) {
            view.showDialogMessage(dialog)
        }
    }

    override fun showDialogMessage(dialog: DialogModel) {
        val command = ShowDialogMessage1Command(dialog)
        mViewCommands.beforeApply(command)

        if(hasNotView()) return

        for(view in mViews) {
            view.showDialogMessage(dialog)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The action lambda is kept in the command, along with everything it captures, until the
     * command is delivered and dropped. A null length is passed through unchanged.
     */
    inner class ShowBottomMessageCommand(
        val message: String,
        val isError: Boolean,
        val actionMessage: String?,
        val action: () -> Unit,
        val length: Int?
    ) : ViewCommand<UserListView>(
        "showBottomMessage",
        OneExecutionStateStrategy::class.java
    ) {
        /**
         * Runs the lambda captured when showBottomMessage was called, not one created at delivery
         * time.
         */
        override fun apply(view: UserListView) {
            view.showBottomMessage(message, isError, actionMessage, action, length)
        }
    }

    /**
     * A null actionMessage or length is forwarded unchanged. Each view decides how to treat it.
     */
    override fun showBottomMessage(message: String, isError: Boolean, actionMessage: String?, action: () -> Unit, length: Int?) {
        val command = ShowBottomMessageCommand(message, isError, actionMessage, action, length)
        mViewCommands.beforeApply(command)

        if(hasNotView()) return

        for(view in mViews) {
            view.showBottomMessage(message, isError, actionMessage, action, length)
        }

        mViewCommands.afterApply(command)
    }

    inner class SetTitleCommand(
        val title: String?
    ) : ViewCommand<UserListView>(
        "setTitle",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: UserListView) {
            view.setTitle(title)
        }
    }

    /**
     * A null title is passed through to each view unchanged.
     */
    override fun setTitle(title: String?) {
        val command = SetTitleCommand(title)
        mViewCommands.beforeApply(command)

        if(hasNotView()) return

        for(view in mViews) {
            view.setTitle(title)
        }

        mViewCommands.afterApply(command)
    }

    inner class SetTitleLogoCommand(
        val logo: Int
    ) : ViewCommand<UserListView>(
        "setTitleLogo",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: UserListView) {
            view.setTitleLogo(logo)
        }
    }

    /**
     * The logo value is forwarded without any check here.
     */
    override fun setTitleLogo(logo: Int) {
        val command = SetTitleLogoCommand(logo)
        mViewCommands.beforeApply(command)

        if(hasNotView()) return

        for(view in mViews) {
            view.setTitleLogo(logo)
        }

        mViewCommands.afterApply(command)
    }

    inner class ShowDialogMessage2Command(
        val title: String?,
        val description: String,
        @get:JvmName("getDialogTag")
        val tag: String
    ) : ViewCommand<UserListView>(
        "showDialogMessage",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: UserListView) {
            view.showDialogMessage(title, description, tag)
        }
    }

    /**
     * Stores the three arguments in ShowDialogMessage2Command so a detached call can be replayed
     * later.
     */
    override fun showDialogMessage(title: String?, description: String, tag: String) {
        val command = ShowDialogMessage2Command(title, description, tag)
        mViewCommands.beforeApply(command)

        if(hasNotView()) return

        for(view in mViews) {
            view.showDialogMessage(title, description, tag)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Uses the same getter renaming as ShowDialogMessage2Command, for the same reason.
     */
    inner class ShowDialogMessage3Command(
        val title: String?,
        val description: String,
        val cancelable: Boolean,
        val buttonTitle: String?,
        @get:JvmName("getDialogTag")
        val tag: String
    ) : ViewCommand<UserListView>(
        "showDialogMessage",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: UserListView) {
            view.showDialogMessage(title, description, cancelable, buttonTitle, tag)
        }
    }

    override fun showDialogMessage(title: String?, description: String, cancelable: Boolean, buttonTitle: String?, tag: String) {
        val command = ShowDialogMessage3Command(title, description, cancelable, buttonTitle, tag)
        mViewCommands.beforeApply(command)

        if(hasNotView()) return

        for(view in mViews) {
            view.showDialogMessage(title, description, cancelable, buttonTitle, tag)
        }

        // Last step of the shared pattern. It is reached only when at least one view was attached.
        mViewCommands.afterApply(command)
    }

}
