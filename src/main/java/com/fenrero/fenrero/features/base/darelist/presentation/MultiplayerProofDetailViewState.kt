/*
 * Sits between a presenter and the attached MultiplayerProofDetailView instances, turning every
 * view call into a ViewCommand object before it reaches any screen. Each override builds its
 * command and lets the command queue record it through beforeApply. It then forwards the call to
 * every attached view and calls afterApply, so the one-execution strategy removes the command
 * again. When no view is attached, the method returns after beforeApply and the command stays
 * queued, so Moxy can replay it through the command's apply once a view attaches. The nested
 * command classes only hold the arguments and reissue the same view call in apply.
 */
package com.fenrero.fenrero.features.base.darelist.presentation

import com.fenrero.fenrero.data.model.DialogModel
import com.fenrero.fenrero.features.base.darelist.domain.Challenge
import com.fenrero.fenrero.features.base.darelist.domain.CommentModel
import com.fenrero.fenrero.features.base.darelist.domain.DareModel
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerChallenge
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.OneExecutionStateStrategy

// Moxy resolves the view state by this exact class name
class `MultiplayerProofDetailView$$State` : MvpViewState<MultiplayerProofDetailView>(),
    MultiplayerProofDetailView {
    /**
     * Short alias for the command queue inherited from MvpViewState; as a getter it reads the
     * inherited value on each access rather than capturing it once.
     */
    private val mViewCommands get() = viewCommands
    /**
     * The inherited set can hold several views at once, which is why every method below loops
     * instead of calling a single view.
     */
    private val mViews get() = views

    /**
     * Every override in this class repeats the same four steps. The order matters: beforeApply
     * must queue the command before the early return, or a call made while detached would be lost
     * entirely.
     */
    override fun showTopInfo(challenge: MultiplayerChallenge) {
        val command =
            ShowTopInfoCommand(
                challenge
            )
        // With the one-execution strategy this appends the command to the end of the pending
        // queue, so calls made while detached keep their original order.
        mViewCommands.beforeApply(command)
        // Skipping afterApply here is what keeps the command queued. For example, showTopInfo
        // called while the screen is detached stays pending and is later delivered once through
        // ShowTopInfoCommand.apply when a view attaches.
        if (hasNotView()) return
        // Each attached view gets the direct call with the same arguments; the command object is
        // not used for this live delivery.
        for (view in mViews) {
            view.showTopInfo(challenge)
        }
        // Runs only after every view has received the call and, under the one-execution strategy,
        // removes the command so a view attaching later never sees it again.
        mViewCommands.afterApply(command)
    }

    override fun showHeaderInfo(challenge: MultiplayerChallenge) {
        val command =
            ShowHeaderInfoCommand(
                challenge
            )
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.showHeaderInfo(challenge)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Worked case: two showComments calls while detached, first with isRefresh true and then
     * false, leave two ShowCommentsCommand entries. They are replayed in that order on attach and
     * are not merged into one.
     */
    override fun showComments(comments: List<CommentModel>, isRefresh: Boolean) {
        val command =
            ShowCommentsCommand(
                comments,
                isRefresh
            )
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.showComments(comments, isRefresh)
        }
        mViewCommands.afterApply(command)
    }

    override fun showEmptyCommentsMessage(show: Boolean) {
        val command =
            ShowEmptyCommentsMessageCommand(
                show
            )
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.showEmptyCommentsMessage(show)
        }
        mViewCommands.afterApply(command)
    }

    override fun showAddingCommentProgress(show: Boolean) {
        val command =
            ShowAddingCommentProgressCommand(
                show
            )
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.showAddingCommentProgress(show)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Commands without arguments still get a fresh instance per call, so three scroll requests
     * made while detached stay queued as three entries and replay three times.
     */
    override fun scrollToTopComment() {
        val command =
            ScrollToTopCommentCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.scrollToTopComment()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * A null avatar is stored in the command and passed on unchanged; this class applies no
     * default.
     */
    override fun setCurrentUserAvatar(avatar: String?) {
        val command =
            SetCurrentUserAvatarCommand(
                avatar
            )
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.setCurrentUserAvatar(avatar)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Clearing the input follows the same rule: if the view is gone when the comment is sent, the
     * clear still happens once on the next attach.
     */
    override fun clearCommentInputField() {
        val command =
            ClearCommentInputFieldCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.clearCommentInputField()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * The voting buttons receive the whole MultiplayerChallenge, and the queued command holds that
     * same reference until it is replayed.
     */
    override fun showVotingButtons(challenge: MultiplayerChallenge) {
        val command =
            ShowVotingButtonsCommand(
                challenge
            )
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.showVotingButtons(challenge)
        }
        mViewCommands.afterApply(command)
    }

    override fun showWatchAllVideosActionButton(challenge: MultiplayerChallenge) {
        val command =
            ShowWatchAllVideosActionButtonCommand(
                challenge
            )
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.showWatchAllVideosActionButton(challenge)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * From here on the overrides implement calls declared in BaseDareView. They follow the same
     * queue-then-deliver steps and are typed to this view, so their commands are only replayed on
     * a MultiplayerProofDetailView.
     */
    override fun showChallengeAcceptAgreementWithDollarDialog(dare: DareModel, position: Int) {
        val command =
            ShowChallengeAcceptAgreementWithDollarDialogCommand(
                dare,
                position
            )
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.showChallengeAcceptAgreementWithDollarDialog(dare, position)
        }
        mViewCommands.afterApply(command)
    }

    override fun showChallengeAcceptAgreementWithGoldDialog(dare: DareModel, position: Int) {
        val command =
            ShowChallengeAcceptAgreementWithGoldDialogCommand(
                dare,
                position
            )
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.showChallengeAcceptAgreementWithGoldDialog(dare, position)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * The two onDareStatusChanged overloads need separate command classes,
     * OnDareStatusChangedCommand and OnDareStatusChanged1Command, because each replays a different
     * overload; both carry the same tag string.
     */
    override fun onDareStatusChanged(dare: Challenge, position: Int) {
        val command =
            OnDareStatusChangedCommand(
                dare,
                position
            )
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.onDareStatusChanged(dare, position)
        }
        mViewCommands.afterApply(command)
    }

    override fun onDareStatusChanged(dare: Challenge) {
        val command =
            OnDareStatusChanged1Command(
                dare
            )
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.onDareStatusChanged(dare)
        }
        mViewCommands.afterApply(command)
    }

    override fun showMultiplayerChallengeAcceptedScreen(challengeId: String, proofId: String) {
        val command =
            ShowMultiplayerChallengeAcceptedScreenCommand(
                challengeId,
                proofId
            )
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.showMultiplayerChallengeAcceptedScreen(challengeId, proofId)
        }
        mViewCommands.afterApply(command)
    }

    override fun showInAppDolarBuy(id: String) {
        val command =
            ShowInAppDolarBuyCommand(
                id
            )
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.showInAppDolarBuy(id)
        }
        mViewCommands.afterApply(command)
    }

    override fun showDareCreatedScreen(dareId: String, dareDescription: String) {
        val command =
            ShowDareCreatedScreenCommand(
                dareId,
                dareDescription
            )
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.showDareCreatedScreen(dareId, dareDescription)
        }
        mViewCommands.afterApply(command)
    }

    override fun showDareAcceptedScreen(
        dareId: String,
        dareDescription: String,
        currentUserIsAprover: Boolean
    ) {
        val command =
            ShowDareAcceptedScreenCommand(
                dareId,
                dareDescription,
                currentUserIsAprover
            )
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.showDareAcceptedScreen(dareId, dareDescription, currentUserIsAprover)
        }
        mViewCommands.afterApply(command)
    }

    override fun showVideoUploadedScreen(dareId: String) {
        val command =
            ShowVideoUploadedScreenCommand(
                dareId
            )
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.showVideoUploadedScreen(dareId)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Progress visibility is replayed as plain flags. So show true followed by show false while
     * detached reaches the view as both calls in sequence, ending hidden.
     */
    override fun showScreenLoadingProgress(show: Boolean) {
        val command =
            ShowScreenLoadingProgressCommand(
                show
            )
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.showScreenLoadingProgress(show)
        }
        mViewCommands.afterApply(command)
    }

    override fun showScreenLoadingErrorMessage(show: Boolean) {
        val command =
            ShowScreenLoadingErrorMessageCommand(
                show
            )
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.showScreenLoadingErrorMessage(show)
        }
        mViewCommands.afterApply(command)
    }

    override fun hideKeyboard() {
        val command =
            HideKeyboardCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.hideKeyboard()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Arguments are stored in the command field by field. args is kept as the same HashMap
     * reference, so changes made to that map before a queued command replays are what the view
     * sees.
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
        mViewCommands.afterApply(command)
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
        if (hasNotView()) return
        for (view in mViews) {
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
        mViewCommands.afterApply(command)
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
        if (hasNotView()) return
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
     * Four overloads of showDialogMessage exist; the numeric suffixes 1, 2 and 3 on their command
     * classes only keep the Kotlin class names distinct.
     */
    override fun showDialogMessage(dialog: DialogModel) {
        val command =
            ShowDialogMessage1Command(
                dialog
            )
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.showDialogMessage(dialog)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * The action lambda is held inside the queued command until delivery, so anything it captures
     * stays reachable while the screen is detached.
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
        if (hasNotView()) return
        for (view in mViews) {
            view.showBottomMessage(message, isError, actionMessage, action, length)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * A null title is queued and forwarded as null; no substitution happens in this class.
     */
    override fun setTitle(title: String?) {
        val command =
            SetTitleCommand(
                title
            )
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.setTitle(title)
        }
        mViewCommands.afterApply(command)
    }

    override fun setTitleLogo(logo: Int) {
        val command =
            SetTitleLogoCommand(
                logo
            )
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.setTitleLogo(logo)
        }
        mViewCommands.afterApply(command)
    }

    override fun showDialogMessage(title: String?, description: String, tag: String) {
        val command =
            ShowDialogMessage2Command(
                title,
                description,
                tag
            )
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.showDialogMessage(title, description, tag)
        }
        mViewCommands.afterApply(command)
    }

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
        if (hasNotView()) return
        for (view in mViews) {
            view.showDialogMessage(title, description, cancelable, buttonTitle, tag)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Each nested command stores one call's arguments, uses the interface method name as its tag
     * and passes the one-execution strategy explicitly, so the strategy is fixed here rather than
     * read from the interface annotation. The tag property's JVM getter is renamed to getDialogTag
     * because a plain getTag would collide with the getTag method that ViewCommand already
     * declares.
     */
    inner class ShowDialogMessage3Command(
        val title: String?,
        val description: String,
        val cancelable: Boolean,
        val buttonTitle: String?,
        @get:JvmName("getDialogTag")
        val tag: String
    ) : ViewCommand<MultiplayerProofDetailView>(
        "showDialogMessage", OneExecutionStateStrategy::class.java
    ) {
        /**
         * Moxy calls apply when replaying a queued command to a newly attached view; it reissues
         * exactly the call recorded by the matching override above.
         */
        override fun apply(view: MultiplayerProofDetailView) {
            view.showDialogMessage(title, description, cancelable, buttonTitle, tag)
        }
    }

    /**
     * Same getter rename as the previous class, for the same reason; this variant replays the
     * three-argument showDialogMessage.
     */
    inner class ShowDialogMessage2Command(
        val title: String?,
        val description: String,
        @get:JvmName("getDialogTag")
        val tag: String
    ) : ViewCommand<MultiplayerProofDetailView>(
        "showDialogMessage", OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: MultiplayerProofDetailView) {
            view.showDialogMessage(title, description, tag)
        }
    }

    inner class SetTitleLogoCommand(
        val logo: Int
    ) : ViewCommand<MultiplayerProofDetailView>(
        "setTitleLogo", OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: MultiplayerProofDetailView) {
            view.setTitleLogo(logo)
        }
    }

    inner class SetTitleCommand(
        val title: String?
    ) : ViewCommand<MultiplayerProofDetailView>(
        "setTitle", OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: MultiplayerProofDetailView) {
            view.setTitle(title)
        }
    }

    /**
     * Holds the lambda and the nullable length exactly as passed; a null length is forwarded
     * unchanged.
     */
    inner class ShowBottomMessageCommand(
        val message: String,
        val isError: Boolean,
        val actionMessage: String?,
        val action: () -> Unit,
        val length: Int?
    ) : ViewCommand<MultiplayerProofDetailView>(
        "showBottomMessage", OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: MultiplayerProofDetailView) {
            view.showBottomMessage(message, isError, actionMessage, action, length)
        }
    }

    /**
     * Replays the overload that takes a ready DialogModel, so the view receives the same model
     * reference that was queued.
     */
    inner class ShowDialogMessage1Command(
        val dialog: DialogModel
    ) : ViewCommand<MultiplayerProofDetailView>(
        "showDialogMessage", OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: MultiplayerProofDetailView) {
            view.showDialogMessage(dialog)
        }
    }

    /**
     * The red one-button dialog differs from ShowOneButtonDialogMessageCommand only in which view
     * method apply calls; the stored fields are identical.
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
    ) : ViewCommand<MultiplayerProofDetailView>(
        "showOneButtonRedDialogMessage", OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: MultiplayerProofDetailView) {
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

    inner class ShowOneButtonDialogMessageCommand(
        val image: Int,
        val title: String?,
        val content: String,
        val showCloseButton: Boolean,
        val cancelable: Boolean,
        val buttonTitle: String?,
        val args: HashMap<String, Any>?,
        val dialogTag: String
    ) : ViewCommand<MultiplayerProofDetailView>(
        "showOneButtonDialogMessage", OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: MultiplayerProofDetailView) {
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
     * The only command carrying two button titles; either may be null and is passed through
     * without checks.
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
    ) : ViewCommand<MultiplayerProofDetailView>(
        "showDialogMessage", OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: MultiplayerProofDetailView) {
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
     * Declared without constructor parameters, so it holds no state; apply just repeats the
     * keyboard call.
     */
    inner class HideKeyboardCommand : ViewCommand<MultiplayerProofDetailView>(
        "hideKeyboard", OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: MultiplayerProofDetailView) {
            view.hideKeyboard()
        }
    }

    inner class ShowScreenLoadingErrorMessageCommand(
        val show: Boolean
    ) : ViewCommand<MultiplayerProofDetailView>(
        "showScreenLoadingErrorMessage", OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: MultiplayerProofDetailView) {
            view.showScreenLoadingErrorMessage(show)
        }
    }

    inner class ShowScreenLoadingProgressCommand(
        val show: Boolean
    ) : ViewCommand<MultiplayerProofDetailView>(
        "showScreenLoadingProgress", OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: MultiplayerProofDetailView) {
            view.showScreenLoadingProgress(show)
        }
    }

    inner class ShowVideoUploadedScreenCommand(
        val dareId: String
    ) : ViewCommand<MultiplayerProofDetailView>(
        "showVideoUploadedScreen", OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: MultiplayerProofDetailView) {
            view.showVideoUploadedScreen(dareId)
        }
    }

    /**
     * Screen-navigation commands like this one are one-execution too, so a navigation requested
     * while detached happens once on attach and not again on later reattaches.
     */
    inner class ShowDareAcceptedScreenCommand(
        val dareId: String,
        val dareDescription: String,
        val currentUserIsAprover: Boolean
    ) : ViewCommand<MultiplayerProofDetailView>(
        "showDareAcceptedScreen", OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: MultiplayerProofDetailView) {
            view.showDareAcceptedScreen(dareId, dareDescription, currentUserIsAprover)
        }
    }

    inner class ShowDareCreatedScreenCommand(
        val dareId: String,
        val dareDescription: String
    ) : ViewCommand<MultiplayerProofDetailView>(
        "showDareCreatedScreen", OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: MultiplayerProofDetailView) {
            view.showDareCreatedScreen(dareId, dareDescription)
        }
    }

    inner class ShowInAppDolarBuyCommand(
        val id: String
    ) : ViewCommand<MultiplayerProofDetailView>(
        "showInAppDolarBuy", OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: MultiplayerProofDetailView) {
            view.showInAppDolarBuy(id)
        }
    }

    inner class ShowMultiplayerChallengeAcceptedScreenCommand(
        val challengeId: String,
        val proofId: String
    ) : ViewCommand<MultiplayerProofDetailView>(
        "showMultiplayerChallengeAcceptedScreen", OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: MultiplayerProofDetailView) {
            view.showMultiplayerChallengeAcceptedScreen(challengeId, proofId)
        }
    }

    /**
     * Tagged onDareStatusChanged like OnDareStatusChangedCommand below; the class, not the tag,
     * decides which overload apply calls.
     */
    inner class OnDareStatusChanged1Command(
        val dare: Challenge
    ) : ViewCommand<MultiplayerProofDetailView>(
        "onDareStatusChanged", OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: MultiplayerProofDetailView) {
            view.onDareStatusChanged(dare)
        }
    }

    inner class OnDareStatusChangedCommand(
        val dare: Challenge,
        val position: Int
    ) : ViewCommand<MultiplayerProofDetailView>(
        "onDareStatusChanged", OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: MultiplayerProofDetailView) {
            view.onDareStatusChanged(dare, position)
        }
    }

    /**
     * The gold and dollar agreement commands store the same DareModel and position pair and differ
     * only in the dialog method they replay.
     */
    inner class ShowChallengeAcceptAgreementWithGoldDialogCommand(
        val dare: DareModel,
        val position: Int
    ) : ViewCommand<MultiplayerProofDetailView>(
        "showChallengeAcceptAgreementWithGoldDialog", OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: MultiplayerProofDetailView) {
            view.showChallengeAcceptAgreementWithGoldDialog(dare, position)
        }
    }

    inner class ShowChallengeAcceptAgreementWithDollarDialogCommand(
        val dare: DareModel,
        val position: Int
    ) : ViewCommand<MultiplayerProofDetailView>(
        "showChallengeAcceptAgreementWithDollarDialog", OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: MultiplayerProofDetailView) {
            view.showChallengeAcceptAgreementWithDollarDialog(dare, position)
        }
    }

    inner class ShowWatchAllVideosActionButtonCommand(
        val challenge: MultiplayerChallenge
    ) : ViewCommand<MultiplayerProofDetailView>(
        "showWatchAllVideosActionButton", OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: MultiplayerProofDetailView) {
            view.showWatchAllVideosActionButton(challenge)
        }
    }

    inner class ShowVotingButtonsCommand(
        val challenge: MultiplayerChallenge
    ) : ViewCommand<MultiplayerProofDetailView>(
        "showVotingButtons", OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: MultiplayerProofDetailView) {
            view.showVotingButtons(challenge)
        }
    }

    inner class ClearCommentInputFieldCommand : ViewCommand<MultiplayerProofDetailView>(
        "clearCommentInputField", OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: MultiplayerProofDetailView) {
            view.clearCommentInputField()
        }
    }

    /**
     * The avatar is kept as a nullable String so a null passed by the presenter survives queuing
     * and reaches the view as null.
     */
    inner class SetCurrentUserAvatarCommand(
        val avatar: String?
    ) : ViewCommand<MultiplayerProofDetailView>(
        "setCurrentUserAvatar", OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: MultiplayerProofDetailView) {
            view.setCurrentUserAvatar(avatar)
        }
    }

    inner class ScrollToTopCommentCommand : ViewCommand<MultiplayerProofDetailView>(
        "scrollToTopComment", OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: MultiplayerProofDetailView) {
            view.scrollToTopComment()
        }
    }

    inner class ShowAddingCommentProgressCommand(
        val show: Boolean
    ) : ViewCommand<MultiplayerProofDetailView>(
        "showAddingCommentProgress", OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: MultiplayerProofDetailView) {
            view.showAddingCommentProgress(show)
        }
    }

    inner class ShowEmptyCommentsMessageCommand(
        val show: Boolean
    ) : ViewCommand<MultiplayerProofDetailView>(
        "showEmptyCommentsMessage", OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: MultiplayerProofDetailView) {
            view.showEmptyCommentsMessage(show)
        }
    }

    /**
     * comments is stored as the List reference given to showComments, so the replayed call
     * receives that same list object.
     */
    inner class ShowCommentsCommand(
        val comments: List<CommentModel>,
        val isRefresh: Boolean
    ) : ViewCommand<MultiplayerProofDetailView>(
        "showComments", OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: MultiplayerProofDetailView) {
            view.showComments(comments, isRefresh)
        }
    }

    inner class ShowHeaderInfoCommand(
        val challenge: MultiplayerChallenge
    ) : ViewCommand<MultiplayerProofDetailView>(
        "showHeaderInfo", OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: MultiplayerProofDetailView) {
            view.showHeaderInfo(challenge)
        }
    }

    /**
     * Because the class implements the whole view interface, adding an abstract method to
     * MultiplayerProofDetailView or BaseDareView forces a new override here, which needs its own
     * command class to be queued like the others.
     */
    inner class ShowTopInfoCommand(
        val challenge: MultiplayerChallenge
    ) : ViewCommand<MultiplayerProofDetailView>(
        "showTopInfo", OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: MultiplayerProofDetailView) {
            view.showTopInfo(challenge)
        }
    }
}
