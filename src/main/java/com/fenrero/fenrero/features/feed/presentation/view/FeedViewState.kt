/*
 * Implements FeedView as a Moxy view state that sits between callers and the real views, so calls
 * are not lost while no view is attached. Each override wraps its arguments in a matching inner
 * ViewCommand, passes it to viewCommands.beforeApply, forwards the call to every view in views,
 * and then calls afterApply. Every command here uses OneExecutionStateStrategy: beforeApply queues
 * the command and afterApply removes it. A call made with no view attached therefore stays queued
 * and runs once on the next attach. Each command's apply repeats the same view call with the
 * stored arguments, and that replay goes through apply.
 */
package com.fenrero.fenrero.features.feed.presentation.view

import com.fenrero.fenrero.data.model.DialogModel
import com.fenrero.fenrero.data.model.Screen
import com.fenrero.fenrero.features.base.darelist.domain.Challenge
import com.fenrero.fenrero.features.base.darelist.domain.DareModel
import com.fenrero.fenrero.features.celebrities.model.CelebrityChallengeModel
import com.fenrero.fenrero.features.feed.data.FeedTopMenuItem
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.OneExecutionStateStrategy

/**
 * Implementing FeedView lets callers treat this state exactly like a view. MvpViewState supplies
 * viewCommands, views and hasNotView, which all overrides rely on.
 */
class `FeedView$$State` : MvpViewState<FeedView>(), FeedView {
    /**
     * Re-reads the inherited command queue on each access. Every override sends its command
     * through this queue both before and after touching the views.
     */
    private val mViewCommands get() = viewCommands
    /**
     * The currently attached views. When this is empty, hasNotView is true and each override stops
     * right after queueing its command.
     */
    private val mViews get() = views


    /**
     * Every override below follows this pattern: build the command, queue it with beforeApply,
     * then either stop (no view attached) or call each view and finish with afterApply.
     */
    override fun showDaresLoadingErrorMessage(show: Boolean) {
        val command = ShowDaresLoadingErrorMessageCommand(show)
        // beforeApply must run before the view check. If it ran after the early return, a call
        // made with no view attached would be dropped instead of replayed on attach.
        mViewCommands.beforeApply(command)
        // Returning here skips afterApply, so the command stays queued. For example,
        // showDaresLoadingErrorMessage(true) sent while detached reaches the next view that
        // attaches.
        if (hasNotView()) {
            return
        }
        // With two views attached, each receives the call once, and afterApply still runs only
        // once after both.
        for (view in mViews) {
            view.showDaresLoadingErrorMessage(show)
        }

        // Under OneExecutionStateStrategy this removes the command from the queue, so a view
        // attaching later does not receive it again.
        mViewCommands.afterApply(command)
    }

    /**
     * Each call queues its own command. Two removals with different ids made while detached are
     * both replayed when a view attaches.
     */
    override fun removeDareById(id: String) {
        val command = RemoveDareByIdCommand(id)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.removeDareById(id)
        }

        mViewCommands.afterApply(command)
    }

    override fun showTopMenuItems(topMenuItems: List<FeedTopMenuItem>) {
        // The command keeps the list reference it was given and does not copy it.
        val command = ShowTopMenuItemsCommand(topMenuItems)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.showTopMenuItems(topMenuItems)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * A null text is queued and forwarded as null. No default is substituted here.
     */
    override fun updateChatInfo(text: String?) {
        val command = UpdateChatInfoCommand(text)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.updateChatInfo(text)
        }

        mViewCommands.afterApply(command)
    }

    override fun showLiveVoting(screen: Screen) {
        // The Screen value is stored as given and replayed unchanged if no view is attached now.
        val command = ShowLiveVotingCommand(screen)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.showLiveVoting(screen)
        }

        mViewCommands.afterApply(command)
    }

    override fun showUnfinishedPrivatePurchaseHint(show: Boolean) {
        // Commands are not merged. show(true) followed by show(false) while detached replays both
        // on attach, in that order, rather than only the last value.
        val command = ShowUnfinishedPrivatePurchaseHintCommand(show)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.showUnfinishedPrivatePurchaseHint(show)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The command runs exactly once on the next attach after a detached call. It does not repeat
     * on later re-attaches, because afterApply removes it.
     */
    override fun openCelebrityChallengeDetail(challenge: CelebrityChallengeModel) {
        val command = OpenCelebrityChallengeDetailCommand(challenge)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.openCelebrityChallengeDetail(challenge)
        }

        mViewCommands.afterApply(command)
    }

    override fun onCelebrityChallengeBought(challenge: DareModel, inAppId: String) {
        // The challenge and its inAppId are captured together, so a replay delivers the same pair.
        val command = OnCelebrityChallengeBoughtCommand(challenge, inAppId)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.onCelebrityChallengeBought(challenge, inAppId)
        }

        mViewCommands.afterApply(command)
    }

    override fun showTimeToTakeChallengePopup() {
        // There are no arguments, but each call still creates a fresh command. Two calls while
        // detached therefore queue two popups.
        val command = ShowTimeToTakeChallengePopupCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.showTimeToTakeChallengePopup()
        }

        mViewCommands.afterApply(command)
    }

    override fun showUserEearnsTopBlock(title: String) {
        // The title is stored as given; no text is built here.
        val command = ShowUserEearnsTopBlockCommand(title)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.showUserEearnsTopBlock(title)
        }

        mViewCommands.afterApply(command)
    }

    override fun showGoldTopHint(goldCount: Int) {
        // goldCount is forwarded as is; no range is checked at this layer.
        val command = ShowGoldTopHintCommand(goldCount)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.showGoldTopHint(goldCount)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The first of the overrides that come from BaseListView and BaseDareView rather than from
     * FeedView. They are also handled one-execution here.
     */
    override fun showDataList(dataList: List<Challenge>, updateCurrentList: Boolean, topLoading: Boolean) {
        // All three arguments travel in one command, so a replay repeats the same update mode. For
        // example, updateCurrentList = true with topLoading = false is replayed exactly that way.
        val command = ShowDataListCommand(dataList, updateCurrentList, topLoading)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.showDataList(dataList, updateCurrentList, topLoading)
        }

        mViewCommands.afterApply(command)
    }

    override fun showEmptyLayout(show: Boolean) {
        // Like the loading calls that follow, this has no deduplication: every show value sent
        // while detached is replayed on attach.
        val command = ShowEmptyLayoutCommand(show)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.showEmptyLayout(show)
        }

        mViewCommands.afterApply(command)
    }

    override fun showTopLoadingProgress(show: Boolean) {
        // Queues per call. A progress shown and then hidden while detached replays both steps,
        // ending hidden.
        val command = ShowTopLoadingProgressCommand(show)
        mViewCommands.beforeApply(command)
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

    override fun hideKeyboard() {
        // No data is carried; the command only records that the call happened.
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
     * One of four showDialogMessage overloads. Each has its own command class
     * (ShowDialogMessageCommand and the 1, 2 and 3 variants), but all of them use the tag
     * "showDialogMessage".
     */
    override fun showDialogMessage(
        image: Int, title: String?, content: String, showCloseButton: Boolean, cancelable: Boolean,
        firstButtonTitle: String?, secondButtonTitle: String?, args: HashMap<String, Any>?,
        dialogTag: String
    ) {
        // The args map is held by reference inside the queued command until it is replayed or
        // removed.
        val command = ShowDialogMessageCommand(
            image, title, content, showCloseButton, cancelable, firstButtonTitle,
            secondButtonTitle, args, dialogTag
        )
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.showDialogMessage(
                image, title, content, showCloseButton, cancelable, firstButtonTitle,
                secondButtonTitle, args, dialogTag
            )
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Same flow as the two-button dialog, but with a single buttonTitle.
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
            image, title, content, showCloseButton, cancelable, buttonTitle, args, dialogTag
        )
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.showOneButtonDialogMessage(
                image, title, content, showCloseButton, cancelable, buttonTitle, args, dialogTag
            )
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Same parameters as showOneButtonDialogMessage, but a separate command and view method.
     */
    override fun showOneButtonRedDialogMessage(
        image: Int, title: String?, content: String, showCloseButton: Boolean,
        cancelable: Boolean, buttonTitle: String?, args: HashMap<String, Any>?, dialogTag: String
    ) {
        val command = ShowOneButtonRedDialogMessageCommand(
            image, title, content, showCloseButton, cancelable, buttonTitle, args, dialogTag
        )
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.showOneButtonRedDialogMessage(
                image, title, content, showCloseButton, cancelable, buttonTitle, args, dialogTag
            )
        }

        mViewCommands.afterApply(command)
    }

    override fun showDialogMessage(dialog: DialogModel) {
        // The 1 suffix only separates this overload's command from the other showDialogMessage
        // commands.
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
     * The action lambda is stored in the queued command. A replay invokes the same closure with
     * whatever it captured.
     */
    override fun showBottomMessage(
        message: String, isError: Boolean, actionMessage: String?, action: () -> Unit,
        length: Int?
    ) {
        // A null length is stored and passed on unchanged. The command adds no
        // default of its own.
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

    override fun setTitle(title: String?) {
        // A null title is queued and passed on as null.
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

    override fun setTitleLogo(logo: Int) {
        // logo is forwarded as given, without any check at this layer.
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

    override fun showDialogMessage(title: String?, description: String, tag: String) {
        // The tag argument is stored in ShowDialogMessage2Command under a JVM getter renamed to
        // getDialogTag.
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

    override fun showDialogMessage(
        title: String?,
        description: String,
        cancelable: Boolean,
        buttonTitle: String?,
        tag: String
    ) {
        // Uses the 3 command; the tag again goes through the getDialogTag getter.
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

    override fun showChallengeAcceptAgreementWithDollarDialog(dare: DareModel, position: Int) {
        // position is stored and forwarded unchanged, with no bounds check here. Replay uses the
        // value captured at call time, even if the list has changed since.
        val command = ShowChallengeAcceptAgreementWithDollarDialogCommand(dare, position)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.showChallengeAcceptAgreementWithDollarDialog(dare, position)
        }

        mViewCommands.afterApply(command)
    }

    override fun showChallengeAcceptAgreementWithGoldDialog(dare: DareModel, position: Int) {
        // Same flow as the dollar variant, with its own command and view method.
        val command = ShowChallengeAcceptAgreementWithGoldDialogCommand(dare, position)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.showChallengeAcceptAgreementWithGoldDialog(dare, position)
        }

        mViewCommands.afterApply(command)
    }

    override fun onDareStatusChanged(dare: Challenge, position: Int) {
        // Two onDareStatusChanged overloads share one tag. This one carries a position; the
        // overload below does not.
        val command = OnDareStatusChangedCommand(dare, position)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.onDareStatusChanged(dare, position)
        }

        mViewCommands.afterApply(command)
    }

    override fun onDareStatusChanged(dare: Challenge) {
        // The overload without a position uses OnDareStatusChanged1Command.
        val command = OnDareStatusChanged1Command(dare)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.onDareStatusChanged(dare)
        }

        mViewCommands.afterApply(command)
    }

    override fun showMultiplayerChallengeAcceptedScreen(challengeId: String, proofId: String) {
        // Both ids are captured together and replayed as a pair.
        val command = ShowMultiplayerChallengeAcceptedScreenCommand(challengeId, proofId)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.showMultiplayerChallengeAcceptedScreen(challengeId, proofId)
        }

        mViewCommands.afterApply(command)
    }

    override fun showInAppDolarBuy(id: String) {
        // The id is forwarded untouched; no lookup happens here.
        val command = ShowInAppDolarBuyCommand(id)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.showInAppDolarBuy(id)
        }

        mViewCommands.afterApply(command)
    }

    override fun showDareCreatedScreen(dareId: String, dareDescription: String) {
        // Queued and replayed like the other screen-opening calls.
        val command = ShowDareCreatedScreenCommand(dareId, dareDescription)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.showDareCreatedScreen(dareId, dareDescription)
        }

        mViewCommands.afterApply(command)
    }

    override fun showDareAcceptedScreen(dareId: String, dareDescription: String, currentUserIsAprover: Boolean) {
        // currentUserIsAprover is stored with the ids so a replay keeps the same flag.
        val command = ShowDareAcceptedScreenCommand(dareId, dareDescription, currentUserIsAprover)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.showDareAcceptedScreen(dareId, dareDescription, currentUserIsAprover)
        }

        mViewCommands.afterApply(command)
    }

    override fun showVideoUploadedScreen(dareId: String) {
        // This is the last override; the command classes used by all the overrides follow.
        val command = ShowVideoUploadedScreenCommand(dareId)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.showVideoUploadedScreen(dareId)
        }

        mViewCommands.afterApply(command)
    }


    /**
     * Command classes are inner, so each holds a reference to this state object as well as its
     * arguments. The strategy is passed literally here, not read from FeedView's annotation, so a
     * strategy change there must be repeated in each command.
     */
    inner class ShowVideoUploadedScreenCommand(val dareId: String) : ViewCommand<FeedView>("showVideoUploadedScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: FeedView) {
            view.showVideoUploadedScreen(dareId)
        }
    }

    /**
     * apply replays the view call with the three stored values.
     */
    inner class ShowDareAcceptedScreenCommand(val dareId: String, val dareDescription: String, val currentUserIsAprover: Boolean) : ViewCommand<FeedView>("showDareAcceptedScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: FeedView) {
            view.showDareAcceptedScreen(dareId, dareDescription, currentUserIsAprover)
        }
    }

    /**
     * The tag passed to ViewCommand is the view method name.
     */
    inner class ShowDareCreatedScreenCommand(val dareId: String, val dareDescription: String) : ViewCommand<FeedView>("showDareCreatedScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: FeedView) {
            view.showDareCreatedScreen(dareId, dareDescription)
        }
    }

    /**
     * Stores only the id.
     */
    inner class ShowInAppDolarBuyCommand(val id: String) : ViewCommand<FeedView>("showInAppDolarBuy", OneExecutionStateStrategy::class.java) {
        override fun apply(view: FeedView) {
            view.showInAppDolarBuy(id)
        }
    }

    /**
     * The field order matches the view method's parameter order.
     */
    inner class ShowMultiplayerChallengeAcceptedScreenCommand(val challengeId: String, val proofId: String) : ViewCommand<FeedView>("showMultiplayerChallengeAcceptedScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: FeedView) {
            view.showMultiplayerChallengeAcceptedScreen(challengeId, proofId)
        }
    }

    /**
     * Shares the tag "onDareStatusChanged" with OnDareStatusChangedCommand. The suffix only
     * distinguishes the overloads.
     */
    inner class OnDareStatusChanged1Command(val dare: Challenge) : ViewCommand<FeedView>("onDareStatusChanged", OneExecutionStateStrategy::class.java) {
        override fun apply(view: FeedView) {
            view.onDareStatusChanged(dare)
        }
    }

    /**
     * Holds the position captured when the call was made.
     */
    inner class OnDareStatusChangedCommand(val dare: Challenge, val position: Int) : ViewCommand<FeedView>("onDareStatusChanged", OneExecutionStateStrategy::class.java) {
        override fun apply(view: FeedView) {
            view.onDareStatusChanged(dare, position)
        }
    }

    /**
     * Separate command from the dollar dialog, although both have the same fields.
     */
    inner class ShowChallengeAcceptAgreementWithGoldDialogCommand(val dare: DareModel, val position: Int) : ViewCommand<FeedView>("showChallengeAcceptAgreementWithGoldDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: FeedView) {
            view.showChallengeAcceptAgreementWithGoldDialog(dare, position)
        }
    }

    /**
     * apply passes the stored dare and position unchanged.
     */
    inner class ShowChallengeAcceptAgreementWithDollarDialogCommand(val dare: DareModel, val position: Int) : ViewCommand<FeedView>("showChallengeAcceptAgreementWithDollarDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: FeedView) {
            view.showChallengeAcceptAgreementWithDollarDialog(dare, position)
        }
    }

    /**
     * ViewCommand already exposes getTag() for the command tag. A Kotlin val named tag would
     * produce a second getTag() on the JVM, so its getter is renamed getDialogTag.
     */
    inner class ShowDialogMessage3Command(val title: String?, val description: String, val cancelable: Boolean, val buttonTitle: String?, @get:JvmName("getDialogTag") val tag: String) : ViewCommand<FeedView>("showDialogMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: FeedView) {
            view.showDialogMessage(title, description, cancelable, buttonTitle, tag)
        }
    }

    /**
     * Uses the same getter rename as ShowDialogMessage3Command, for the same reason.
     */
    inner class ShowDialogMessage2Command(val title: String?, val description: String, @get:JvmName("getDialogTag") val tag: String) : ViewCommand<FeedView>("showDialogMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: FeedView) {
            view.showDialogMessage(title, description, tag)
        }
    }

    /**
     * Holds the logo value as given.
     */
    inner class SetTitleLogoCommand(val logo: Int) : ViewCommand<FeedView>("setTitleLogo", OneExecutionStateStrategy::class.java) {
        override fun apply(view: FeedView) {
            view.setTitleLogo(logo)
        }
    }

    /**
     * title may be null.
     */
    inner class SetTitleCommand(val title: String?) : ViewCommand<FeedView>("setTitle", OneExecutionStateStrategy::class.java) {
        override fun apply(view: FeedView) {
            view.setTitle(title)
        }
    }

    /**
     * The stored action lambda keeps what it captured alive for as long as the command stays
     * queued.
     */
    inner class ShowBottomMessageCommand(val message: String, val isError: Boolean, val actionMessage: String?, val action: () -> Unit, val length: Int?) : ViewCommand<FeedView>("showBottomMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: FeedView) {
            view.showBottomMessage(message, isError, actionMessage, action, length)
        }
    }

    /**
     * Holds the DialogModel by reference.
     */
    inner class ShowDialogMessage1Command(val dialog: DialogModel) : ViewCommand<FeedView>("showDialogMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: FeedView) {
            view.showDialogMessage(dialog)
        }
    }

    /**
     * Eight fields, one per parameter of showOneButtonRedDialogMessage.
     */
    inner class ShowOneButtonRedDialogMessageCommand(val image: Int, val title: String?, val content: String, val showCloseButton: Boolean, val cancelable: Boolean, val buttonTitle: String?, val args: HashMap<String, Any>?, val dialogTag: String) : ViewCommand<FeedView>("showOneButtonRedDialogMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: FeedView) {
            view.showOneButtonRedDialogMessage(image, title, content, showCloseButton, cancelable, buttonTitle, args, dialogTag)
        }
    }

    /**
     * Same fields as the red variant, with a different view method and tag.
     */
    inner class ShowOneButtonDialogMessageCommand(val image: Int, val title: String?, val content: String, val showCloseButton: Boolean, val cancelable: Boolean, val buttonTitle: String?, val args: HashMap<String, Any>?, val dialogTag: String) : ViewCommand<FeedView>("showOneButtonDialogMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: FeedView) {
            view.showOneButtonDialogMessage(image, title, content, showCloseButton, cancelable, buttonTitle, args, dialogTag)
        }
    }

    /**
     * dialogTag is named differently from the command tag, so no getter rename is needed here.
     */
    inner class ShowDialogMessageCommand(val image: Int, val title: String?, val content: String, val showCloseButton: Boolean, val cancelable: Boolean, val firstButtonTitle: String?, val secondButtonTitle: String?, val args: HashMap<String, Any>?, val dialogTag: String) : ViewCommand<FeedView>("showDialogMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: FeedView) {
            view.showDialogMessage(image, title, content, showCloseButton, cancelable, firstButtonTitle, secondButtonTitle, args, dialogTag)
        }
    }

    /**
     * Has no fields; every instance is a separate queue entry.
     */
    inner class HideKeyboardCommand : ViewCommand<FeedView>("hideKeyboard", OneExecutionStateStrategy::class.java) {
        override fun apply(view: FeedView) {
            view.hideKeyboard()
        }
    }

    /**
     * Boolean payload, replayed unchanged.
     */
    inner class ShowScreenLoadingErrorMessageCommand(val show: Boolean) : ViewCommand<FeedView>("showScreenLoadingErrorMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: FeedView) {
            view.showScreenLoadingErrorMessage(show)
        }
    }

    /**
     * Replays the show value it was created with.
     */
    inner class ShowScreenLoadingProgressCommand(val show: Boolean) : ViewCommand<FeedView>("showScreenLoadingProgress", OneExecutionStateStrategy::class.java) {
        override fun apply(view: FeedView) {
            view.showScreenLoadingProgress(show)
        }
    }

    /**
     * Same shape as the other loading commands.
     */
    inner class ShowTransparentLoadingProgressCommand(val show: Boolean) : ViewCommand<FeedView>("showTransparentLoadingProgress", OneExecutionStateStrategy::class.java) {
        override fun apply(view: FeedView) {
            view.showTransparentLoadingProgress(show)
        }
    }

    /**
     * apply forwards the stored flag.
     */
    inner class ShowTopLoadingProgressCommand(val show: Boolean) : ViewCommand<FeedView>("showTopLoadingProgress", OneExecutionStateStrategy::class.java) {
        override fun apply(view: FeedView) {
            view.showTopLoadingProgress(show)
        }
    }

    /**
     * Holds only the show flag.
     */
    inner class ShowEmptyLayoutCommand(val show: Boolean) : ViewCommand<FeedView>("showEmptyLayout", OneExecutionStateStrategy::class.java) {
        override fun apply(view: FeedView) {
            view.showEmptyLayout(show)
        }
    }

    /**
     * Keeps the list reference and both flags together for replay.
     */
    inner class ShowDataListCommand(val dataList: List<Challenge>, val updateCurrentList: Boolean, val topLoading: Boolean) : ViewCommand<FeedView>("showDataList", OneExecutionStateStrategy::class.java) {
        override fun apply(view: FeedView) {
            view.showDataList(dataList, updateCurrentList, topLoading)
        }
    }

    /**
     * Stores the count as given.
     */
    inner class ShowGoldTopHintCommand(val goldCount: Int) : ViewCommand<FeedView>("showGoldTopHint", OneExecutionStateStrategy::class.java) {
        override fun apply(view: FeedView) {
            view.showGoldTopHint(goldCount)
        }
    }

    /**
     * The Eearns spelling matches the view method name in both the tag and the call.
     */
    inner class ShowUserEearnsTopBlockCommand(val title: String) : ViewCommand<FeedView>("showUserEearnsTopBlock", OneExecutionStateStrategy::class.java) {
        override fun apply(view: FeedView) {
            view.showUserEearnsTopBlock(title)
        }
    }

    /**
     * Has no fields, like HideKeyboardCommand.
     */
    inner class ShowTimeToTakeChallengePopupCommand : ViewCommand<FeedView>("showTimeToTakeChallengePopup", OneExecutionStateStrategy::class.java) {
        override fun apply(view: FeedView) {
            view.showTimeToTakeChallengePopup()
        }
    }

    /**
     * Holds a DareModel, not a CelebrityChallengeModel, matching the view method's parameter type.
     */
    inner class OnCelebrityChallengeBoughtCommand(val challenge: DareModel, val inAppId: String) : ViewCommand<FeedView>("onCelebrityChallengeBought", OneExecutionStateStrategy::class.java) {
        override fun apply(view: FeedView) {
            view.onCelebrityChallengeBought(challenge, inAppId)
        }
    }

    /**
     * Stores the CelebrityChallengeModel passed to the view.
     */
    inner class OpenCelebrityChallengeDetailCommand(val challenge: CelebrityChallengeModel) : ViewCommand<FeedView>("openCelebrityChallengeDetail", OneExecutionStateStrategy::class.java) {
        override fun apply(view: FeedView) {
            view.openCelebrityChallengeDetail(challenge)
        }
    }

    /**
     * Holds the show flag for replay.
     */
    inner class ShowUnfinishedPrivatePurchaseHintCommand(val show: Boolean) : ViewCommand<FeedView>("showUnfinishedPrivatePurchaseHint", OneExecutionStateStrategy::class.java) {
        override fun apply(view: FeedView) {
            view.showUnfinishedPrivatePurchaseHint(show)
        }
    }

    /**
     * Stores the Screen value.
     */
    inner class ShowLiveVotingCommand(val screen: Screen) : ViewCommand<FeedView>("showLiveVoting", OneExecutionStateStrategy::class.java) {
        override fun apply(view: FeedView) {
            view.showLiveVoting(screen)
        }
    }

    /**
     * Nullable text, stored as given.
     */
    inner class UpdateChatInfoCommand(val text: String?) : ViewCommand<FeedView>("updateChatInfo", OneExecutionStateStrategy::class.java) {
        override fun apply(view: FeedView) {
            view.updateChatInfo(text)
        }
    }

    /**
     * Keeps the same list reference that was passed to showTopMenuItems.
     */
    inner class ShowTopMenuItemsCommand(val topMenuItems: List<FeedTopMenuItem>) : ViewCommand<FeedView>("showTopMenuItems", OneExecutionStateStrategy::class.java) {
        override fun apply(view: FeedView) {
            view.showTopMenuItems(topMenuItems)
        }
    }

    /**
     * Stores only the id used by removeDareById.
     */
    inner class RemoveDareByIdCommand(val id: String) : ViewCommand<FeedView>("removeDareById", OneExecutionStateStrategy::class.java) {
        override fun apply(view: FeedView) {
            view.removeDareById(id)
        }
    }

    /**
     * Final command; its tag matches showDaresLoadingErrorMessage.
     */
    inner class ShowDaresLoadingErrorMessageCommand(val show: Boolean) : ViewCommand<FeedView>("showDaresLoadingErrorMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: FeedView) {
            view.showDaresLoadingErrorMessage(show)
        }
    }
}
