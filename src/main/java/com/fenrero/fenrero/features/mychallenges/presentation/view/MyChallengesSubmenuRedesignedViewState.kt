/*
 * Records each call a presenter makes on the submenu list view and forwards it to whichever views
 * are attached. Each override wraps its arguments in a matching inner command and hands it to the
 * shared viewCommands queue through beforeApply. Then, only if at least one view is attached, it
 * calls the same method on each view and finishes with afterApply. Every command uses
 * AddToEndStrategy, so the queue keeps the calls in arrival order, and Moxy replays that queue
 * through each command's apply when a view attaches later. All overrides follow this same
 * sequence, so the queue and the view set are the only state they share.
 */
package com.fenrero.fenrero.features.mychallenges.presentation.view

import com.fenrero.fenrero.data.model.DialogModel
import com.fenrero.fenrero.features.mychallenges.presentation.MyChallengesSubmenuUiModel
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndStrategy

/**
 * Implements the view interface itself so a presenter can call it like a real view; the inherited
 * MvpViewState supplies the views set and the viewCommands queue used below.
 */
class `MyChallengesSubmenuRedesignedView$$State`  : MvpViewState<MyChallengesSubmenuRedesignedView>(), MyChallengesSubmenuRedesignedView  {
    /**
     * Getter alias for the inherited command queue, re-read on each access rather than captured
     * once.
     */
    private val mViewCommands get() = viewCommands
    /**
     * Getter alias for the inherited set of attached views; the loops iterate it directly, so each
     * call reaches every view attached at that moment.
     */
    private val mViews get() = views

    /**
     * The arguments pass through unchanged; this class does not interpret updateCurrentList or
     * topLoading, it only stores and forwards them.
     */
    override fun showDataList(
        dataList: List<MyChallengesSubmenuUiModel>,
        updateCurrentList: Boolean,
        topLoading: Boolean
    ) {
        var currentViewState = ShowDataListCommand(
        dataList,
        updateCurrentList,
        topLoading
    )

        // Queued before the view check so the call is remembered even with no view attached;
        // skipping this would lose the update for a view that attaches later.
        mViewCommands.beforeApply(currentViewState)

        // With no attached view the method stops here, leaving the command only in the queue for
        // later replay and skipping afterApply.
        if (hasNotView())
            return

        // Each attached view receives the call directly, in the set's iteration order.
        val iterator: Iterator<MyChallengesSubmenuRedesignedView> = mViews.iterator()
        while (iterator.hasNext()) {
            iterator.next().showDataList(
        dataList,
        updateCurrentList,
        topLoading
    )        }

        // Runs the strategy's post-apply hook only after every view has been called, and only when
        // a view exists.
        mViewCommands.afterApply(currentViewState)

    }
    /**
     * Holds the arguments of one showDataList call, keeping the list reference as given, so the
     * same list object is replayed later. Under AddToEndStrategy each call adds a new entry, so
     * queued lists accumulate rather than replace each other.
     */
    inner class ShowDataListCommand(
    val dataList: List<MyChallengesSubmenuUiModel>,
    val updateCurrentList: Boolean,
    val topLoading: Boolean
)     : ViewCommand<MyChallengesSubmenuRedesignedView>("showDataList", AddToEndStrategy::class.java) {
        /**
         * Called when the queue is replayed to an attaching view; it repeats the original call
         * with the stored values and does not touch the queue.
         */
        override fun apply(view: MyChallengesSubmenuRedesignedView) {
            view.showDataList(
        dataList,
        updateCurrentList,
        topLoading
    )        }
    }

    /**
     * Each call is queued separately: calling with true and then false while detached queues both,
     * and an attaching view receives true then false, ending with the empty layout hidden.
     */
    override fun showEmptyLayout(show: Boolean) {
        var currentViewState = ShowEmptyLayoutCommand(
        show
    )

        mViewCommands.beforeApply(currentViewState)

        if (hasNotView())
            return

        val iterator: Iterator<MyChallengesSubmenuRedesignedView> = mViews.iterator()
        while (iterator.hasNext()) {
            iterator.next().showEmptyLayout(
        show
    )        }

        mViewCommands.afterApply(currentViewState)

    }
    /**
     * One queued visibility toggle; the Boolean is replayed exactly as passed.
     */
    inner class ShowEmptyLayoutCommand(
    val show: Boolean
)     : ViewCommand<MyChallengesSubmenuRedesignedView>("showEmptyLayout", AddToEndStrategy::class.java) {
        override fun apply(view: MyChallengesSubmenuRedesignedView) {
            view.showEmptyLayout(
        show
    )        }
    }

    /**
     * Same record-then-forward sequence as the other overrides; replay ends in the last requested
     * state only because earlier entries run first in queue order.
     */
    override fun showTopLoadingProgress(show: Boolean) {
        var currentViewState = ShowTopLoadingProgressCommand(
        show
    )

        mViewCommands.beforeApply(currentViewState)

        if (hasNotView())
            return

        val iterator: Iterator<MyChallengesSubmenuRedesignedView> = mViews.iterator()
        while (iterator.hasNext()) {
            iterator.next().showTopLoadingProgress(
        show
    )        }

        mViewCommands.afterApply(currentViewState)

    }
    inner class ShowTopLoadingProgressCommand(
    val show: Boolean
)     : ViewCommand<MyChallengesSubmenuRedesignedView>("showTopLoadingProgress", AddToEndStrategy::class.java) {
        override fun apply(view: MyChallengesSubmenuRedesignedView) {
            view.showTopLoadingProgress(
        show
    )        }
    }

    /**
     * Like the other progress toggles, this is queued even while detached, so an attaching view
     * replays each show and hide in order.
     */
    override fun showTransparentLoadingProgress(show: Boolean) {
        var currentViewState = ShowTransparentLoadingProgressCommand(
        show
    )

        mViewCommands.beforeApply(currentViewState)

        if (hasNotView())
            return

        val iterator: Iterator<MyChallengesSubmenuRedesignedView> = mViews.iterator()
        while (iterator.hasNext()) {
            iterator.next().showTransparentLoadingProgress(
        show
    )        }

        mViewCommands.afterApply(currentViewState)

    }
    inner class ShowTransparentLoadingProgressCommand(
    val show: Boolean
)     : ViewCommand<MyChallengesSubmenuRedesignedView>("showTransparentLoadingProgress", AddToEndStrategy::class.java) {
        override fun apply(view: MyChallengesSubmenuRedesignedView) {
            view.showTransparentLoadingProgress(
        show
    )        }
    }

    /**
     * Follows the same order of beforeApply, view check, forwarding and afterApply as every other
     * override here.
     */
    override fun showScreenLoadingProgress(show: Boolean) {
        var currentViewState = ShowScreenLoadingProgressCommand(
        show
    )

        mViewCommands.beforeApply(currentViewState)

        if (hasNotView())
            return

        val iterator: Iterator<MyChallengesSubmenuRedesignedView> = mViews.iterator()
        while (iterator.hasNext()) {
            iterator.next().showScreenLoadingProgress(
        show
    )        }

        mViewCommands.afterApply(currentViewState)

    }
    inner class ShowScreenLoadingProgressCommand(
    val show: Boolean
)     : ViewCommand<MyChallengesSubmenuRedesignedView>("showScreenLoadingProgress", AddToEndStrategy::class.java) {
        override fun apply(view: MyChallengesSubmenuRedesignedView) {
            view.showScreenLoadingProgress(
        show
    )        }
    }

    /**
     * A show followed by a hide are both kept in the queue, so a later view briefly receives both
     * in sequence.
     */
    override fun showScreenLoadingErrorMessage(show: Boolean) {
        var currentViewState = ShowScreenLoadingErrorMessageCommand(
        show
    )

        mViewCommands.beforeApply(currentViewState)

        if (hasNotView())
            return

        val iterator: Iterator<MyChallengesSubmenuRedesignedView> = mViews.iterator()
        while (iterator.hasNext()) {
            iterator.next().showScreenLoadingErrorMessage(
        show
    )        }

        mViewCommands.afterApply(currentViewState)

    }
    inner class ShowScreenLoadingErrorMessageCommand(
    val show: Boolean
)     : ViewCommand<MyChallengesSubmenuRedesignedView>("showScreenLoadingErrorMessage", AddToEndStrategy::class.java) {
        override fun apply(view: MyChallengesSubmenuRedesignedView) {
            view.showScreenLoadingErrorMessage(
        show
    )        }
    }

    /**
     * Carries no arguments, yet is still queued, so each recorded call hides the keyboard again
     * when the queue is replayed to an attaching view.
     */
    override fun hideKeyboard() {
        var currentViewState = HideKeyboardCommand(

    )

        mViewCommands.beforeApply(currentViewState)

        if (hasNotView())
            return

        val iterator: Iterator<MyChallengesSubmenuRedesignedView> = mViews.iterator()
        while (iterator.hasNext()) {
            iterator.next().hideKeyboard(

        )        }

        mViewCommands.afterApply(currentViewState)

    }
    /**
     * Empty command whose apply only repeats the call.
     */
    inner class HideKeyboardCommand(

)     : ViewCommand<MyChallengesSubmenuRedesignedView>("hideKeyboard", AddToEndStrategy::class.java) {
        override fun apply(view: MyChallengesSubmenuRedesignedView) {
            view.hideKeyboard(

        )        }
    }

    /**
     * All nine arguments are copied into the command field by field; the nullable title, button
     * titles and args stay null if passed null, and no defaults are filled in here.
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
        var currentViewState = ShowDialogMessageCommand(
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

        mViewCommands.beforeApply(currentViewState)

        if (hasNotView())
            return

        val iterator: Iterator<MyChallengesSubmenuRedesignedView> = mViews.iterator()
        while (iterator.hasNext()) {
            iterator.next().showDialogMessage(
        image,
        title,
        content,
        showCloseButton,
        cancelable,
        firstButtonTitle,
        secondButtonTitle,
        args,
        dialogTag
    )        }

        mViewCommands.afterApply(currentViewState)

    }
    /**
     * Shares the tag showDialogMessage with the commands of the three other dialog overloads. With
     * AddToEndStrategy that shared tag does not merge them, so each dialog call stays its own
     * queue entry. The args map is stored as given, so later changes to it are seen on replay.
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
)     : ViewCommand<MyChallengesSubmenuRedesignedView>("showDialogMessage", AddToEndStrategy::class.java) {
        override fun apply(view: MyChallengesSubmenuRedesignedView) {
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
    )        }
    }

    /**
     * Same as the nine-argument dialog method but with a single buttonTitle instead of two button
     * titles.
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
        var currentViewState = ShowOneButtonDialogMessageCommand(
        image,
        title,
        content,
        showCloseButton,
        cancelable,
        buttonTitle,
        args,
        dialogTag
    )

        mViewCommands.beforeApply(currentViewState)

        if (hasNotView())
            return

        val iterator: Iterator<MyChallengesSubmenuRedesignedView> = mViews.iterator()
        while (iterator.hasNext()) {
            iterator.next().showOneButtonDialogMessage(
        image,
        title,
        content,
        showCloseButton,
        cancelable,
        buttonTitle,
        args,
        dialogTag
    )        }

        mViewCommands.afterApply(currentViewState)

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
)     : ViewCommand<MyChallengesSubmenuRedesignedView>("showOneButtonDialogMessage", AddToEndStrategy::class.java) {
        override fun apply(view: MyChallengesSubmenuRedesignedView) {
            view.showOneButtonDialogMessage(
        image,
        title,
        content,
        showCloseButton,
        cancelable,
        buttonTitle,
        args,
        dialogTag
    )        }
    }

    /**
     * Mirrors showOneButtonDialogMessage argument for argument; only the view method it reaches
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
        var currentViewState = ShowOneButtonRedDialogMessageCommand(
        image,
        title,
        content,
        showCloseButton,
        cancelable,
        buttonTitle,
        args,
        dialogTag
    )

        mViewCommands.beforeApply(currentViewState)

        if (hasNotView())
            return

        val iterator: Iterator<MyChallengesSubmenuRedesignedView> = mViews.iterator()
        while (iterator.hasNext()) {
            iterator.next().showOneButtonRedDialogMessage(
        image,
        title,
        content,
        showCloseButton,
        cancelable,
        buttonTitle,
        args,
        dialogTag
    )        }

        mViewCommands.afterApply(currentViewState)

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
)     : ViewCommand<MyChallengesSubmenuRedesignedView>("showOneButtonRedDialogMessage", AddToEndStrategy::class.java) {
        override fun apply(view: MyChallengesSubmenuRedesignedView) {
            view.showOneButtonRedDialogMessage(
        image,
        title,
        content,
        showCloseButton,
        cancelable,
        buttonTitle,
        args,
        dialogTag
    )        }
    }

    /**
     * Overload taking a whole DialogModel; the numeric suffix on its command keeps that class name
     * distinct from the other showDialogMessage commands while the tag string stays the same.
     */
    override fun showDialogMessage(dialog: DialogModel) {
        var currentViewState = ShowDialogMessage1Command(
        dialog
    )

        mViewCommands.beforeApply(currentViewState)

        if (hasNotView())
            return

        val iterator: Iterator<MyChallengesSubmenuRedesignedView> = mViews.iterator()
        while (iterator.hasNext()) {
            iterator.next().showDialogMessage(
        dialog
    )        }

        mViewCommands.afterApply(currentViewState)

    }
    /**
     * The DialogModel reference is kept as given and replayed as is.
     */
    inner class ShowDialogMessage1Command(
    val dialog: DialogModel
)     : ViewCommand<MyChallengesSubmenuRedesignedView>("showDialogMessage", AddToEndStrategy::class.java) {
        override fun apply(view: MyChallengesSubmenuRedesignedView) {
            view.showDialogMessage(
        dialog
    )        }
    }

    /**
     * The action callback and the optional length are stored in the command, so a replay passes
     * the same callback object to the newly attached view.
     */
    override fun showBottomMessage(
        message: String,
        isError: Boolean,
        actionMessage: String?,
        action: () -> Unit,
        length: Int?
    ) {
        var currentViewState = ShowBottomMessageCommand(
        message,
        isError,
        actionMessage,
        action,
        length
    )

        mViewCommands.beforeApply(currentViewState)

        if (hasNotView())
            return

        val iterator: Iterator<MyChallengesSubmenuRedesignedView> = mViews.iterator()
        while (iterator.hasNext()) {
            iterator.next().showBottomMessage(
        message,
        isError,
        actionMessage,
        action,
        length
    )        }

        mViewCommands.afterApply(currentViewState)

    }
    /**
     * Keeping the lambda in the queue also keeps whatever it captures reachable for as long as
     * this command stays queued.
     */
    inner class ShowBottomMessageCommand(
    val message: String,
    val isError: Boolean,
    val actionMessage: String?,
    val action: () -> Unit,
    val length: Int?
)     : ViewCommand<MyChallengesSubmenuRedesignedView>("showBottomMessage", AddToEndStrategy::class.java) {
        override fun apply(view: MyChallengesSubmenuRedesignedView) {
            view.showBottomMessage(
        message,
        isError,
        actionMessage,
        action,
        length
    )        }
    }

    /**
     * A null title is stored and replayed as null rather than skipped.
     */
    override fun setTitle(title: String?) {
        var currentViewState = SetTitleCommand(
        title
    )

        mViewCommands.beforeApply(currentViewState)

        if (hasNotView())
            return

        val iterator: Iterator<MyChallengesSubmenuRedesignedView> = mViews.iterator()
        while (iterator.hasNext()) {
            iterator.next().setTitle(
        title
    )        }

        mViewCommands.afterApply(currentViewState)

    }
    inner class SetTitleCommand(
    val title: String?
)     : ViewCommand<MyChallengesSubmenuRedesignedView>("setTitle", AddToEndStrategy::class.java) {
        override fun apply(view: MyChallengesSubmenuRedesignedView) {
            view.setTitle(
        title
    )        }
    }

    /**
     * logo is an Int passed straight through, with no check on its value here.
     */
    override fun setTitleLogo(logo: Int) {
        var currentViewState = SetTitleLogoCommand(
        logo
    )

        mViewCommands.beforeApply(currentViewState)

        if (hasNotView())
            return

        val iterator: Iterator<MyChallengesSubmenuRedesignedView> = mViews.iterator()
        while (iterator.hasNext()) {
            iterator.next().setTitleLogo(
        logo
    )        }

        mViewCommands.afterApply(currentViewState)

    }
    inner class SetTitleLogoCommand(
    val logo: Int
)     : ViewCommand<MyChallengesSubmenuRedesignedView>("setTitleLogo", AddToEndStrategy::class.java) {
        override fun apply(view: MyChallengesSubmenuRedesignedView) {
            view.setTitleLogo(
        logo
    )        }
    }

    /**
     * Three-argument dialog overload; its tag parameter is stored under the property name tag.
     */
    override fun showDialogMessage(title: String?, description: String, tag: String) {
        var currentViewState = ShowDialogMessage2Command(
        title,
        description,
        tag
    )

        mViewCommands.beforeApply(currentViewState)

        if (hasNotView())
            return

        val iterator: Iterator<MyChallengesSubmenuRedesignedView> = mViews.iterator()
        while (iterator.hasNext()) {
            iterator.next().showDialogMessage(
        title,
        description,
        tag
    )        }

        mViewCommands.afterApply(currentViewState)

    }
    inner class ShowDialogMessage2Command(
    val title: String?,
    val description: String,
    @get:JvmName("getDialogTag")
    val tag: String
)     : ViewCommand<MyChallengesSubmenuRedesignedView>("showDialogMessage", AddToEndStrategy::class.java) {
        override fun apply(view: MyChallengesSubmenuRedesignedView) {
            view.showDialogMessage(
        title,
        description,
        tag
    )        }
    }

    /**
     * Five-argument overload that adds cancelable and buttonTitle to the three-argument form,
     * recorded and forwarded the same way.
     */
    override fun showDialogMessage(
        title: String?,
        description: String,
        cancelable: Boolean,
        buttonTitle: String?,
        tag: String
    ) {
        var currentViewState = ShowDialogMessage3Command(
        title,
        description,
        cancelable,
        buttonTitle,
        tag
    )

        mViewCommands.beforeApply(currentViewState)

        if (hasNotView())
            return

        val iterator: Iterator<MyChallengesSubmenuRedesignedView> = mViews.iterator()
        while (iterator.hasNext()) {
            iterator.next().showDialogMessage(
        title,
        description,
        cancelable,
        buttonTitle,
        tag
    )        }

        mViewCommands.afterApply(currentViewState)

    }
    /**
     * Needs the same getter rename as ShowDialogMessage2Command for its tag property.
     */
    inner class ShowDialogMessage3Command(
    val title: String?,
    val description: String,
    val cancelable: Boolean,
    val buttonTitle: String?,
    @get:JvmName("getDialogTag")
    val tag: String
)     : ViewCommand<MyChallengesSubmenuRedesignedView>("showDialogMessage", AddToEndStrategy::class.java) {
        /**
         * Replay passes the stored values in the parameter order of the five-argument overload, so
         * the same view method is chosen again.
         */
        override fun apply(view: MyChallengesSubmenuRedesignedView) {
            view.showDialogMessage(
        title,
        description,
        cancelable,
        buttonTitle,
        tag
    )        }
    }

}
