/*
 * Records each call on OpenChallengesMultiplayerView as a command object and forwards it to every
 * attached view, so a view that attaches later can catch up from the queue. Each override builds
 * its own inner command, passes it to viewCommands.beforeApply, and returns early if no view is
 * attached. Otherwise it calls the same method on each view, then afterApply. Every command uses
 * OneExecutionStateStrategy, which drops it once delivered, except SetJoinButtonCommand, whose
 * AddToEndStrategy keeps it queued.
 */
package com.fenrero.fenrero.features.openchallenges.presentation

import com.fenrero.fenrero.data.model.DialogModel
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerChallengeModel
import com.fenrero.fenrero.features.challenge.domain.model.BetType

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

// Moxy locates the view state by this generated class name
class `OpenChallengesMultiplayerView$$State` : MvpViewState<OpenChallengesMultiplayerView>(),
    OpenChallengesMultiplayerView {
    /**
     * Getter-only properties, so the inherited viewCommands queue and views set are read again on
     * each access rather than cached in a field.
     */
    private val mViewCommands get() = viewCommands
    private val mViews get() = views

    /**
     * The command keeps a reference to dataList itself, so if no view is attached, that same list
     * object is what a later-attaching view receives.
     */
    override fun showDataList(
        dataList: List<MultiplayerChallengeModel>,
        updateCurrentList: Boolean,
        topLoading: Boolean
    ) {
        val command =
            ShowDataListCommand(
                dataList,
                updateCurrentList,
                topLoading
            )
        // The strategy handles the command before any view does; OneExecutionStateStrategy appends
        // it to the queue here, which is what lets it outlive the early return below.
        mViewCommands.beforeApply(command)
        // With no view attached, the command stays queued and afterApply is skipped. For example,
        // showDataList(list, false, true) made while the screen is detached is applied when a view
        // attaches, and only then removed.
        if (hasNotView()) {
            return
        }

        // Live delivery calls the view method directly with the original arguments; the command
        // object's apply is used only when the queue is replayed.
        for (view in mViews) {
            view.showDataList(dataList, updateCurrentList, topLoading)
        }

        // For a one-execution command this removes the command that was just delivered, so a view
        // attaching afterwards does not get the same list a second time.
        mViewCommands.afterApply(command)
    }

    /**
     * Queued toggles do not cancel each other: if true and then false are sent while detached,
     * both stay queued in call order and both are applied on attach.
     */
    override fun showEmptyLayout(show: Boolean) {
        val command =
            ShowEmptyLayoutCommand(
                show
            )
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showEmptyLayout(show)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Same flow as the other toggles; the boolean is stored in the command so that a view
     * attaching later gets the same value.
     */
    override fun showTopLoadingProgress(show: Boolean) {
        val command =
            ShowTopLoadingProgressCommand(
                show
            )
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showTopLoadingProgress(show)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The transparent-overlay progress flag follows the same queue-then-deliver path and is
     * removed from the queue once applied.
     */
    override fun showTransparentLoadingProgress(show: Boolean) {
        val command =
            ShowTransparentLoadingProgressCommand(
                show
            )
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showTransparentLoadingProgress(show)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The full-screen loading flag is queued when no view is attached and removed right after it
     * reaches the attached views.
     */
    override fun showScreenLoadingProgress(show: Boolean) {
        val command =
            ShowScreenLoadingProgressCommand(
                show
            )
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
     * The error-message flag is delivered to all attached views; the view decides how show maps to
     * visibility.
     */
    override fun showScreenLoadingErrorMessage(show: Boolean) {
        val command =
            ShowScreenLoadingErrorMessageCommand(
                show
            )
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
     * Takes no arguments, so its command has an empty constructor; a hide request made while
     * detached waits in the queue like any other.
     */
    override fun hideKeyboard() {
        val command =
            HideKeyboardCommand()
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
     * The nine-argument dialog; title, both button titles and args may be null and are passed
     * through unchanged. The args map is held by reference in the command until it is delivered.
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
        val command =
            ShowDialogMessageCommand(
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

        for (view in mViews) {
            view.showDialogMessage(image, title, content, showCloseButton, cancelable, firstButtonTitle, secondButtonTitle, args, dialogTag)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Same path as the two-button dialog but with one nullable buttonTitle; dialogTag is passed on
     * untouched so that the view can tell dialogs apart.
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
        val command =
            ShowOneButtonDialogMessageCommand(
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
     * Its arguments match the one-button dialog exactly; only the view method called, and the
     * command class, differ.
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
        val command =
            ShowOneButtonRedDialogMessageCommand(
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
            view.showOneButtonRedDialogMessage(image, title, content, showCloseButton, cancelable, buttonTitle, args, dialogTag)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The DialogModel overload; Kotlin overloads need distinct command class names, hence the
     * numeric suffix on ShowDialogMessage1Command.
     */
    override fun showDialogMessage(dialog: DialogModel) {
        val command =
            ShowDialogMessage1Command(
                dialog
            )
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
     * The action lambda is captured in the command, so while queued it keeps alive whatever it
     * closes over until a view attaches and the command is delivered and dropped.
     */
    override fun showBottomMessage(
        message: String,
        isError: Boolean,
        actionMessage: String?,
        action: () -> Unit,
        length: Int?
    ) {
        val command =
            ShowBottomMessageCommand(
                message,
                isError,
                actionMessage,
                action,
                length
            )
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
     * A null title is forwarded as null, both live and on replay.
     */
    override fun setTitle(title: String?) {
        val command =
            SetTitleCommand(
                title
            )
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
     * The logo is forwarded as the raw Int the caller passed in.
     */
    override fun setTitleLogo(logo: Int) {
        val command =
            SetTitleLogoCommand(
                logo
            )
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
     * The three-argument dialog overload, built as ShowDialogMessage2Command; tag reaches the view
     * unchanged.
     */
    override fun showDialogMessage(title: String?, description: String, tag: String) {
        val command =
            ShowDialogMessage2Command(
                title,
                description,
                tag
            )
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
     * The five-argument dialog overload, built as ShowDialogMessage3Command; cancelable and the
     * nullable buttonTitle go with it.
     */
    override fun showDialogMessage(
        title: String?,
        description: String,
        cancelable: Boolean,
        buttonTitle: String?,
        tag: String
    ) {
        val command =
            ShowDialogMessage3Command(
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

        for (view in mViews) {
            view.showDialogMessage(title, description, cancelable, buttonTitle, tag)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * A navigation request made while detached is not lost: it is queued, opens the detail screen
     * when a view next attaches, and is then removed.
     */
    override fun showChallengeDetailScreen(challengeId: String) {
        val command =
            ShowChallengeDetailScreenCommand(
                challengeId
            )
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showChallengeDetailScreen(challengeId)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The accept-progress flag goes through the same one-shot queue as the other progress toggles.
     */
    override fun showAcceptChallengeProgress(show: Boolean) {
        val command =
            ShowAcceptChallengeProgressCommand(
                show
            )
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showAcceptChallengeProgress(show)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The index is stored as given; for example, showCardByIndex(2) sent while detached is
     * replayed with 2, and any bounds checking is left to the view.
     */
    override fun showCardByIndex(index: Int) {
        val command =
            ShowCardByIndexCommand(
                index
            )
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showCardByIndex(index)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The full-screen progress flag is delivered once to each attached view, or queued until one
     * attaches.
     */
    override fun showFullScreenProgress(show: Boolean) {
        val command =
            ShowFullScreenProgressCommand(
                show
            )
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showFullScreenProgress(show)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Because AddToEndStrategy leaves the command queued after afterApply, two calls leave two
     * commands, and both are applied in call order to every view that attaches later.
     */
    override fun setJoinButton(reward: String, betType: BetType) {
        val command =
            SetJoinButtonCommand(reward, betType)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.setJoinButton(reward, betType)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The challenge model and its list position travel together in one command, so the dialog on
     * replay refers to the same entry that was passed in.
     */
    override fun showChallengeAcceptAgreementWithDollarDialog(challenge: MultiplayerChallengeModel, position: Int) {
        val command =
            ShowChallengeAcceptAgreementWithDollarDialogCommand(challenge, position)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showChallengeAcceptAgreementWithDollarDialog(challenge, position)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The id is passed straight through to the view's purchase flow; while no view is attached,
     * the request waits in the queue.
     */
    override fun showInAppDolarBuy(id: String) {
        val command =
            ShowInAppDolarBuyCommand(
                id
            )
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showInAppDolarBuy(id)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Both ids are required and non-null; they are stored together so that the accepted screen
     * opens with a matching pair.
     */
    override fun showChallengeAcceptedScreen(
        challengeId: String,
        proofId: String
    ) {
        val command =
            ShowChallengeAcceptedScreenCommand(
                challengeId,
                proofId
            )
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showChallengeAcceptedScreen(challengeId, proofId)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * This navigation request is queued until a view attaches and then removed.
     */
    override fun showVideoUploadedScreen(challengeId: String) {
        val command =
            ShowVideoUploadedScreenCommand(
                challengeId
            )
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showVideoUploadedScreen(challengeId)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Holds the showDataList arguments so apply can replay them on attach. The first
     * super-constructor argument is the command tag and the second the strategy class the queue
     * uses.
     */
    inner class ShowDataListCommand(
        val dataList: List<MultiplayerChallengeModel>,
        val updateCurrentList: Boolean,
        val topLoading: Boolean
    ) : ViewCommand<OpenChallengesMultiplayerView>(
        "showDataList",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: OpenChallengesMultiplayerView) {
            view.showDataList(dataList, updateCurrentList, topLoading)
        }
    }
    /**
     * Stores one flag; on replay, apply calls showEmptyLayout with it.
     */
    inner class ShowEmptyLayoutCommand(
        val show: Boolean
    ) : ViewCommand<OpenChallengesMultiplayerView>(
        "showEmptyLayout",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: OpenChallengesMultiplayerView) {
            view.showEmptyLayout(show)
        }
    }
    /**
     * Replays the top-loading flag; the queue drops it after it is applied, as
     * OneExecutionStateStrategy does.
     */
    inner class ShowTopLoadingProgressCommand(
        val show: Boolean
    ) : ViewCommand<OpenChallengesMultiplayerView>(
        "showTopLoadingProgress",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: OpenChallengesMultiplayerView) {
            view.showTopLoadingProgress(show)
        }
    }
    /**
     * Replays the transparent-progress flag on attach.
     */
    inner class ShowTransparentLoadingProgressCommand(
        val show: Boolean
    ) : ViewCommand<OpenChallengesMultiplayerView>(
        "showTransparentLoadingProgress",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: OpenChallengesMultiplayerView) {
            view.showTransparentLoadingProgress(show)
        }
    }
    /**
     * Replays the screen-loading flag on attach.
     */
    inner class ShowScreenLoadingProgressCommand(
        val show: Boolean
    ) : ViewCommand<OpenChallengesMultiplayerView>(
        "showScreenLoadingProgress",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: OpenChallengesMultiplayerView) {
            view.showScreenLoadingProgress(show)
        }
    }
    /**
     * Replays the error-message flag on attach.
     */
    inner class ShowScreenLoadingErrorMessageCommand(
        val show: Boolean
    ) : ViewCommand<OpenChallengesMultiplayerView>(
        "showScreenLoadingErrorMessage",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: OpenChallengesMultiplayerView) {
            view.showScreenLoadingErrorMessage(show)
        }
    }
    /**
     * An object declaration is not possible here, since inner classes need the enclosing view
     * state; it has no fields to replay.
     */
    inner class HideKeyboardCommand : ViewCommand<OpenChallengesMultiplayerView>(
        "hideKeyboard",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: OpenChallengesMultiplayerView) {
            view.hideKeyboard()
        }
    }
    /**
     * Keeps all nine dialog arguments, including the nullable ones, in parameter order for apply.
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
    ) : ViewCommand<OpenChallengesMultiplayerView>(
        "showDialogMessage",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: OpenChallengesMultiplayerView) {
            view.showDialogMessage(image, title, content, showCloseButton, cancelable, firstButtonTitle, secondButtonTitle, args, dialogTag)
        }
    }
    /**
     * The one-button dialog arguments in the same order as the view method.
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
    ) : ViewCommand<OpenChallengesMultiplayerView>(
        "showOneButtonDialogMessage",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: OpenChallengesMultiplayerView) {
            view.showOneButtonDialogMessage(image, title, content, showCloseButton, cancelable, buttonTitle, args, dialogTag)
        }
    }
    /**
     * Same fields as ShowOneButtonDialogMessageCommand; apply calls the red variant instead.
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
    ) : ViewCommand<OpenChallengesMultiplayerView>(
        "showOneButtonRedDialogMessage",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: OpenChallengesMultiplayerView) {
            view.showOneButtonRedDialogMessage(image, title, content, showCloseButton, cancelable, buttonTitle, args, dialogTag)
        }
    }
    /**
     * Uses the same "showDialogMessage" tag as the other dialog overload commands.
     * OneExecutionStateStrategy does not look at the tag, so the shared name has no effect on
     * queue handling.
     */
    inner class ShowDialogMessage1Command(
        val dialog: DialogModel
    ) : ViewCommand<OpenChallengesMultiplayerView>(
        "showDialogMessage",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: OpenChallengesMultiplayerView) {
            view.showDialogMessage(dialog)
        }
    }
    /**
     * Holds the action lambda along with the message fields; it is invoked only by the view, never
     * by the command.
     */
    inner class ShowBottomMessageCommand(
        val message: String,
        val isError: Boolean,
        val actionMessage: String?,
        val action: () -> Unit,
        val length: Int?
    ) : ViewCommand<OpenChallengesMultiplayerView>(
        "showBottomMessage",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: OpenChallengesMultiplayerView) {
            view.showBottomMessage(message, isError, actionMessage, action, length)
        }
    }
    /**
     * Replays a possibly null title.
     */
    inner class SetTitleCommand(
        val title: String?
    ) : ViewCommand<OpenChallengesMultiplayerView>(
        "setTitle",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: OpenChallengesMultiplayerView) {
            view.setTitle(title)
        }
    }
    /**
     * Replays the logo Int.
     */
    inner class SetTitleLogoCommand(
        val logo: Int
    ) : ViewCommand<OpenChallengesMultiplayerView>(
        "setTitleLogo",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: OpenChallengesMultiplayerView) {
            view.setTitleLogo(logo)
        }
    }
    /**
     * The JvmName renames the Kotlin getter for tag so that it does not clash with ViewCommand's
     * own getTag(), which returns "showDialogMessage".
     */
    inner class ShowDialogMessage2Command(
        val title: String?,
        val description: String,
        @get:JvmName("getDialogTag")
        val tag: String
    ) : ViewCommand<OpenChallengesMultiplayerView>(
        "showDialogMessage",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: OpenChallengesMultiplayerView) {
            view.showDialogMessage(title, description, tag)
        }
    }
    /**
     * Uses the same getter rename as ShowDialogMessage2Command, for the same clash with the base
     * getTag().
     */
    inner class ShowDialogMessage3Command(
        val title: String?,
        val description: String,
        val cancelable: Boolean,
        val buttonTitle: String?,
        @get:JvmName("getDialogTag")
        val tag: String
    ) : ViewCommand<OpenChallengesMultiplayerView>(
        "showDialogMessage",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: OpenChallengesMultiplayerView) {
            view.showDialogMessage(title, description, cancelable, buttonTitle, tag)
        }
    }
    /**
     * Replays navigation to the challenge detail screen for the stored id.
     */
    inner class ShowChallengeDetailScreenCommand(
        val challengeId: String
    ) : ViewCommand<OpenChallengesMultiplayerView>(
        "showChallengeDetailScreen",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: OpenChallengesMultiplayerView) {
            view.showChallengeDetailScreen(challengeId)
        }
    }

    /**
     * Replays the accept-progress flag.
     */
    inner class ShowAcceptChallengeProgressCommand(
        val show: Boolean
    ) : ViewCommand<OpenChallengesMultiplayerView>(
        "showAcceptChallengeProgress",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: OpenChallengesMultiplayerView) {
            view.showAcceptChallengeProgress(show)
        }
    }

    /**
     * Replays the stored card index as is.
     */
    inner class ShowCardByIndexCommand(
        val index: Int
    ) : ViewCommand<OpenChallengesMultiplayerView>(
        "showCardByIndex",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: OpenChallengesMultiplayerView) {
            view.showCardByIndex(index)
        }
    }

    /**
     * Replays the full-screen progress flag.
     */
    inner class ShowFullScreenProgressCommand(
        val show: Boolean
    ) : ViewCommand<OpenChallengesMultiplayerView>(
        "showFullScreenProgress",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: OpenChallengesMultiplayerView) {
            view.showFullScreenProgress(show)
        }
    }

    /**
     * Mirrors the AddToEndStrategy annotation on setJoinButton in the view interface; this
     * strategy class is the one the queue applies.
     */
    inner class SetJoinButtonCommand(
        val reward: String,
        val betType: BetType
    ) : ViewCommand<OpenChallengesMultiplayerView>(
        "setJoinButton",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: OpenChallengesMultiplayerView) {
            view.setJoinButton(reward, betType)
        }
    }

    /**
     * Replays the dialog with the original model reference and position.
     */
    inner class ShowChallengeAcceptAgreementWithDollarDialogCommand(
        val challenge: MultiplayerChallengeModel,
        val position: Int
    ) : ViewCommand<OpenChallengesMultiplayerView>(
        "showChallengeAcceptAgreementWithDollarDialog",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: OpenChallengesMultiplayerView) {
            view.showChallengeAcceptAgreementWithDollarDialog(challenge, position)
        }
    }

    /**
     * Replays the purchase request for the stored id.
     */
    inner class ShowInAppDolarBuyCommand(
        val id: String
    ) : ViewCommand<OpenChallengesMultiplayerView>(
        "showInAppDolarBuy",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: OpenChallengesMultiplayerView) {
            view.showInAppDolarBuy(id)
        }
    }

    /**
     * Replays the accepted-screen navigation with both stored ids.
     */
    inner class ShowChallengeAcceptedScreenCommand(
        val challengeId: String,
        val proofId: String
    ) : ViewCommand<OpenChallengesMultiplayerView>(
        "showChallengeAcceptedScreen",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: OpenChallengesMultiplayerView) {
            view.showChallengeAcceptedScreen(challengeId, proofId)
        }
    }

    /**
     * Replays the video-uploaded navigation for the stored challenge id.
     */
    inner class ShowVideoUploadedScreenCommand(
        val challengeId: String
    ) : ViewCommand<OpenChallengesMultiplayerView>(
        "showVideoUploadedScreen",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: OpenChallengesMultiplayerView) {
            view.showVideoUploadedScreen(challengeId)
        }
    }
}
