/*
 * Moxy view state for the leaderboard screen, with the same record, forward and afterApply steps
 * in every method. beforeApply adds the command to the shared queue, attached views receive the
 * call directly, and a view that attaches later receives the queued commands through apply in call
 * order. Every command here, including those for the BaseView methods, uses AddToEndStrategy, so
 * delivery never removes anything from the queue.
 */
package com.fenrero.fenrero.features.profile.presentation.view

import com.fenrero.fenrero.features.profile.data.LeaderBoardUserModel
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndStrategy

// Name is looked up by Moxy, so it keeps the generated form.
class `LeaderBoardView$$State` : MvpViewState<LeaderBoardView>(), LeaderBoardView {
    /**
     * These getters read the inherited fields on each access.
     */
    private val mViewCommands get() = viewCommands
    private val mViews get() = views


    override fun showProgress(show: Boolean) {
        val command = ShowProgressCommand(show)
        // A load that calls showProgress(true), then setLeaderBoardData(users), then
        // showProgress(false) leaves three entries. A late view replays all three and ends with
        // the data shown and progress hidden.
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showProgress(show)
        }

        // afterApply does nothing for AddToEndStrategy, so the entry stays queued after delivery.
        mViewCommands.afterApply(command)
    }

    inner class ShowProgressCommand(val show: Boolean) : ViewCommand<LeaderBoardView>("showProgress", AddToEndStrategy::class.java) {
        override fun apply(view: LeaderBoardView) {
            view.showProgress(show)
        }
    }

    override fun showError() {
        val command = ShowErrorCommand()
        // Each call adds another identical entry, and every one of them is replayed to a later
        // view, alongside any data set before or after it.
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showError()
        }

        mViewCommands.afterApply(command)
    }

    inner class ShowErrorCommand : ViewCommand<LeaderBoardView>("showError", AddToEndStrategy::class.java) {
        override fun apply(view: LeaderBoardView) {
            view.showError()
        }
    }

    override fun setLeaderBoardData(users: LinkedHashMap<Int, LeaderBoardUserModel>) {
        val command = SetLeaderBoardDataCommand(users)
        mViewCommands.beforeApply(command)

        // Without a view the command is still queued, so leaderboard data that arrives while the
        // screen is detached is delivered when a view attaches.
        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.setLeaderBoardData(users)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The command keeps a reference to the caller's map, not a copy, so changes made to that map
     * after the call show up when the command is replayed; LinkedHashMap iterates in insertion
     * order.
     */
    inner class SetLeaderBoardDataCommand(val users: LinkedHashMap<Int, LeaderBoardUserModel>) : ViewCommand<LeaderBoardView>("setLeaderBoardData", AddToEndStrategy::class.java) {
        override fun apply(view: LeaderBoardView) {
            view.setLeaderBoardData(users)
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
     * Unlike the gold conversion screen, this bottom message uses AddToEndStrategy, so the message
     * and its action lambda stay queued and are shown again to each view that attaches later.
     */
    inner class ShowBottomMessageCommand(
        val message: String,
        val isError: Boolean,
        val actionMessage: String?,
        val action: () -> Unit,
        val length: Int?
    ) : ViewCommand<LeaderBoardView>("showBottomMessage", AddToEndStrategy::class.java) {
        override fun apply(view: LeaderBoardView) {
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

    inner class SetTitleCommand(val title: String?) : ViewCommand<LeaderBoardView>("setTitle", AddToEndStrategy::class.java) {
        override fun apply(view: LeaderBoardView) {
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

    inner class SetTitleLogoCommand(val logo: Int) : ViewCommand<LeaderBoardView>("setTitleLogo", AddToEndStrategy::class.java) {
        override fun apply(view: LeaderBoardView) {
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
     * The getter is renamed so it does not collide with ViewCommand's own getTag.
     */
    inner class ShowDialogMessageCommand(val title: String?, val description: String, @get:JvmName("getDialogTag") val tag: String) : ViewCommand<LeaderBoardView>("showDialogMessage", AddToEndStrategy::class.java) {
        override fun apply(view: LeaderBoardView) {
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
        // This overload shares the showDialogMessage tag with the three-argument one; the 1 in the
        // class name only keeps the two command classes apart.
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

    inner class ShowDialogMessage1Command(
        val title: String?,
        val description: String,
        val cancelable: Boolean,
        val buttonTitle: String?,
        @get:JvmName("getDialogTag")
        val tag: String
    ) : ViewCommand<LeaderBoardView>("showDialogMessage", AddToEndStrategy::class.java) {
        override fun apply(view: LeaderBoardView) {
            view.showDialogMessage(title, description, cancelable, buttonTitle, tag)
        }
    }
}
