/*
 * Buffers and forwards every DareListView call to the attached views through Moxy's view-state
 * queue. Each interface method has an inner ViewCommand subclass that captures the call's
 * arguments. The method builds that command and hands it to the inherited viewCommands queue with
 * beforeApply. If at least one view is attached, it then calls the same method on each view and
 * reports the delivery with afterApply. Every command uses OneExecutionStateStrategy, so a call
 * made while no view is attached waits in the queue and is replayed once through the command's
 * apply when a view attaches. A call that has been delivered is dropped and not replayed again.
 */
package com.fenrero.fenrero.features.base.darelist.presentation

import com.fenrero.fenrero.data.model.DialogModel
import com.fenrero.fenrero.features.base.darelist.domain.Challenge
import com.fenrero.fenrero.features.base.darelist.domain.DareModel
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.OneExecutionStateStrategy

/**
 * Implements DareListView itself, so a presenter can call it as if it were the view. Every
 * override keeps the same order: beforeApply, the no-view check, then afterApply. Moving
 * afterApply above the early return would lose calls made while no view is attached.
 */
class `DareListView$$State` :
    MvpViewState<DareListView>(),
    DareListView {
    /**
     * Reads the inherited command queue again on each access instead of caching it, so every
     * method works on the queue MvpViewState currently holds.
     */
    private val mViewCommands get() = viewCommands
    /**
     * Same for the set of attached views; hasNotView tests whether it is empty, and that decides
     * whether a call is delivered now or only left queued.
     */
    private val mViews get() = views


    /**
     * Captures the id so the removal can be replayed later on a view through apply; the string
     * passed to ViewCommand is the interface method's name.
     */
    inner class RemoveDareByIdCommand(val id: String) :
        ViewCommand<DareListView>("removeDareById", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DareListView) {
            view.removeDareById(this.id)
        }
    }

    /**
     * DareListView gives this method an empty default body, yet this override still queues and
     * forwards it like the abstract methods. A view that overrides it therefore receives removals
     * made while it was detached.
     */
    override fun removeDareById(id: String) {
        val removeDareByIdCommand = RemoveDareByIdCommand(id)
        // Queue first: with OneExecutionStateStrategy this appends the command, which keeps it
        // available for a view that attaches later.
        mViewCommands.beforeApply(removeDareByIdCommand)

        // Returning here skips afterApply, so the command stays queued. For example, if
        // removeDareById is called with ids a and then b while no view is attached, both commands
        // wait and are applied in that order on attach.
        if (hasNotView()) {
            return
        }
        // Calls the view method directly with the same arguments the command holds, which matches
        // command.apply(view); with two attached views, each receives one call.
        for (view in mViews) {
            view.removeDareById(id)
        }

        // Runs only after every view got the call. The strategy then removes the command, so a
        // later attach does not repeat the removal.
        mViewCommands.afterApply(removeDareByIdCommand)
    }

    /**
     * Carries no arguments, so queued instances are all alike; three hideBottomButton calls while
     * detached still queue three commands, and each is replayed.
     */
    inner class HideBottomButtonCommand :
        ViewCommand<DareListView>("hideBottomButton", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DareListView) {
            view.hideBottomButton()
        }
    }

    /**
     * Same queue, check and forward sequence as removeDareById, with nothing to capture.
     */
    override fun hideBottomButton() {
        val hideBottomButtonCommand = HideBottomButtonCommand()
        mViewCommands.beforeApply(hideBottomButtonCommand)

        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.hideBottomButton()
        }

        mViewCommands.afterApply(hideBottomButtonCommand)
    }

    /**
     * Holds the challenge id and description together, so the replayed call receives the same pair
     * the presenter passed.
     */
    inner class ShowIncreaseYourVotesBottomButtonCommand(
        val challengeId: String,
        val challengeDescription: String
    ) :
        ViewCommand<DareListView>("showIncreaseYourVotesBottomButton", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DareListView) {
            view.showIncreaseYourVotesBottomButton(this.challengeId, this.challengeDescription)
        }
    }

    /**
     * A queued show call and a later hideBottomButton stay as separate entries, so on attach the
     * view receives both in the order they were made.
     */
    override fun showIncreaseYourVotesBottomButton(challengeId: String, challengeDescription: String) {
        val showIncreaseYourVotesBottomButtonCommand = ShowIncreaseYourVotesBottomButtonCommand(challengeId, challengeDescription)
        mViewCommands.beforeApply(showIncreaseYourVotesBottomButtonCommand)

        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.showIncreaseYourVotesBottomButton(challengeId, challengeDescription)
        }

        mViewCommands.afterApply(showIncreaseYourVotesBottomButtonCommand)
    }

    /**
     * Takes the same pair of values as the increase-votes command; the two differ only in the view
     * method they call and in their tag string.
     */
    inner class ShowPlayWithFriendsBottomButtonCommand(
        val challengeId: String,
        val challengeDescription: String
    ) :
        ViewCommand<DareListView>("showPlayWithFriendsBottomButton", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DareListView) {
            view.showPlayWithFriendsBottomButton(this.challengeId, this.challengeDescription)
        }
    }

    override fun showPlayWithFriendsBottomButton(challengeId: String, challengeDescription: String) {
        val showPlayWithFriendsBottomButtonCommand = ShowPlayWithFriendsBottomButtonCommand(challengeId, challengeDescription)
        mViewCommands.beforeApply(showPlayWithFriendsBottomButtonCommand)

        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.showPlayWithFriendsBottomButton(challengeId, challengeDescription)
        }

        mViewCommands.afterApply(showPlayWithFriendsBottomButtonCommand)
    }

    /**
     * Has no arguments; only the tag string and the called method set it apart from the other
     * no-argument commands.
     */
    inner class ShowTakeAnotherChallengeActionButtonCommand :
        ViewCommand<DareListView>("showTakeAnotherChallengeActionButton", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DareListView) {
            view.showTakeAnotherChallengeActionButton()
        }
    }

    override fun showTakeAnotherChallengeActionButton() {
        val showTakeAnotherChallengeActionButtonCommand = ShowTakeAnotherChallengeActionButtonCommand()
        mViewCommands.beforeApply(showTakeAnotherChallengeActionButtonCommand)

        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.showTakeAnotherChallengeActionButton()
        }

        mViewCommands.afterApply(showTakeAnotherChallengeActionButtonCommand)
    }

    /**
     * Captures the list together with both flags, so a replay makes the same call. The list is
     * held by reference, so if the object passed is mutable, changes made before the replay reach
     * the view.
     */
    inner class ShowDataListCommand(
        val dataList: List<Challenge>,
        val updateCurrentList: Boolean,
        val topLoading: Boolean
    ) :
        ViewCommand<DareListView>("showDataList", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DareListView) {
            view.showDataList(this.dataList, this.updateCurrentList, this.topLoading)
        }
    }

    /**
     * Comes from BaseListView. While no view is attached, every showDataList call is kept. Two
     * calls, one with updateCurrentList true and one with false, are both replayed in that order
     * rather than only the last.
     */
    override fun showDataList(dataList: List<Challenge>, updateCurrentList: Boolean, topLoading: Boolean) {
        val showDataListCommand = ShowDataListCommand(dataList, updateCurrentList, topLoading)
        mViewCommands.beforeApply(showDataListCommand)

        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.showDataList(dataList, updateCurrentList, topLoading)
        }

        mViewCommands.afterApply(showDataListCommand)
    }

    /**
     * Stores only the visibility flag; true and false calls are separate commands and are replayed
     * in the order they were made.
     */
    inner class ShowEmptyLayoutCommand(val show: Boolean) :
        ViewCommand<DareListView>("showEmptyLayout", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DareListView) {
            view.showEmptyLayout(this.show)
        }
    }

    /**
     * Uses one-line forms of the same check and loop; the early return again leaves the command
     * queued.
     */
    override fun showEmptyLayout(show: Boolean) {
        val showEmptyLayoutCommand = ShowEmptyLayoutCommand(show)
        mViewCommands.beforeApply(showEmptyLayoutCommand)

        if (hasNotView()) return

        for (view in mViews) view.showEmptyLayout(show)

        mViewCommands.afterApply(showEmptyLayoutCommand)
    }

    /**
     * Like the other single-flag commands, a true queued while detached is replayed on its own
     * unless a false was also queued after it.
     */
    inner class ShowTopLoadingProgressCommand(val show: Boolean) :
        ViewCommand<DareListView>("showTopLoadingProgress", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DareListView) {
            view.showTopLoadingProgress(this.show)
        }
    }

    /**
     * Loading method from the base view, routed through the same queue; it returns before
     * afterApply when no view is attached.
     */
    override fun showTopLoadingProgress(show: Boolean) {
        val showTopLoadingProgressCommand = ShowTopLoadingProgressCommand(show)
        mViewCommands.beforeApply(showTopLoadingProgressCommand)

        if (hasNotView()) return

        for (view in mViews) view.showTopLoadingProgress(show)

        mViewCommands.afterApply(showTopLoadingProgressCommand)
    }

    /**
     * Another flag-only command; its own class and tag keep its entries apart from the top and
     * screen variants in the queue.
     */
    inner class ShowTransparentLoadingProgressCommand(val show: Boolean) :
        ViewCommand<DareListView>("showTransparentLoadingProgress", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DareListView) {
            view.showTransparentLoadingProgress(this.show)
        }
    }

    override fun showTransparentLoadingProgress(show: Boolean) {
        val showTransparentLoadingProgressCommand = ShowTransparentLoadingProgressCommand(show)
        mViewCommands.beforeApply(showTransparentLoadingProgressCommand)

        if (hasNotView()) return

        for (view in mViews) view.showTransparentLoadingProgress(show)

        mViewCommands.afterApply(showTransparentLoadingProgressCommand)
    }

    inner class ShowScreenLoadingProgressCommand(val show: Boolean) :
        ViewCommand<DareListView>("showScreenLoadingProgress", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DareListView) {
            view.showScreenLoadingProgress(this.show)
        }
    }

    override fun showScreenLoadingProgress(show: Boolean) {
        val showScreenLoadingProgressCommand = ShowScreenLoadingProgressCommand(show)
        mViewCommands.beforeApply(showScreenLoadingProgressCommand)

        if (hasNotView()) return

        for (view in mViews) view.showScreenLoadingProgress(show)

        mViewCommands.afterApply(showScreenLoadingProgressCommand)
    }

    /**
     * The error-message flag is handled the same way; a false call does not cancel an earlier
     * queued true, it is only applied after it.
     */
    inner class ShowScreenLoadingErrorMessageCommand(val show: Boolean) :
        ViewCommand<DareListView>("showScreenLoadingErrorMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DareListView) {
            view.showScreenLoadingErrorMessage(this.show)
        }
    }

    override fun showScreenLoadingErrorMessage(show: Boolean) {
        val showScreenLoadingErrorMessageCommand = ShowScreenLoadingErrorMessageCommand(show)
        mViewCommands.beforeApply(showScreenLoadingErrorMessageCommand)

        if (hasNotView()) return

        for (view in mViews) view.showScreenLoadingErrorMessage(show)

        mViewCommands.afterApply(showScreenLoadingErrorMessageCommand)
    }

    /**
     * Has no arguments; a keyboard hide requested while detached is still delivered once when a
     * view attaches.
     */
    inner class HideKeyboardCommand :
        ViewCommand<DareListView>("hideKeyboard", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DareListView) {
            view.hideKeyboard()
        }
    }

    override fun hideKeyboard() {
        val hideKeyboardCommand = HideKeyboardCommand()
        mViewCommands.beforeApply(hideKeyboardCommand)

        if (hasNotView()) return

        for (view in mViews) view.hideKeyboard()

        mViewCommands.afterApply(hideKeyboardCommand)
    }

    /**
     * Holds all nine dialog arguments, including the nullable title, the button titles and the
     * args map, so the replayed dialog gets the same values. The HashMap reference itself is
     * stored, so later edits to that map reach the view.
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
        ViewCommand<DareListView>("showDialogMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DareListView) {
            view.showDialogMessage(
            this.image,
            this.title,
            this.content,
            this.showCloseButton,
            this.cancelable,
            this.firstButtonTitle,
            this.secondButtonTitle,
            this.args,
            this.dialogTag
            )
        }
    }

    /**
     * The widest showDialogMessage overload. Its command uses the same tag string,
     * showDialogMessage, as the other overload commands, so only the command class tells them
     * apart.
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
        // Arguments go to the constructor in the same order as the command's properties, and apply
        // later passes them to the view in that order.
        val showDialogMessageCommand = ShowDialogMessageCommand(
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
        // Queued before the view check, as in every method here, so a dialog requested while
        // detached is shown once on attach.
        mViewCommands.beforeApply(showDialogMessageCommand)

        if (hasNotView()) return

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

        mViewCommands.afterApply(showDialogMessageCommand)
    }

    /**
     * Same fields as the nine-argument dialog, except that one nullable buttonTitle replaces the
     * two button titles.
     */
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
        ViewCommand<DareListView>("showOneButtonDialogMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DareListView) {
            view.showOneButtonDialogMessage(this.image, this.title, this.content, this.showCloseButton, this.cancelable, this.buttonTitle, this.args, this.dialogTag)
        }
    }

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
        val showOneButtonDialogMessageCommand = ShowOneButtonDialogMessageCommand(image, title, content, showCloseButton, cancelable, buttonTitle, args, dialogTag)
        mViewCommands.beforeApply(showOneButtonDialogMessageCommand)

        if (hasNotView()) return

        for (view in mViews) view.showOneButtonDialogMessage(image, title, content, showCloseButton, cancelable, buttonTitle, args, dialogTag)

        mViewCommands.afterApply(showOneButtonDialogMessageCommand)
    }

    /**
     * Field for field the same as the one-button command; only the view method and tag string
     * differ.
     */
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
        ViewCommand<DareListView>("showOneButtonRedDialogMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DareListView) {
            view.showOneButtonRedDialogMessage(this.image, this.title, this.content, this.showCloseButton, this.cancelable, this.buttonTitle, this.args, this.dialogTag)
        }
    }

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
        val showOneButtonRedDialogMessageCommand = ShowOneButtonRedDialogMessageCommand(image, title, content, showCloseButton, cancelable, buttonTitle, args, dialogTag)
        mViewCommands.beforeApply(showOneButtonRedDialogMessageCommand)

        if (hasNotView()) return

        for (view in mViews) view.showOneButtonRedDialogMessage(image, title, content, showCloseButton, cancelable, buttonTitle, args, dialogTag)

        mViewCommands.afterApply(showOneButtonRedDialogMessageCommand)
    }

    /**
     * The 1 suffix separates this command from the other showDialogMessage overload commands,
     * which pass the same tag string. It carries one DialogModel instead of separate fields.
     */
    inner class ShowDialogMessage1Command(val dialog: DialogModel) :
        ViewCommand<DareListView>("showDialogMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DareListView) {
            view.showDialogMessage(this.dialog)
        }
    }

    override fun showDialogMessage(dialog: DialogModel) {
        val showDialogMessage1Command = ShowDialogMessage1Command(dialog)
        mViewCommands.beforeApply(showDialogMessage1Command)

        if (hasNotView()) return

        for (view in mViews) view.showDialogMessage(dialog)

        mViewCommands.afterApply(showDialogMessage1Command)
    }

    /**
     * Stores the action lambda. Until the command is delivered and removed, the queue keeps the
     * lambda, and anything it captures, reachable.
     */
    inner class ShowBottomMessageCommand(
        val message: String,
        val isError: Boolean,
        val actionMessage: String?,
        val action: () -> Unit,
        val length: Int?
    ) :
        ViewCommand<DareListView>("showBottomMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DareListView) {
            view.showBottomMessage(this.message, this.isError, this.actionMessage, this.action, this.length)
        }
    }

    /**
     * length is nullable and forwarded unchanged, so null reaches the view as null and is not
     * replaced here.
     */
    override fun showBottomMessage(
        message: String,
        isError: Boolean,
        actionMessage: String?,
        action: () -> Unit,
        length: Int?
    ) {
        val showBottomMessageCommand = ShowBottomMessageCommand(message, isError, actionMessage, action, length)
        mViewCommands.beforeApply(showBottomMessageCommand)

        if (hasNotView()) return

        for (view in mViews) view.showBottomMessage(message, isError, actionMessage, action, length)

        mViewCommands.afterApply(showBottomMessageCommand)
    }

    /**
     * The title is nullable and passed through as is, so a null title is queued and replayed like
     * any other.
     */
    inner class SetTitleCommand(val title: String?) :
        ViewCommand<DareListView>("setTitle", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DareListView) {
            view.setTitle(this.title)
        }
    }

    override fun setTitle(title: String?) {
        val setTitleCommand = SetTitleCommand(title)
        mViewCommands.beforeApply(setTitleCommand)

        if (hasNotView()) return

        for (view in mViews) view.setTitle(title)

        mViewCommands.afterApply(setTitleCommand)
    }

    /**
     * logo is an Int forwarded unchanged; its value is not checked here.
     */
    inner class SetTitleLogoCommand(val logo: Int) :
        ViewCommand<DareListView>("setTitleLogo", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DareListView) {
            view.setTitleLogo(this.logo)
        }
    }

    override fun setTitleLogo(logo: Int) {
        val setTitleLogoCommand = SetTitleLogoCommand(logo)
        mViewCommands.beforeApply(setTitleLogoCommand)

        if (hasNotView()) return

        for (view in mViews) view.setTitleLogo(logo)

        mViewCommands.afterApply(setTitleLogoCommand)
    }

    /**
     * The tag property's getter is renamed with JvmName so that it does not clash with the getTag
     * accessor ViewCommand already has for the command's own tag string.
     */
    inner class ShowDialogMessage2Command(
        val title: String?,
        val description: String,
        @get:JvmName("getDialogTag")
        val tag: String
    ) :
        ViewCommand<DareListView>("showDialogMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DareListView) {
            view.showDialogMessage(this.title, this.description, this.tag)
        }
    }

    /**
     * Three-argument overload. Its tag parameter is the value handed to the view, separate from
     * the ViewCommand tag string set in the command's constructor.
     */
    override fun showDialogMessage(title: String?, description: String, tag: String) {
        val showDialogMessageCommand = ShowDialogMessage2Command(title, description, tag)
        mViewCommands.beforeApply(showDialogMessageCommand)

        if (hasNotView()) return

        for (view in mViews) view.showDialogMessage(title, description, tag)

        mViewCommands.afterApply(showDialogMessageCommand)
    }

    /**
     * Adds cancelable and buttonTitle to the three-argument form and renames the tag getter with
     * JvmName for the same reason.
     */
    inner class ShowDialogMessage3Command(
        val title: String?,
        val description: String,
        val cancelable: Boolean,
        val buttonTitle: String?,
        @get:JvmName("getDialogTag")
        val tag: String
    ) :
        ViewCommand<DareListView>("showDialogMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DareListView) {
            view.showDialogMessage(this.title, this.description, this.cancelable, this.buttonTitle, this.tag)
        }
    }

    override fun showDialogMessage(title: String?, description: String, cancelable: Boolean, buttonTitle: String?, tag: String) {
        val showDialogMessage3Command = ShowDialogMessage3Command(title, description, cancelable, buttonTitle, tag)
        mViewCommands.beforeApply(showDialogMessage3Command)

        if (hasNotView()) return

        for (view in mViews) view.showDialogMessage(title, description, cancelable, buttonTitle, tag)

        mViewCommands.afterApply(showDialogMessage3Command)
    }

    /**
     * Keeps the dare model and its list position. position is forwarded as is, with no range test
     * here.
     */
    inner class ShowChallengeAcceptAgreementWithDollarDialogCommand(
        val dare: DareModel,
        val position: Int
    ) :
        ViewCommand<DareListView>("showChallengeAcceptAgreementWithDollarDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DareListView) {
            view.showChallengeAcceptAgreementWithDollarDialog(this.dare, this.position)
        }
    }

    override fun showChallengeAcceptAgreementWithDollarDialog(dare: DareModel, position: Int) {
        val showChallengeAcceptAgreementWithDollarDialogCommand = ShowChallengeAcceptAgreementWithDollarDialogCommand(dare, position)
        mViewCommands.beforeApply(showChallengeAcceptAgreementWithDollarDialogCommand)

        if (hasNotView()) return

        for (view in mViews) view.showChallengeAcceptAgreementWithDollarDialog(dare, position)

        mViewCommands.afterApply(showChallengeAcceptAgreementWithDollarDialogCommand)
    }

    /**
     * Mirrors the dollar variant, with a different target method and tag.
     */
    inner class ShowChallengeAcceptAgreementWithGoldDialogCommand(
        val dare: DareModel,
        val position: Int
    ) :
        ViewCommand<DareListView>("showChallengeAcceptAgreementWithGoldDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DareListView) {
            view.showChallengeAcceptAgreementWithGoldDialog(this.dare, this.position)
        }
    }

    override fun showChallengeAcceptAgreementWithGoldDialog(dare: DareModel, position: Int) {
        val showChallengeAcceptAgreementWithGoldDialogCommand = ShowChallengeAcceptAgreementWithGoldDialogCommand(dare, position)
        mViewCommands.beforeApply(showChallengeAcceptAgreementWithGoldDialogCommand)

        if (hasNotView()) return

        for (view in mViews) view.showChallengeAcceptAgreementWithGoldDialog(dare, position)

        mViewCommands.afterApply(showChallengeAcceptAgreementWithGoldDialogCommand)
    }

    /**
     * Two-argument form of onDareStatusChanged. It and the one-argument form below share the tag
     * string onDareStatusChanged and differ only by class.
     */
    inner class OnDareStatusChangedCommand(
        val dare: Challenge,
        val position: Int
    ) :
        ViewCommand<DareListView>("onDareStatusChanged", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DareListView) {
            view.onDareStatusChanged(this.dare, this.position)
        }
    }

    override fun onDareStatusChanged(dare: Challenge, position: Int) {
        val onDareStatusChangedCommand = OnDareStatusChangedCommand(dare, position)
        mViewCommands.beforeApply(onDareStatusChangedCommand)

        if (hasNotView()) return

        for (view in mViews) view.onDareStatusChanged(dare, position)

        mViewCommands.afterApply(onDareStatusChangedCommand)
    }

    /**
     * The 1 suffix marks the single-argument overload, which carries only the challenge.
     */
    inner class OnDareStatusChanged1Command(
        val dare: Challenge
    ) :
        ViewCommand<DareListView>("onDareStatusChanged", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DareListView) {
            view.onDareStatusChanged(this.dare)
        }
    }

    override fun onDareStatusChanged(dare: Challenge) {
        val onDareStatusChanged1Command = OnDareStatusChanged1Command(dare)
        mViewCommands.beforeApply(onDareStatusChanged1Command)

        if (hasNotView()) return

        for (view in mViews) view.onDareStatusChanged(dare)

        mViewCommands.afterApply(onDareStatusChanged1Command)
    }

    /**
     * Keeps both ids, so the replayed screen receives the same challenge and proof pair.
     */
    inner class ShowMultiplayerChallengeAcceptedScreenCommand(
        val challengeId: String,
        val proofId: String
    ) :
        ViewCommand<DareListView>("showMultiplayerChallengeAcceptedScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DareListView) {
            view.showMultiplayerChallengeAcceptedScreen(this.challengeId, this.proofId)
        }
    }

    override fun showMultiplayerChallengeAcceptedScreen(challengeId: String, proofId: String) {
        val showMultiplayerChallengeAcceptedScreenCommand = ShowMultiplayerChallengeAcceptedScreenCommand(challengeId, proofId)
        mViewCommands.beforeApply(showMultiplayerChallengeAcceptedScreenCommand)

        if (hasNotView()) return

        for (view in mViews) view.showMultiplayerChallengeAcceptedScreen(challengeId, proofId)

        mViewCommands.afterApply(showMultiplayerChallengeAcceptedScreenCommand)
    }

    /**
     * Holds one id string, forwarded unchanged to showInAppDolarBuy.
     */
    inner class ShowInAppDolarBuyCommand(
        val id: String
    ) :
        ViewCommand<DareListView>("showInAppDolarBuy", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DareListView) {
            view.showInAppDolarBuy(this.id)
        }
    }

    /**
     * A call made while detached is shown once on attach, and not again after it has been
     * delivered.
     */
    override fun showInAppDolarBuy(id: String) {
        val showInAppDolarBuyCommand = ShowInAppDolarBuyCommand(id)
        mViewCommands.beforeApply(showInAppDolarBuyCommand)

        if (hasNotView()) return

        for (view in mViews) view.showInAppDolarBuy(id)

        mViewCommands.afterApply(showInAppDolarBuyCommand)
    }

    inner class ShowDareCreatedScreenCommand(
        val dareId: String,
        val dareDescription: String
    ) :
        ViewCommand<DareListView>("showDareCreatedScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DareListView) {
            view.showDareCreatedScreen(this.dareId, this.dareDescription)
        }
    }

    override fun showDareCreatedScreen(dareId: String, dareDescription: String) {
        val showDareCreatedScreenCommand = ShowDareCreatedScreenCommand(dareId, dareDescription)
        mViewCommands.beforeApply(showDareCreatedScreenCommand)

        if (hasNotView()) return

        for (view in mViews) view.showDareCreatedScreen(dareId, dareDescription)

        mViewCommands.afterApply(showDareCreatedScreenCommand)
    }

    /**
     * The approver flag travels with the id and description, so the replayed call gets the same
     * three values.
     */
    inner class ShowDareAcceptedScreenCommand(
        val dareId: String,
        val dareDescription: String,
        val currentUserIsAprover: Boolean
    ) :
        ViewCommand<DareListView>("showDareAcceptedScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DareListView) {
            view.showDareAcceptedScreen(this.dareId, this.dareDescription, this.currentUserIsAprover)
        }
    }

    override fun showDareAcceptedScreen(dareId: String, dareDescription: String, currentUserIsAprover: Boolean) {
        val showDareAcceptedScreenCommand = ShowDareAcceptedScreenCommand(dareId, dareDescription, currentUserIsAprover)
        mViewCommands.beforeApply(showDareAcceptedScreenCommand)

        if (hasNotView()) return

        for (view in mViews) view.showDareAcceptedScreen(dareId, dareDescription, currentUserIsAprover)

        mViewCommands.afterApply(showDareAcceptedScreenCommand)
    }

    inner class ShowVideoUploadedScreenCommand(
        val dareId: String
    ) :
        ViewCommand<DareListView>("showVideoUploadedScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DareListView) {
            view.showVideoUploadedScreen(this.dareId)
        }
    }

    /**
     * Same sequence for the upload screen; with no view attached, the dareId waits in the queued
     * command.
     */
    override fun showVideoUploadedScreen(dareId: String) {
        val showVideoUploadedScreenCommand = ShowVideoUploadedScreenCommand(dareId)
        mViewCommands.beforeApply(showVideoUploadedScreenCommand)

        if (hasNotView()) return

        for (view in mViews) view.showVideoUploadedScreen(dareId)

        // Last step of the shared sequence. Without it, the strategy would keep the command and
        // replay the upload screen on the next attach.
        mViewCommands.afterApply(showVideoUploadedScreenCommand)
    }
}
