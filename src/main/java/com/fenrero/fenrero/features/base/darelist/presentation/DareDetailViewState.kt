/*
 * Implements DareDetailView as a layer built on Moxy's MvpViewState that sits between a presenter
 * and the views attached to it. Each method wraps its arguments in a matching inner ViewCommand
 * and passes it to viewCommands.beforeApply. The method returns early if no view is attached;
 * otherwise it calls the same method on every attached view and then calls
 * viewCommands.afterApply. When a view attaches later, any commands still queued are replayed
 * through their apply methods, which call the view with the stored arguments. Every command uses
 * OneExecutionStateStrategy, so each call reaches a view once and is then removed from the queue.
 */
package com.fenrero.fenrero.features.base.darelist.presentation

import com.fenrero.fenrero.data.model.DialogModel
import com.fenrero.fenrero.features.base.darelist.domain.Challenge
import com.fenrero.fenrero.features.base.darelist.domain.CommentModel
import com.fenrero.fenrero.features.base.darelist.domain.DareModel
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.OneExecutionStateStrategy

/**
 * Presenters hold this object as their view. It overrides the methods of DareDetailView and also
 * those DareDetailView gets through BaseDareView, such as the dialog and loading calls further
 * down. Each override must match a declaration in that hierarchy.
 */
class `DareDetailView$$State` : MvpViewState<DareDetailView>(), DareDetailView {
    /**
     * Both are getter properties, so each access reads the inherited viewCommands and views again
     * instead of caching them. A view attached or detached between two calls is therefore seen by
     * the second call.
     */
    private val mViewCommands get() = viewCommands
    private val mViews get() = views

    /**
     * Every method below keeps this order of steps. First, beforeApply adds the command to the
     * queue. Then the method stops if there is no view. Only after all attached views have run the
     * call does afterApply remove the command. If beforeApply ran after the hasNotView check, a
     * call made while the screen is detached would never reach a view.
     */
    override fun showTopInfo(dare: DareModel) {
        val command = ShowTopInfoCommand(dare)
        mViewCommands.beforeApply(command)
        // Returning here skips afterApply. That is what leaves the command in the queue, so it is
        // applied once on the next attach.
        if (hasNotView()) return
        // With two views attached, both receive the same DareModel reference in turn, and
        // afterApply then removes the single queued command.
        mViews.forEach { it.showTopInfo(dare) }
        mViewCommands.afterApply(command)
    }

    /**
     * Example: calling showDeadlineStatus(true) and then showDeadlineStatus(false) while detached
     * leaves two separate commands queued in call order. On attach, the view first gets true and
     * then false.
     */
    override fun showDeadlineStatus(show: Boolean) {
        val command = ShowDeadlineStatusCommand(show)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        mViews.forEach { it.showDeadlineStatus(show) }
        mViewCommands.afterApply(command)
    }

    /**
     * The command keeps the list reference it was given, not a copy. If the caller passes a
     * mutable list and changes it before a queued command is applied, the view receives the
     * changed contents together with the original isRefresh flag.
     */
    override fun showComments(comments: List<CommentModel>, isRefresh: Boolean) {
        val command = ShowCommentsCommand(comments, isRefresh)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        mViews.forEach { it.showComments(comments, isRefresh) }
        mViewCommands.afterApply(command)
    }

    /**
     * If this call and showComments are both made while detached, the view receives them in the
     * order the presenter made them, because the queue keeps every command in order.
     */
    override fun showEmptyCommentsMessage(show: Boolean) {
        val command = ShowEmptyCommentsMessageCommand(show)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        mViews.forEach { it.showEmptyCommentsMessage(show) }
        mViewCommands.afterApply(command)
    }

    /**
     * Example: a progress flag set to true and then to false during one detached period is
     * replayed as two calls, true then false. The view briefly shows and then hides the indicator
     * on attach.
     */
    override fun showAddingCommentProgress(show: Boolean) {
        val command = ShowAddingCommentProgressCommand(show)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        mViews.forEach { it.showAddingCommentProgress(show) }
        mViewCommands.afterApply(command)
    }

    /**
     * A command with no arguments still gets a new instance on each call. Two scroll requests made
     * while detached therefore queue two separate commands, and both run on attach.
     */
    override fun scrollToTopComment() {
        val command = ScrollToTopCommentCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        mViews.forEach { it.scrollToTopComment() }
        mViewCommands.afterApply(command)
    }

    /**
     * Dates arrive as strings. This class neither parses nor checks them, so an empty or malformed
     * date is forwarded exactly as given.
     */
    override fun setDeadlineDate(date: String) {
        val command = SetDeadlineDateCommand(date)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        mViews.forEach { it.setDeadlineDate(date) }
        mViewCommands.afterApply(command)
    }

    override fun setCreationDate(date: String) {
        val command = SetCreationDateCommand(date)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        mViews.forEach { it.setCreationDate(date) }
        mViewCommands.afterApply(command)
    }

    override fun setStatus(status: String) {
        val command = SetStatusCommand(status)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        mViews.forEach { it.setStatus(status) }
        mViewCommands.afterApply(command)
    }

    /**
     * The nullable avatar is stored and passed on unchanged. The view method, not this class,
     * decides what to show for null.
     */
    override fun setCurrentUserAvatar(avatar: String?) {
        val command = SetCurrentUserAvatarCommand(avatar)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        mViews.forEach { it.setCurrentUserAvatar(avatar) }
        mViewCommands.afterApply(command)
    }

    override fun clearCommentInputField() {
        val command = ClearCommentInputFieldCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        mViews.forEach { it.clearCommentInputField() }
        mViewCommands.afterApply(command)
    }

    /**
     * The price is text and is forwarded as is. Any formatting of the amount is done by the
     * caller.
     */
    override fun setGoldTakeChallengeButton(price: String) {
        val command = SetGoldTakeChallengeButtonCommand(price)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        mViews.forEach { it.setGoldTakeChallengeButton(price) }
        mViewCommands.afterApply(command)
    }

    override fun setDollarTakeChallengeButton(price: String) {
        val command = SetDollarTakeChallengeButtonCommand(price)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        mViews.forEach { it.setDollarTakeChallengeButton(price) }
        mViewCommands.afterApply(command)
    }

    /**
     * Stake and opponent name are both String and are kept in that order. Swapping the arguments
     * anywhere in this chain would still compile but would put the name where the stake should go.
     */
    override fun setGoldChallengeOpponentButton(stake: String, opponentName: String) {
        val command = SetGoldChallengeOpponentButtonCommand(stake, opponentName)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        mViews.forEach { it.setGoldChallengeOpponentButton(stake, opponentName) }
        mViewCommands.afterApply(command)
    }

    override fun setDollarChallengeOpponentButton(stake: String, opponentName: String) {
        val command = SetDollarChallengeOpponentButtonCommand(stake, opponentName)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        mViews.forEach { it.setDollarChallengeOpponentButton(stake, opponentName) }
        mViewCommands.afterApply(command)
    }

    /**
     * Visibility of the action button is sent as a plain flag. If this call and one of the
     * show…ActionButton calls are queued together, the view receives them in the order they were
     * made.
     */
    override fun showActionButton(show: Boolean) {
        val command = ShowActionButtonCommand(show)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        mViews.forEach { it.showActionButton(show) }
        mViewCommands.afterApply(command)
    }

    /**
     * The deadline string is handed on without any time calculation. Any countdown based on it is
     * done by the view.
     */
    override fun setTimer(deadline: String) {
        val command = SetTimerCommand(deadline)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        mViews.forEach { it.setTimer(deadline) }
        mViewCommands.afterApply(command)
    }

    override fun showVotingButtons(challenge: DareModel) {
        val command = ShowVotingButtonsCommand(challenge)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        mViews.forEach { it.showVotingButtons(challenge) }
        mViewCommands.afterApply(command)
    }

    /**
     * Each action-button method from here through showChallengeOpponentActionButton queues its own
     * command type. Nothing here stops several of them from being queued at once, so after a
     * detached period the view receives all of them in call order.
     */
    override fun showStartAnotherChallengeActionButton(challenge: DareModel) {
        val command = ShowStartAnotherChallengeActionButtonCommand(challenge)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        mViews.forEach { it.showStartAnotherChallengeActionButton(challenge) }
        mViewCommands.afterApply(command)
    }

    override fun showShareToGetVotesNowButton(challenge: DareModel) {
        val command = ShowShareToGetVotesNowButtonCommand(challenge)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        mViews.forEach { it.showShareToGetVotesNowButton(challenge) }
        mViewCommands.afterApply(command)
    }

    override fun showTakeAnotherChallengeActionButton(challenge: DareModel) {
        val command = ShowTakeAnotherChallengeActionButtonCommand(challenge)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        mViews.forEach { it.showTakeAnotherChallengeActionButton(challenge) }
        mViewCommands.afterApply(command)
    }

    override fun showStartYourChallengeActionButton(challenge: DareModel) {
        val command = ShowStartYourChallengeActionButtonCommand(challenge)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        mViews.forEach { it.showStartYourChallengeActionButton(challenge) }
        mViewCommands.afterApply(command)
    }

    override fun showUploadVideoActionButton(challenge: DareModel) {
        val command = ShowUploadVideoActionButtonCommand(challenge)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        mViews.forEach { it.showUploadVideoActionButton(challenge) }
        mViewCommands.afterApply(command)
    }

    override fun showWatchVideoActionButton(challenge: DareModel) {
        val command = ShowWatchVideoActionButtonCommand(challenge)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        mViews.forEach { it.showWatchVideoActionButton(challenge) }
        mViewCommands.afterApply(command)
    }

    override fun showTakeAndMakeMoneyActionButton(challenge: DareModel) {
        val command = ShowTakeAndMakeMoneyActionButtonCommand(challenge)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        mViews.forEach { it.showTakeAndMakeMoneyActionButton(challenge) }
        mViewCommands.afterApply(command)
    }

    override fun showChallengeOpponentActionButton(challenge: DareModel) {
        val command = ShowChallengeOpponentActionButtonCommand(challenge)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        mViews.forEach { it.showChallengeOpponentActionButton(challenge) }
        mViewCommands.afterApply(command)
    }

    /**
     * goldCount is forwarded unchanged, including zero or negative values, because no range check
     * happens in this class.
     */
    override fun showGoldTopHint(goldCount: Int) {
        val command = ShowGoldTopHintCommand(goldCount)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        mViews.forEach { it.showGoldTopHint(goldCount) }
        mViewCommands.afterApply(command)
    }

    /**
     * This method comes through BaseDareView, not DareDetailView. Its command stores the model in
     * a field named dare although the parameter is named challenge. The apply method passes the
     * model and position back in the same positions.
     */
    override fun showChallengeAcceptAgreementWithDollarDialog(challenge: DareModel, position: Int) {
        val command = ShowChallengeAcceptAgreementWithDollarDialogCommand(challenge, position)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        mViews.forEach { it.showChallengeAcceptAgreementWithDollarDialog(challenge, position) }
        mViewCommands.afterApply(command)
    }

    override fun showChallengeAcceptAgreementWithGoldDialog(challenge: DareModel, position: Int) {
        val command = ShowChallengeAcceptAgreementWithGoldDialogCommand(challenge, position)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        mViews.forEach { it.showChallengeAcceptAgreementWithGoldDialog(challenge, position) }
        mViewCommands.afterApply(command)
    }

    /**
     * Both onDareStatusChanged overloads use the tag "onDareStatusChanged". They stay apart only
     * because they build different command classes, OnDareStatusChangedCommand and
     * OnDareStatusChanged1Command, so the tag string alone cannot tell them apart.
     */
    override fun onDareStatusChanged(dare: Challenge, position: Int) {
        val command = OnDareStatusChangedCommand(dare, position)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        mViews.forEach { it.onDareStatusChanged(dare, position) }
        mViewCommands.afterApply(command)
    }

    /**
     * This is the overload without a position. Only the Challenge is stored, and it is replayed on
     * attach if no view is present now.
     */
    override fun onDareStatusChanged(dare: Challenge) {
        val command = OnDareStatusChanged1Command(dare)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        mViews.forEach { it.onDareStatusChanged(dare) }
        mViewCommands.afterApply(command)
    }

    /**
     * Calls that switch screens also go through the queue. If one is made while detached, the
     * switch happens once when a view attaches again, with the stored ids.
     */
    override fun showMultiplayerChallengeAcceptedScreen(challengeId: String, proofId: String) {
        val command = ShowMultiplayerChallengeAcceptedScreenCommand(challengeId, proofId)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        mViews.forEach { it.showMultiplayerChallengeAcceptedScreen(challengeId, proofId) }
        mViewCommands.afterApply(command)
    }

    /**
     * The id is forwarded unchanged. The method name is used as it stands, with the command class
     * and tag string following the same spelling.
     */
    override fun showInAppDolarBuy(id: String) {
        val command = ShowInAppDolarBuyCommand(id)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        mViews.forEach { it.showInAppDolarBuy(id) }
        mViewCommands.afterApply(command)
    }

    override fun showDareCreatedScreen(dareId: String, dareDescription: String) {
        val command = ShowDareCreatedScreenCommand(dareId, dareDescription)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        mViews.forEach { it.showDareCreatedScreen(dareId, dareDescription) }
        mViewCommands.afterApply(command)
    }

    /**
     * The approver flag travels as a third command field next to the id and description, and is
     * replayed in that order.
     */
    override fun showDareAcceptedScreen(dareId: String, dareDescription: String, currentUserIsAprover: Boolean) {
        val command = ShowDareAcceptedScreenCommand(dareId, dareDescription, currentUserIsAprover)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        mViews.forEach { it.showDareAcceptedScreen(dareId, dareDescription, currentUserIsAprover) }
        mViewCommands.afterApply(command)
    }

    override fun showVideoUploadedScreen(dareId: String) {
        val command = ShowVideoUploadedScreenCommand(dareId)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        mViews.forEach { it.showVideoUploadedScreen(dareId) }
        mViewCommands.afterApply(command)
    }

    /**
     * Example: a loading sequence of true then false made during one detached period is queued as
     * two commands. On attach the view shows the progress and then hides it.
     */
    override fun showScreenLoadingProgress(show: Boolean) {
        val command = ShowScreenLoadingProgressCommand(show)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        mViews.forEach { it.showScreenLoadingProgress(show) }
        mViewCommands.afterApply(command)
    }

    override fun showScreenLoadingErrorMessage(show: Boolean) {
        val command = ShowScreenLoadingErrorMessageCommand(show)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        mViews.forEach { it.showScreenLoadingErrorMessage(show) }
        mViewCommands.afterApply(command)
    }

    /**
     * A keyboard-hide request made while detached is queued too, and runs on the next attach even
     * if the screen has changed by then.
     */
    override fun hideKeyboard() {
        val command = HideKeyboardCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        mViews.forEach { it.hideKeyboard() }
        mViewCommands.afterApply(command)
    }

    /**
     * All nine arguments become command fields. The args map is stored by reference, so a mutable
     * map changed before a queued command is applied reaches the view with those changes. A null
     * title, button title or args is forwarded as null.
     */
    override fun showDialogMessage(image: Int, title: String?, content: String, showCloseButton: Boolean, cancelable: Boolean, firstButtonTitle: String?, secondButtonTitle: String?, args: HashMap<String, Any>?, dialogTag: String) {
        val command = ShowDialogMessageCommand(image, title, content, showCloseButton, cancelable, firstButtonTitle, secondButtonTitle, args, dialogTag)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        mViews.forEach { it.showDialogMessage(image, title, content, showCloseButton, cancelable, firstButtonTitle, secondButtonTitle, args, dialogTag) }
        mViewCommands.afterApply(command)
    }

    override fun showOneButtonDialogMessage(image: Int, title: String?, content: String, showCloseButton: Boolean, cancelable: Boolean, buttonTitle: String?, args: HashMap<String, Any>?, dialogTag: String) {
        val command = ShowOneButtonDialogMessageCommand(image, title, content, showCloseButton, cancelable, buttonTitle, args, dialogTag)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        mViews.forEach { it.showOneButtonDialogMessage(image, title, content, showCloseButton, cancelable, buttonTitle, args, dialogTag) }
        mViewCommands.afterApply(command)
    }

    override fun showOneButtonRedDialogMessage(image: Int, title: String?, content: String, showCloseButton: Boolean, cancelable: Boolean, buttonTitle: String?, args: HashMap<String, Any>?, dialogTag: String) {
        val command = ShowOneButtonRedDialogMessageCommand(image, title, content, showCloseButton, cancelable, buttonTitle, args, dialogTag)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        mViews.forEach { it.showOneButtonRedDialogMessage(image, title, content, showCloseButton, cancelable, buttonTitle, args, dialogTag) }
        mViewCommands.afterApply(command)
    }

    /**
     * This is one of four showDialogMessage overloads, all with the tag "showDialogMessage". Each
     * builds its own command class, ShowDialogMessageCommand or ShowDialogMessage1Command through
     * ShowDialogMessage3Command, so the overload is chosen by class rather than by tag.
     */
    override fun showDialogMessage(dialog: DialogModel) {
        val command = ShowDialogMessage1Command(dialog)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        mViews.forEach { it.showDialogMessage(dialog) }
        mViewCommands.afterApply(command)
    }

    override fun showBottomMessage(message: String, isError: Boolean, actionMessage: String?, action: () -> Unit, length: Int?) {
        // The action lambda is held until delivery and runs with whatever it captured at call
        // time. A null length is forwarded as null.
        val command = ShowBottomMessageCommand(message, isError, actionMessage, action, length)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        mViews.forEach { it.showBottomMessage(message, isError, actionMessage, action, length) }
        mViewCommands.afterApply(command)
    }

    /**
     * A null title is queued and forwarded as null, like any other value.
     */
    override fun setTitle(title: String?) {
        val command = SetTitleCommand(title)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        mViews.forEach { it.setTitle(title) }
        mViewCommands.afterApply(command)
    }

    /**
     * The logo is an Int passed through untouched. This class does not check that it refers to
     * anything.
     */
    override fun setTitleLogo(logo: Int) {
        val command = SetTitleLogoCommand(logo)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        mViews.forEach { it.setTitleLogo(logo) }
        mViewCommands.afterApply(command)
    }

    /**
     * This overload keeps the caller's tag as a command field alongside the title and description.
     * It is unrelated to the ViewCommand tag "showDialogMessage".
     */
    override fun showDialogMessage(title: String?, description: String, tag: String) {
        val command = ShowDialogMessage2Command(title, description, tag)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        mViews.forEach { it.showDialogMessage(title, description, tag) }
        mViewCommands.afterApply(command)
    }

    /**
     * The fourth overload adds cancelable and buttonTitle. Its command also renames the tag
     * getter; see ShowDialogMessage3Command below.
     */
    override fun showDialogMessage(title: String?, description: String, cancelable: Boolean, buttonTitle: String?, tag: String) {
        val command = ShowDialogMessage3Command(title, description, cancelable, buttonTitle, tag)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        mViews.forEach { it.showDialogMessage(title, description, cancelable, buttonTitle, tag) }
        mViewCommands.afterApply(command)
    }
    /**
     * Each inner command keeps the call's arguments as fields, and its apply method calls the
     * matching view method with them. The first ViewCommand argument is the tag string. The second
     * is the strategy class that viewCommands consults in beforeApply and afterApply. As inner
     * classes, commands also hold a reference to this state object.
     */
    inner class ShowTopInfoCommand(val dare: DareModel) : ViewCommand<DareDetailView>("showTopInfo", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DareDetailView) { view.showTopInfo(dare) }
    }

    inner class ShowDeadlineStatusCommand(val show: Boolean) : ViewCommand<DareDetailView>("showDeadlineStatus", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DareDetailView) { view.showDeadlineStatus(show) }
    }

    inner class ShowCommentsCommand(val comments: List<CommentModel>, val isRefresh: Boolean) : ViewCommand<DareDetailView>("showComments", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DareDetailView) { view.showComments(comments, isRefresh) }
    }

    inner class ShowEmptyCommentsMessageCommand(val show: Boolean) : ViewCommand<DareDetailView>("showEmptyCommentsMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DareDetailView) { view.showEmptyCommentsMessage(show) }
    }

    inner class ShowAddingCommentProgressCommand(val show: Boolean) : ViewCommand<DareDetailView>("showAddingCommentProgress", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DareDetailView) { view.showAddingCommentProgress(show) }
    }

    /**
     * This command carries no fields. Its apply method only triggers the scroll, so every queued
     * instance produces the same call.
     */
    inner class ScrollToTopCommentCommand : ViewCommand<DareDetailView>("scrollToTopComment", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DareDetailView) { view.scrollToTopComment() }
    }

    inner class SetDeadlineDateCommand(val date: String) : ViewCommand<DareDetailView>("setDeadlineDate", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DareDetailView) { view.setDeadlineDate(date) }
    }

    inner class SetCreationDateCommand(val date: String) : ViewCommand<DareDetailView>("setCreationDate", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DareDetailView) { view.setCreationDate(date) }
    }

    inner class SetStatusCommand(val status: String) : ViewCommand<DareDetailView>("setStatus", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DareDetailView) { view.setStatus(status) }
    }

    inner class SetCurrentUserAvatarCommand(val avatar: String?) : ViewCommand<DareDetailView>("setCurrentUserAvatar", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DareDetailView) { view.setCurrentUserAvatar(avatar) }
    }

    inner class ClearCommentInputFieldCommand : ViewCommand<DareDetailView>("clearCommentInputField", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DareDetailView) { view.clearCommentInputField() }
    }

    /**
     * The price field keeps the text exactly as passed to setGoldTakeChallengeButton.
     */
    inner class SetGoldTakeChallengeButtonCommand(val price: String) : ViewCommand<DareDetailView>("setGoldTakeChallengeButton", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DareDetailView) { view.setGoldTakeChallengeButton(price) }
    }

    inner class SetDollarTakeChallengeButtonCommand(val price: String) : ViewCommand<DareDetailView>("setDollarTakeChallengeButton", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DareDetailView) { view.setDollarTakeChallengeButton(price) }
    }

    inner class SetGoldChallengeOpponentButtonCommand(val stake: String, val opponentName: String) : ViewCommand<DareDetailView>("setGoldChallengeOpponentButton", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DareDetailView) { view.setGoldChallengeOpponentButton(stake, opponentName) }
    }

    inner class SetDollarChallengeOpponentButtonCommand(val stake: String, val opponentName: String) : ViewCommand<DareDetailView>("setDollarChallengeOpponentButton", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DareDetailView) { view.setDollarChallengeOpponentButton(stake, opponentName) }
    }

    inner class ShowActionButtonCommand(val show: Boolean) : ViewCommand<DareDetailView>("showActionButton", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DareDetailView) { view.showActionButton(show) }
    }

    inner class SetTimerCommand(val deadline: String) : ViewCommand<DareDetailView>("setTimer", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DareDetailView) { view.setTimer(deadline) }
    }

    inner class ShowVotingButtonsCommand(val challenge: DareModel) : ViewCommand<DareDetailView>("showVotingButtons", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DareDetailView) { view.showVotingButtons(challenge) }
    }

    inner class ShowStartAnotherChallengeActionButtonCommand(val challenge: DareModel) : ViewCommand<DareDetailView>("showStartAnotherChallengeActionButton", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DareDetailView) { view.showStartAnotherChallengeActionButton(challenge) }
    }

    inner class ShowShareToGetVotesNowButtonCommand(val challenge: DareModel) : ViewCommand<DareDetailView>("showShareToGetVotesNowButton", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DareDetailView) { view.showShareToGetVotesNowButton(challenge) }
    }

    inner class ShowTakeAnotherChallengeActionButtonCommand(val challenge: DareModel) : ViewCommand<DareDetailView>("showTakeAnotherChallengeActionButton", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DareDetailView) { view.showTakeAnotherChallengeActionButton(challenge) }
    }

    inner class ShowStartYourChallengeActionButtonCommand(val challenge: DareModel) : ViewCommand<DareDetailView>("showStartYourChallengeActionButton", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DareDetailView) { view.showStartYourChallengeActionButton(challenge) }
    }

    inner class ShowUploadVideoActionButtonCommand(val challenge: DareModel) : ViewCommand<DareDetailView>("showUploadVideoActionButton", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DareDetailView) { view.showUploadVideoActionButton(challenge) }
    }

    inner class ShowWatchVideoActionButtonCommand(val challenge: DareModel) : ViewCommand<DareDetailView>("showWatchVideoActionButton", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DareDetailView) { view.showWatchVideoActionButton(challenge) }
    }

    inner class ShowTakeAndMakeMoneyActionButtonCommand(val challenge: DareModel) : ViewCommand<DareDetailView>("showTakeAndMakeMoneyActionButton", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DareDetailView) { view.showTakeAndMakeMoneyActionButton(challenge) }
    }

    inner class ShowChallengeOpponentActionButtonCommand(val challenge: DareModel) : ViewCommand<DareDetailView>("showChallengeOpponentActionButton", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DareDetailView) { view.showChallengeOpponentActionButton(challenge) }
    }

    inner class ShowGoldTopHintCommand(val goldCount: Int) : ViewCommand<DareDetailView>("showGoldTopHint", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DareDetailView) { view.showGoldTopHint(goldCount) }
    }

    /**
     * The field is named dare, while the overriding method's parameter is named challenge. Only
     * the position of the argument matters for apply.
     */
    inner class ShowChallengeAcceptAgreementWithDollarDialogCommand(val dare: DareModel, val position: Int) : ViewCommand<DareDetailView>("showChallengeAcceptAgreementWithDollarDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DareDetailView) { view.showChallengeAcceptAgreementWithDollarDialog(dare, position) }
    }

    inner class ShowChallengeAcceptAgreementWithGoldDialogCommand(val dare: DareModel, val position: Int) : ViewCommand<DareDetailView>("showChallengeAcceptAgreementWithGoldDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DareDetailView) { view.showChallengeAcceptAgreementWithGoldDialog(dare, position) }
    }

    /**
     * The tag matches that of OnDareStatusChanged1Command below. The two differ in class and in
     * whether a position field exists.
     */
    inner class OnDareStatusChangedCommand(val dare: Challenge, val position: Int) : ViewCommand<DareDetailView>("onDareStatusChanged", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DareDetailView) { view.onDareStatusChanged(dare, position) }
    }

    inner class OnDareStatusChanged1Command(val dare: Challenge) : ViewCommand<DareDetailView>("onDareStatusChanged", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DareDetailView) { view.onDareStatusChanged(dare) }
    }

    inner class ShowMultiplayerChallengeAcceptedScreenCommand(val challengeId: String, val proofId: String) : ViewCommand<DareDetailView>("showMultiplayerChallengeAcceptedScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DareDetailView) { view.showMultiplayerChallengeAcceptedScreen(challengeId, proofId) }
    }

    inner class ShowInAppDolarBuyCommand(val id: String) : ViewCommand<DareDetailView>("showInAppDolarBuy", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DareDetailView) { view.showInAppDolarBuy(id) }
    }

    inner class ShowDareCreatedScreenCommand(val dareId: String, val dareDescription: String) : ViewCommand<DareDetailView>("showDareCreatedScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DareDetailView) { view.showDareCreatedScreen(dareId, dareDescription) }
    }

    /**
     * Three fields are replayed in the same order the view method expects: id, description and
     * approver flag.
     */
    inner class ShowDareAcceptedScreenCommand(val dareId: String, val dareDescription: String, val currentUserIsAprover: Boolean) : ViewCommand<DareDetailView>("showDareAcceptedScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DareDetailView) { view.showDareAcceptedScreen(dareId, dareDescription, currentUserIsAprover) }
    }

    inner class ShowVideoUploadedScreenCommand(val dareId: String) : ViewCommand<DareDetailView>("showVideoUploadedScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DareDetailView) { view.showVideoUploadedScreen(dareId) }
    }

    inner class ShowScreenLoadingProgressCommand(val show: Boolean) : ViewCommand<DareDetailView>("showScreenLoadingProgress", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DareDetailView) { view.showScreenLoadingProgress(show) }
    }

    inner class ShowScreenLoadingErrorMessageCommand(val show: Boolean) : ViewCommand<DareDetailView>("showScreenLoadingErrorMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DareDetailView) { view.showScreenLoadingErrorMessage(show) }
    }

    inner class HideKeyboardCommand : ViewCommand<DareDetailView>("hideKeyboard", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DareDetailView) { view.hideKeyboard() }
    }

    /**
     * The dialog tag is named dialogTag here. It therefore does not clash with ViewCommand's own
     * tag getter, unlike the tag fields of ShowDialogMessage2Command and
     * ShowDialogMessage3Command.
     */
    inner class ShowDialogMessageCommand(val image: Int, val title: String?, val content: String, val showCloseButton: Boolean, val cancelable: Boolean, val firstButtonTitle: String?, val secondButtonTitle: String?, val args: HashMap<String, Any>?, val dialogTag: String) : ViewCommand<DareDetailView>("showDialogMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DareDetailView) { view.showDialogMessage(image, title, content, showCloseButton, cancelable, firstButtonTitle, secondButtonTitle, args, dialogTag) }
    }

    inner class ShowOneButtonDialogMessageCommand(val image: Int, val title: String?, val content: String, val showCloseButton: Boolean, val cancelable: Boolean, val buttonTitle: String?, val args: HashMap<String, Any>?, val dialogTag: String) : ViewCommand<DareDetailView>("showOneButtonDialogMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DareDetailView) { view.showOneButtonDialogMessage(image, title, content, showCloseButton, cancelable, buttonTitle, args, dialogTag) }
    }

    inner class ShowOneButtonRedDialogMessageCommand(val image: Int, val title: String?, val content: String, val showCloseButton: Boolean, val cancelable: Boolean, val buttonTitle: String?, val args: HashMap<String, Any>?, val dialogTag: String) : ViewCommand<DareDetailView>("showOneButtonRedDialogMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DareDetailView) { view.showOneButtonRedDialogMessage(image, title, content, showCloseButton, cancelable, buttonTitle, args, dialogTag) }
    }

    inner class ShowDialogMessage1Command(val dialog: DialogModel) : ViewCommand<DareDetailView>("showDialogMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DareDetailView) { view.showDialogMessage(dialog) }
    }

    inner class ShowBottomMessageCommand(val message: String, val isError: Boolean, val actionMessage: String?, val action: () -> Unit, val length: Int?) : ViewCommand<DareDetailView>("showBottomMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DareDetailView) { view.showBottomMessage(message, isError, actionMessage, action, length) }
    }

    inner class SetTitleCommand(val title: String?) : ViewCommand<DareDetailView>("setTitle", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DareDetailView) { view.setTitle(title) }
    }

    inner class SetTitleLogoCommand(val logo: Int) : ViewCommand<DareDetailView>("setTitleLogo", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DareDetailView) { view.setTitleLogo(logo) }
    }

    /**
     * ViewCommand already has a getTag() method. A Kotlin property named tag would compile to a
     * getter with that same JVM signature and clash with it. Naming the getter getDialogTag keeps
     * the field called tag while leaving ViewCommand's tag untouched.
     */
    inner class ShowDialogMessage2Command(val title: String?, val description: String, @get:JvmName("getDialogTag") val tag: String) : ViewCommand<DareDetailView>("showDialogMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DareDetailView) { view.showDialogMessage(title, description, tag) }
    }

    /**
     * The tag getter is renamed for the same reason as in ShowDialogMessage2Command. The other
     * four fields are stored and replayed in call order.
     */
    inner class ShowDialogMessage3Command(val title: String?, val description: String, val cancelable: Boolean, val buttonTitle: String?, @get:JvmName("getDialogTag") val tag: String) : ViewCommand<DareDetailView>("showDialogMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DareDetailView) { view.showDialogMessage(title, description, cancelable, buttonTitle, tag) }
    }

}
