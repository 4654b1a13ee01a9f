/*
 * Buffers and forwards every call on the open-challenges screen, so that calls made while no
 * screen is attached still arrive later. Each interface method wraps its arguments in a small
 * command object and hands it to the inherited command queue with beforeApply. It then calls the
 * same method on every attached view and finally releases the command with afterApply. The nested
 * command classes hold the arguments and replay them through apply when a view attaches. Every
 * command uses OneExecutionStateStrategy, so a command stays queued only until one delivery has
 * happened.
 */
package com.fenrero.fenrero.features.openchallenges.presentation

import com.fenrero.fenrero.data.model.DialogModel
import com.fenrero.fenrero.features.base.darelist.domain.Challenge
import com.fenrero.fenrero.features.base.darelist.domain.DareModel
import com.fenrero.fenrero.features.challenge.domain.model.BetType
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.OneExecutionStateStrategy

/**
 * Implementing OpenChallengesView lets the presenter call this object exactly as it would call the
 * real screen. The only state is the command queue and the view set kept by MvpViewState.
 */
class `OpenChallengesView$$State` : MvpViewState<OpenChallengesView>(), OpenChallengesView {
    /**
     * Shortcut to the inherited command queue. It is read again on each access, so every method
     * works on the queue the base class currently holds.
     */
    private val mViewCommands get() = viewCommands
    /**
     * Shortcut to the set of attached views. An empty set is the no-view case tested by
     * hasNotView, and forEach over it delivers each call to every view present.
     */
    private val mViews get() = views

    /**
     * Shows the pattern every method here follows. Build a command from the arguments, register
     * it, deliver it directly if any view is attached, then release it. The order of these steps
     * is what makes delivery happen exactly once, whether or not a view is attached right now.
     */
    override fun showDareDetailScreen(dareId: String) {
        val command = ShowDareDetailScreenCommand(dareId)
        // beforeApply must run before the no-view check. Under OneExecutionStateStrategy it adds
        // the command to the pending state, which is what lets a view attached later still receive
        // it.
        this.mViewCommands.beforeApply(command)
        // With no view attached the method returns here and afterApply is skipped, so the command
        // stays queued. For example, showDareDetailScreen of a given id called while the screen is
        // detached is kept and replayed once on attach.
        if (hasNotView()) return

        // Delivers directly with the original arguments rather than through command.apply, but the
        // effect on each view is the same call.
        mViews.forEach {
            it.showDareDetailScreen(dareId)
        }

        // afterApply removes the command again under this strategy, because the attached views
        // have already received it and a later attach must not see it a second time.
        this.mViewCommands.afterApply(command)
    }

    /**
     * Progress toggles are queued as separate commands, never merged. For example, true then false
     * sent while detached leaves two entries, and an attaching view receives true and then false
     * in that order, ending hidden.
     */
    override fun showAcceptChallengeProgress(show: Boolean) {
        val command = ShowAcceptChallengeProgressCommand(show)
        this.mViewCommands.beforeApply(command)
        if (hasNotView()) return

        mViews.forEach {
            it.showAcceptChallengeProgress(show)
        }

        this.mViewCommands.afterApply(command)
    }

    /**
     * The index is forwarded unchanged and is not checked against any list here. A replayed
     * command therefore uses the index that was valid when it was issued.
     */
    override fun showCardByIndex(index: Int) {
        val command = ShowCardByIndexCommand(index)
        this.mViewCommands.beforeApply(command)
        if (hasNotView()) return

        mViews.forEach {
            it.showCardByIndex(index)
        }

        this.mViewCommands.afterApply(command)
    }

    override fun showFullScreenProgress(show: Boolean) {
        val command = ShowFullScreenProgressCommand(show)
        this.mViewCommands.beforeApply(command)
        if (hasNotView()) return

        mViews.forEach {
            it.showFullScreenProgress(show)
        }

        this.mViewCommands.afterApply(command)
    }

    /**
     * Both values travel together in one command, so a replay always pairs the reward with the bet
     * type it was sent with.
     */
    override fun setTakeAndMakeButton(reward: String, betType: BetType) {
        val command = SetTakeAndMakeButtonCommand(reward, betType)
        this.mViewCommands.beforeApply(command)
        if (hasNotView()) return

        mViews.forEach {
            it.setTakeAndMakeButton(reward, betType)
        }

        this.mViewCommands.afterApply(command)
    }

    override fun setChallengeThemButton(betType: BetType) {
        val command = SetChallengeThemButtonCommand(betType)
        this.mViewCommands.beforeApply(command)
        if (hasNotView()) return

        mViews.forEach {
            it.setChallengeThemButton(betType)
        }

        this.mViewCommands.afterApply(command)
    }

    override fun showUserEearnsTopBlock(title: String) {
        val command = ShowUserEearnsTopBlockCommand(title)
        this.mViewCommands.beforeApply(command)
        if (hasNotView()) return

        mViews.forEach {
            it.showUserEearnsTopBlock(title)
        }

        this.mViewCommands.afterApply(command)
    }

    /**
     * Each call creates its own queue entry with no check for duplicates. Calling this twice with
     * the same id while detached delivers two removals for that id on attach.
     */
    override fun removeDareById(id: String) {
        val command = RemoveDareByIdCommand(id)
        this.mViewCommands.beforeApply(command)
        if (hasNotView()) return

        mViews.forEach {
            it.removeDareById(id)
        }

        this.mViewCommands.afterApply(command)
    }

    /**
     * Argument-free calls still create a new command object each time, so repeated calls queue
     * repeated entries rather than one.
     */
    override fun hideBottomButton() {
        val command = HideBottomButtonCommand()
        this.mViewCommands.beforeApply(command)
        if (hasNotView()) return

        mViews.forEach {
            it.hideBottomButton()
        }

        this.mViewCommands.afterApply(command)
    }

    /**
     * The id and description are kept in one command, so the button is always restored with the
     * matching pair.
     */
    override fun showIncreaseYourVotesBottomButton(challengeId: String, challengeDescription: String) {
        val command = ShowIncreaseYourVotesBottomButtonCommand(challengeId, challengeDescription)
        this.mViewCommands.beforeApply(command)
        if (hasNotView()) return

        mViews.forEach {
            it.showIncreaseYourVotesBottomButton(challengeId, challengeDescription)
        }

        this.mViewCommands.afterApply(command)
    }

    override fun showPlayWithFriendsBottomButton(challengeId: String, challengeDescription: String) {
        val command = ShowPlayWithFriendsBottomButtonCommand(challengeId, challengeDescription)
        this.mViewCommands.beforeApply(command)
        if (hasNotView()) return

        mViews.forEach {
            it.showPlayWithFriendsBottomButton(challengeId, challengeDescription)
        }

        this.mViewCommands.afterApply(command)
    }

    override fun showTakeAnotherChallengeActionButton() {
        val command = ShowTakeAnotherChallengeActionButtonCommand()
        this.mViewCommands.beforeApply(command)
        if (hasNotView()) return

        mViews.forEach {
            it.showTakeAnotherChallengeActionButton()
        }

        this.mViewCommands.afterApply(command)
    }

    /**
     * The list and both flags are stored in one command. A replay hands the view the same list
     * object and flags that were given to this call.
     */
    override fun showDataList(dataList: List<Challenge>, updateCurrentList: Boolean, topLoading: Boolean) {
        val command = ShowDataListCommand(dataList, updateCurrentList, topLoading)
        this.mViewCommands.beforeApply(command)
        if (hasNotView()) return

        mViews.forEach {
            it.showDataList(dataList, updateCurrentList, topLoading)
        }

        this.mViewCommands.afterApply(command)
    }

    /**
     * Empty-layout toggles are replayed in call order, like the progress toggles, so the last
     * value sent is the one left on screen.
     */
    override fun showEmptyLayout(show: Boolean) {
        val command = ShowEmptyLayoutCommand(show)
        this.mViewCommands.beforeApply(command)
        if (hasNotView()) return

        mViews.forEach {
            it.showEmptyLayout(show)
        }

        this.mViewCommands.afterApply(command)
    }

    override fun showTopLoadingProgress(show: Boolean) {
        val command = ShowTopLoadingProgressCommand(show)
        this.mViewCommands.beforeApply(command)
        if (hasNotView()) return

        mViews.forEach {
            it.showTopLoadingProgress(show)
        }

        this.mViewCommands.afterApply(command)
    }

    override fun showTransparentLoadingProgress(show: Boolean) {
        val command = ShowTransparentLoadingProgressCommand(show)
        this.mViewCommands.beforeApply(command)
        if (hasNotView()) return

        mViews.forEach {
            it.showTransparentLoadingProgress(show)
        }

        this.mViewCommands.afterApply(command)
    }

    override fun showScreenLoadingProgress(show: Boolean) {
        val command = ShowScreenLoadingProgressCommand(show)
        this.mViewCommands.beforeApply(command)
        if (hasNotView()) return

        mViews.forEach {
            it.showScreenLoadingProgress(show)
        }

        this.mViewCommands.afterApply(command)
    }

    override fun showScreenLoadingErrorMessage(show: Boolean) {
        val command = ShowScreenLoadingErrorMessageCommand(show)
        this.mViewCommands.beforeApply(command)
        if (hasNotView()) return

        mViews.forEach {
            it.showScreenLoadingErrorMessage(show)
        }

        this.mViewCommands.afterApply(command)
    }

    /**
     * Even this call is queued while detached, so the keyboard hide reaches a view that attaches
     * afterwards.
     */
    override fun hideKeyboard() {
        val command = HideKeyboardCommand()
        this.mViewCommands.beforeApply(command)
        if (hasNotView()) return

        mViews.forEach {
            it.hideKeyboard()
        }

        this.mViewCommands.afterApply(command)
    }

    /**
     * The four showDialogMessage overloads map to four distinct command classes (this one, then
     * the 1, 2 and 3 variants), because each needs its own argument list to replay.
     */
    override fun showDialogMessage(image: Int, title: String?, content: String, showCloseButton: Boolean, cancelable: Boolean, firstButtonTitle: String?, secondButtonTitle: String?, args: HashMap<String, Any>?, dialogTag: String) {
        val command = ShowDialogMessageCommand(image, title, content, showCloseButton, cancelable, firstButtonTitle, secondButtonTitle, args, dialogTag)
        this.mViewCommands.beforeApply(command)
        if (hasNotView()) return

        mViews.forEach {
            it.showDialogMessage(image, title, content, showCloseButton, cancelable, firstButtonTitle, secondButtonTitle, args, dialogTag)
        }

        this.mViewCommands.afterApply(command)
    }

    override fun showOneButtonDialogMessage(image: Int, title: String?, content: String, showCloseButton: Boolean, cancelable: Boolean, buttonTitle: String?, args: HashMap<String, Any>?, dialogTag: String) {
        val command = ShowOneButtonDialogMessageCommand(image, title, content, showCloseButton, cancelable, buttonTitle, args, dialogTag)
        this.mViewCommands.beforeApply(command)
        if (hasNotView()) return

        mViews.forEach {
            it.showOneButtonDialogMessage(image, title, content, showCloseButton, cancelable, buttonTitle, args, dialogTag)
        }

        this.mViewCommands.afterApply(command)
    }

    override fun showOneButtonRedDialogMessage(image: Int, title: String?, content: String, showCloseButton: Boolean, cancelable: Boolean, buttonTitle: String?, args: HashMap<String, Any>?, dialogTag: String) {
        val command = ShowOneButtonRedDialogMessageCommand(image, title, content, showCloseButton, cancelable, buttonTitle, args, dialogTag)
        this.mViewCommands.beforeApply(command)
        if (hasNotView()) return

        mViews.forEach {
            it.showOneButtonRedDialogMessage(image, title, content, showCloseButton, cancelable, buttonTitle, args, dialogTag)
        }

        this.mViewCommands.afterApply(command)
    }

    /**
     * Routed to ShowDialogMessage1Command, which carries the whole DialogModel as a single field.
     */
    override fun showDialogMessage(dialog: DialogModel) {
        val command = ShowDialogMessage1Command(dialog)
        this.mViewCommands.beforeApply(command)
        if (hasNotView()) return

        mViews.forEach {
            it.showDialogMessage(dialog)
        }

        this.mViewCommands.afterApply(command)
    }

    /**
     * The action lambda is stored in the command as it is. A view attached later receives the same
     * function object, with whatever values it captured when it was created.
     */
    override fun showBottomMessage(message: String, isError: Boolean, actionMessage: String?, action: () -> Unit, length: Int?) {
        val command = ShowBottomMessageCommand(message, isError, actionMessage, action, length)
        this.mViewCommands.beforeApply(command)
        if (hasNotView()) return

        mViews.forEach {
            it.showBottomMessage(message, isError, actionMessage, action, length)
        }

        this.mViewCommands.afterApply(command)
    }

    override fun setTitle(title: String?) {
        val command = SetTitleCommand(title)
        this.mViewCommands.beforeApply(command)
        if (hasNotView()) return

        mViews.forEach {
            it.setTitle(title)
        }

        this.mViewCommands.afterApply(command)
    }

    override fun setTitleLogo(logo: Int) {
        val command = SetTitleLogoCommand(logo)
        this.mViewCommands.beforeApply(command)
        if (hasNotView()) return

        mViews.forEach {
            it.setTitleLogo(logo)
        }

        this.mViewCommands.afterApply(command)
    }

    /**
     * Handled by ShowDialogMessage2Command. Its tag argument is stored under a renamed getter; see
     * that class.
     */
    override fun showDialogMessage(title: String?, description: String, tag: String) {
        val command = ShowDialogMessage2Command(title, description, tag)
        this.mViewCommands.beforeApply(command)
        if (hasNotView()) return

        mViews.forEach {
            it.showDialogMessage(title, description, tag)
        }

        this.mViewCommands.afterApply(command)
    }

    /**
     * Handled by ShowDialogMessage3Command, the five-argument form with a cancel flag and one
     * optional button title.
     */
    override fun showDialogMessage(title: String?, description: String, cancelable: Boolean, buttonTitle: String?, tag: String) {
        val command = ShowDialogMessage3Command(title, description, cancelable, buttonTitle, tag)
        this.mViewCommands.beforeApply(command)
        if (hasNotView()) return

        mViews.forEach {
            it.showDialogMessage(title, description, cancelable, buttonTitle, tag)
        }

        this.mViewCommands.afterApply(command)
    }

    /**
     * The dollar and gold agreement dialogs are separate commands. Each keeps the DareModel and
     * its list position together for replay.
     */
    override fun showChallengeAcceptAgreementWithDollarDialog(dare: DareModel, position: Int) {
        val command = ShowChallengeAcceptAgreementWithDollarDialogCommand(dare, position)
        this.mViewCommands.beforeApply(command)
        if (hasNotView()) return

        mViews.forEach {
            it.showChallengeAcceptAgreementWithDollarDialog(dare, position)
        }

        this.mViewCommands.afterApply(command)
    }

    override fun showChallengeAcceptAgreementWithGoldDialog(dare: DareModel, position: Int) {
        val command = ShowChallengeAcceptAgreementWithGoldDialogCommand(dare, position)
        this.mViewCommands.beforeApply(command)
        if (hasNotView()) return

        mViews.forEach {
            it.showChallengeAcceptAgreementWithGoldDialog(dare, position)
        }

        this.mViewCommands.afterApply(command)
    }

    /**
     * Both onDareStatusChanged overloads share the tag "onDareStatusChanged" but use different
     * command classes. One carries a position and the other, OnDareStatusChanged1Command, carries
     * only the Challenge.
     */
    override fun onDareStatusChanged(dare: Challenge, position: Int) {
        val command = OnDareStatusChangedCommand(dare, position)
        this.mViewCommands.beforeApply(command)
        if (hasNotView()) return

        mViews.forEach {
            it.onDareStatusChanged(dare, position)
        }

        this.mViewCommands.afterApply(command)
    }

    override fun onDareStatusChanged(dare: Challenge) {
        val command = OnDareStatusChanged1Command(dare)
        this.mViewCommands.beforeApply(command)
        if (hasNotView()) return

        mViews.forEach {
            it.onDareStatusChanged(dare)
        }

        this.mViewCommands.afterApply(command)
    }

    override fun showMultiplayerChallengeAcceptedScreen(challengeId: String, proofId: String) {
        val command = ShowMultiplayerChallengeAcceptedScreenCommand(challengeId, proofId)
        this.mViewCommands.beforeApply(command)
        if (hasNotView()) return

        mViews.forEach {
            it.showMultiplayerChallengeAcceptedScreen(challengeId, proofId)
        }

        this.mViewCommands.afterApply(command)
    }

    /**
     * Navigation-style calls such as this one are queued like any other, so a purchase screen
     * requested while detached opens when a view attaches.
     */
    override fun showInAppDolarBuy(id: String) {
        val command = ShowInAppDolarBuyCommand(id)
        this.mViewCommands.beforeApply(command)
        if (hasNotView()) return

        mViews.forEach {
            it.showInAppDolarBuy(id)
        }

        this.mViewCommands.afterApply(command)
    }

    override fun showDareCreatedScreen(dareId: String, dareDescription: String) {
        val command = ShowDareCreatedScreenCommand(dareId, dareDescription)
        this.mViewCommands.beforeApply(command)
        if (hasNotView()) return

        mViews.forEach {
            it.showDareCreatedScreen(dareId, dareDescription)
        }

        this.mViewCommands.afterApply(command)
    }

    /**
     * The approver flag is stored alongside the id and description so that replay reproduces the
     * same variant of the screen.
     */
    override fun showDareAcceptedScreen(dareId: String, dareDescription: String, currentUserIsAprover: Boolean) {
        val command = ShowDareAcceptedScreenCommand(dareId, dareDescription, currentUserIsAprover)
        this.mViewCommands.beforeApply(command)
        if (hasNotView()) return

        mViews.forEach {
            it.showDareAcceptedScreen(dareId, dareDescription, currentUserIsAprover)
        }

        this.mViewCommands.afterApply(command)
    }

    /**
     * Follows the same queue, deliver and release sequence as every method above.
     */
    override fun showVideoUploadedScreen(dareId: String) {
        val command = ShowVideoUploadedScreenCommand(dareId)
        this.mViewCommands.beforeApply(command)
        if (hasNotView()) return

        mViews.forEach {
            it.showVideoUploadedScreen(dareId)
        }

        this.mViewCommands.afterApply(command)
    }

    /**
     * Each command subclasses ViewCommand with a tag string and the strategy class. On attach the
     * library calls apply with the new view to replay it. Being inner, every instance also holds a
     * reference to this state object.
     */
    inner class ShowDareDetailScreenCommand(val dareId: String) : ViewCommand<OpenChallengesView>("showDareDetailScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: OpenChallengesView) {
            view.showDareDetailScreen(dareId)
        }
    }

    inner class ShowAcceptChallengeProgressCommand(val show: Boolean) : ViewCommand<OpenChallengesView>("showAcceptChallengeProgress", OneExecutionStateStrategy::class.java) {
        override fun apply(view: OpenChallengesView) {
            view.showAcceptChallengeProgress(show)
        }
    }

    /**
     * Keeps only the index. apply passes it straight to the view, so replay repeats exactly the
     * earlier call.
     */
    inner class ShowCardByIndexCommand(val index: Int) : ViewCommand<OpenChallengesView>("showCardByIndex", OneExecutionStateStrategy::class.java) {
        override fun apply(view: OpenChallengesView) {
            view.showCardByIndex(index)
        }
    }

    inner class ShowFullScreenProgressCommand(val show: Boolean) : ViewCommand<OpenChallengesView>("showFullScreenProgress", OneExecutionStateStrategy::class.java) {
        override fun apply(view: OpenChallengesView) {
            view.showFullScreenProgress(show)
        }
    }

    inner class SetTakeAndMakeButtonCommand(val reward: String, val betType: BetType) : ViewCommand<OpenChallengesView>("setTakeAndMakeButton", OneExecutionStateStrategy::class.java) {
        override fun apply(view: OpenChallengesView) {
            view.setTakeAndMakeButton(reward, betType)
        }
    }

    inner class SetChallengeThemButtonCommand(val betType: BetType) : ViewCommand<OpenChallengesView>("setChallengeThemButton", OneExecutionStateStrategy::class.java) {
        override fun apply(view: OpenChallengesView) {
            view.setChallengeThemButton(betType)
        }
    }

    inner class ShowUserEearnsTopBlockCommand(val title: String) : ViewCommand<OpenChallengesView>("showUserEearnsTopBlock", OneExecutionStateStrategy::class.java) {
        override fun apply(view: OpenChallengesView) {
            view.showUserEearnsTopBlock(title)
        }
    }

    inner class RemoveDareByIdCommand(val id: String) : ViewCommand<OpenChallengesView>("removeDareById", OneExecutionStateStrategy::class.java) {
        override fun apply(view: OpenChallengesView) {
            view.removeDareById(id)
        }
    }

    /**
     * Has no fields; apply simply repeats the call on whatever view it is given.
     */
    inner class HideBottomButtonCommand : ViewCommand<OpenChallengesView>("hideBottomButton", OneExecutionStateStrategy::class.java) {
        override fun apply(view: OpenChallengesView) {
            view.hideBottomButton()
        }
    }

    inner class ShowIncreaseYourVotesBottomButtonCommand(val challengeId: String, val challengeDescription: String) : ViewCommand<OpenChallengesView>("showIncreaseYourVotesBottomButton", OneExecutionStateStrategy::class.java) {
        override fun apply(view: OpenChallengesView) {
            view.showIncreaseYourVotesBottomButton(challengeId, challengeDescription)
        }
    }

    inner class ShowPlayWithFriendsBottomButtonCommand(val challengeId: String, val challengeDescription: String) : ViewCommand<OpenChallengesView>("showPlayWithFriendsBottomButton", OneExecutionStateStrategy::class.java) {
        override fun apply(view: OpenChallengesView) {
            view.showPlayWithFriendsBottomButton(challengeId, challengeDescription)
        }
    }

    inner class ShowTakeAnotherChallengeActionButtonCommand : ViewCommand<OpenChallengesView>("showTakeAnotherChallengeActionButton", OneExecutionStateStrategy::class.java) {
        override fun apply(view: OpenChallengesView) {
            view.showTakeAnotherChallengeActionButton()
        }
    }

    /**
     * The three fields are public vals, so the queued arguments can be read, but the command
     * itself never alters them.
     */
    inner class ShowDataListCommand(val dataList: List<Challenge>, val updateCurrentList: Boolean, val topLoading: Boolean) : ViewCommand<OpenChallengesView>("showDataList", OneExecutionStateStrategy::class.java) {
        override fun apply(view: OpenChallengesView) {
            view.showDataList(dataList, updateCurrentList, topLoading)
        }
    }

    inner class ShowEmptyLayoutCommand(val show: Boolean) : ViewCommand<OpenChallengesView>("showEmptyLayout", OneExecutionStateStrategy::class.java) {
        override fun apply(view: OpenChallengesView) {
            view.showEmptyLayout(show)
        }
    }

    inner class ShowTopLoadingProgressCommand(val show: Boolean) : ViewCommand<OpenChallengesView>("showTopLoadingProgress", OneExecutionStateStrategy::class.java) {
        override fun apply(view: OpenChallengesView) {
            view.showTopLoadingProgress(show)
        }
    }

    inner class ShowTransparentLoadingProgressCommand(val show: Boolean) : ViewCommand<OpenChallengesView>("showTransparentLoadingProgress", OneExecutionStateStrategy::class.java) {
        override fun apply(view: OpenChallengesView) {
            view.showTransparentLoadingProgress(show)
        }
    }

    inner class ShowScreenLoadingProgressCommand(val show: Boolean) : ViewCommand<OpenChallengesView>("showScreenLoadingProgress", OneExecutionStateStrategy::class.java) {
        override fun apply(view: OpenChallengesView) {
            view.showScreenLoadingProgress(show)
        }
    }

    inner class ShowScreenLoadingErrorMessageCommand(val show: Boolean) : ViewCommand<OpenChallengesView>("showScreenLoadingErrorMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: OpenChallengesView) {
            view.showScreenLoadingErrorMessage(show)
        }
    }

    inner class HideKeyboardCommand : ViewCommand<OpenChallengesView>("hideKeyboard", OneExecutionStateStrategy::class.java) {
        override fun apply(view: OpenChallengesView) {
            view.hideKeyboard()
        }
    }

    /**
     * Nine fields mirror the nine parameters in order, and apply passes them back in that same
     * order.
     */
    inner class ShowDialogMessageCommand(val image: Int, val title: String?, val content: String, val showCloseButton: Boolean, val cancelable: Boolean, val firstButtonTitle: String?, val secondButtonTitle: String?, val args: HashMap<String, Any>?, val dialogTag: String) : ViewCommand<OpenChallengesView>("showDialogMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: OpenChallengesView) {
            view.showDialogMessage(image, title, content, showCloseButton, cancelable, firstButtonTitle, secondButtonTitle, args, dialogTag)
        }
    }

    inner class ShowOneButtonDialogMessageCommand(val image: Int, val title: String?, val content: String, val showCloseButton: Boolean, val cancelable: Boolean, val buttonTitle: String?, val args: HashMap<String, Any>?, val dialogTag: String) : ViewCommand<OpenChallengesView>("showOneButtonDialogMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: OpenChallengesView) {
            view.showOneButtonDialogMessage(image, title, content, showCloseButton, cancelable, buttonTitle, args, dialogTag)
        }
    }

    inner class ShowOneButtonRedDialogMessageCommand(val image: Int, val title: String?, val content: String, val showCloseButton: Boolean, val cancelable: Boolean, val buttonTitle: String?, val args: HashMap<String, Any>?, val dialogTag: String) : ViewCommand<OpenChallengesView>("showOneButtonRedDialogMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: OpenChallengesView) {
            view.showOneButtonRedDialogMessage(image, title, content, showCloseButton, cancelable, buttonTitle, args, dialogTag)
        }
    }

    /**
     * Shares the tag "showDialogMessage" with three other classes. Under OneExecutionStateStrategy
     * the queue adds and removes exact command objects, so the shared tag does not make one dialog
     * replace another.
     */
    inner class ShowDialogMessage1Command(val dialog: DialogModel) : ViewCommand<OpenChallengesView>("showDialogMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: OpenChallengesView) {
            view.showDialogMessage(dialog)
        }
    }

    /**
     * Keeps the action function and the nullable length as given. apply forwards null values
     * without any default.
     */
    inner class ShowBottomMessageCommand(val message: String, val isError: Boolean, val actionMessage: String?, val action: () -> Unit, val length: Int?) : ViewCommand<OpenChallengesView>("showBottomMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: OpenChallengesView) {
            view.showBottomMessage(message, isError, actionMessage, action, length)
        }
    }

    inner class SetTitleCommand(val title: String?) : ViewCommand<OpenChallengesView>("setTitle", OneExecutionStateStrategy::class.java) {
        override fun apply(view: OpenChallengesView) {
            view.setTitle(title)
        }
    }

    inner class SetTitleLogoCommand(val logo: Int) : ViewCommand<OpenChallengesView>("setTitleLogo", OneExecutionStateStrategy::class.java) {
        override fun apply(view: OpenChallengesView) {
            view.setTitleLogo(logo)
        }
    }

    /**
     * The getter is renamed to getDialogTag because ViewCommand already has a getTag method for
     * the command's tag. A plain val named tag would produce a clashing getTag on the JVM.
     */
    inner class ShowDialogMessage2Command(val title: String?, val description: String, @get:JvmName("getDialogTag") val tag: String) : ViewCommand<OpenChallengesView>("showDialogMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: OpenChallengesView) {
            view.showDialogMessage(title, description, tag)
        }
    }

    /**
     * Uses the same getter rename for the same reason, since this class also has a parameter named
     * tag.
     */
    inner class ShowDialogMessage3Command(val title: String?, val description: String, val cancelable: Boolean, val buttonTitle: String?, @get:JvmName("getDialogTag") val tag: String) : ViewCommand<OpenChallengesView>("showDialogMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: OpenChallengesView) {
            view.showDialogMessage(title, description, cancelable, buttonTitle, tag)
        }
    }

    inner class ShowChallengeAcceptAgreementWithDollarDialogCommand(val dare: DareModel, val position: Int) : ViewCommand<OpenChallengesView>("showChallengeAcceptAgreementWithDollarDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: OpenChallengesView) {
            view.showChallengeAcceptAgreementWithDollarDialog(dare, position)
        }
    }

    inner class ShowChallengeAcceptAgreementWithGoldDialogCommand(val dare: DareModel, val position: Int) : ViewCommand<OpenChallengesView>("showChallengeAcceptAgreementWithGoldDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: OpenChallengesView) {
            view.showChallengeAcceptAgreementWithGoldDialog(dare, position)
        }
    }

    inner class OnDareStatusChangedCommand(val dare: Challenge, val position: Int) : ViewCommand<OpenChallengesView>("onDareStatusChanged", OneExecutionStateStrategy::class.java) {
        override fun apply(view: OpenChallengesView) {
            view.onDareStatusChanged(dare, position)
        }
    }

    /**
     * Carries only the Challenge. It is the variant replayed when the position-free overload was
     * called.
     */
    inner class OnDareStatusChanged1Command(val dare: Challenge) : ViewCommand<OpenChallengesView>("onDareStatusChanged", OneExecutionStateStrategy::class.java) {
        override fun apply(view: OpenChallengesView) {
            view.onDareStatusChanged(dare)
        }
    }

    inner class ShowMultiplayerChallengeAcceptedScreenCommand(val challengeId: String, val proofId: String) : ViewCommand<OpenChallengesView>("showMultiplayerChallengeAcceptedScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: OpenChallengesView) {
            view.showMultiplayerChallengeAcceptedScreen(challengeId, proofId)
        }
    }

    inner class ShowInAppDolarBuyCommand(val id: String) : ViewCommand<OpenChallengesView>("showInAppDolarBuy", OneExecutionStateStrategy::class.java) {
        override fun apply(view: OpenChallengesView) {
            view.showInAppDolarBuy(id)
        }
    }

    inner class ShowDareCreatedScreenCommand(val dareId: String, val dareDescription: String) : ViewCommand<OpenChallengesView>("showDareCreatedScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: OpenChallengesView) {
            view.showDareCreatedScreen(dareId, dareDescription)
        }
    }

    /**
     * Stores the approver flag as a field so replay passes the same Boolean that was sent.
     */
    inner class ShowDareAcceptedScreenCommand(val dareId: String, val dareDescription: String, val currentUserIsAprover: Boolean) : ViewCommand<OpenChallengesView>("showDareAcceptedScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: OpenChallengesView) {
            view.showDareAcceptedScreen(dareId, dareDescription, currentUserIsAprover)
        }
    }

    /**
     * The last command class follows the same shape. Its dareId field is replayed into
     * showVideoUploadedScreen.
     */
    inner class ShowVideoUploadedScreenCommand(val dareId: String) : ViewCommand<OpenChallengesView>("showVideoUploadedScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: OpenChallengesView) {
            view.showVideoUploadedScreen(dareId)
        }
    }
}
