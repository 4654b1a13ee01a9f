/*
 * Stands between a presenter and its FeedFullVideoScreenView instances. It turns each view call
 * into a command object so that a call made while no view is attached is not lost. Every override
 * follows the same path: build the matching inner command, queue it through beforeApply, return
 * early if no view is attached, otherwise call the same method on each attached view, and then
 * call afterApply. Every command uses OneExecutionStateStrategy. A queued command is therefore
 * delivered once, either at once or when a view next attaches, and is then dropped. Each inner
 * class only stores the call's arguments and replays them in apply.
 */
package com.fenrero.fenrero.features.feed.presentation.view

import com.fenrero.fenrero.data.model.DialogModel
import com.fenrero.fenrero.features.base.darelist.domain.Challenge
import com.fenrero.fenrero.features.base.darelist.domain.DareModel
import com.fenrero.fenrero.features.celebrities.model.CelebrityChallengeModel
import java.util.HashMap
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.OneExecutionStateStrategy

/**
 * Implements the view interface itself, so callers can use it in place of a view while it records
 * and forwards each call.
 */
open class `FeedFullVideoScreenView$$State`: MvpViewState<FeedFullVideoScreenView>(), FeedFullVideoScreenView {
    /**
     * Alias that reads the base class's command queue on every access and holds no state of its
     * own.
     */
    private val mViewCommands get() = viewCommands
    /**
     * Alias for the base class's set of attached views. When that set is empty, hasNotView()
     * returns true and the loops below never run.
     */
    private val mViews get() = views

    /**
     * Worked case: show = true arrives while the screen is detached during a configuration change.
     * The command stays queued, runs on the next attached view, and is then removed.
     */
    override fun showScreenLoadingProgress(show: Boolean) {
        val command = ShowScreenLoadingProgressCommand(show)
        // Queuing must come before the view check, or a call made while detached would be dropped.
        mViewCommands.beforeApply(command)

        // With no view attached, the method returns here and skips afterApply. The command stays
        // queued for replay on attach.
        if (hasNotView()) return

        // Every attached view receives the call. With two views, both get show, and the command is
        // removed once after the loop.
        for (view in mViews) {
            view.showScreenLoadingProgress(show)
        }

        // Removes the command so a later attach does not replay it. If a view call throws, this
        // line is not reached and the command stays queued.
        mViewCommands.afterApply(command)
    }

    /**
     * show = false is queued and delivered just like true, so hiding the error is also replayed
     * once to a view that attaches later.
     */
    override fun showScreenLoadingErrorMessage(show: Boolean) {
        val command = ShowScreenLoadingErrorMessageCommand(show)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.showScreenLoadingErrorMessage(show)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Takes no arguments, so its command carries nothing and replays as a bare call.
     */
    override fun hideKeyboard() {
        val command = HideKeyboardCommand()
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.hideKeyboard()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Nine-argument dialog call. title and both button titles may be null. The command keeps args
     * as the same map object, not a copy, so a late replay passes that map as it is then.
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

        if (hasNotView()) return

        for (view in mViews) {
            view.showDialogMessage(image, title, content, showCloseButton, cancelable, firstButtonTitle, secondButtonTitle, args, dialogTag)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Queued the same way as the two-button dialog, with a single nullable buttonTitle in place of
     * the two button titles.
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

        if (hasNotView()) return

        for (view in mViews) {
            view.showOneButtonDialogMessage(image, title, content, showCloseButton, cancelable, buttonTitle, args, dialogTag)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Takes the same arguments as showOneButtonDialogMessage. Only the view method and the
     * command's tag string differ, so the view decides how the two look.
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

        if (hasNotView()) return

        for (view in mViews) {
            view.showOneButtonRedDialogMessage(image, title, content, showCloseButton, cancelable, buttonTitle, args, dialogTag)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Overload taking a DialogModel. Its command class has the number 1 because three other
     * overloads share the showDialogMessage name.
     */
    override fun showDialogMessage(dialog: DialogModel) {
        val command = ShowDialogMessage1Command(dialog)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.showDialogMessage(dialog)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The action lambda is stored in the command, so a view that receives a late replay gets the
     * closure captured at call time. A null length is forwarded as null.
     */
    override fun showBottomMessage(
        message: String,
        isError: Boolean,
        actionMessage: String?,
        action: () -> Unit,
        length: Int?
    ) {
        val command = ShowBottomMessageCommand(message, isError, actionMessage, action, length)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.showBottomMessage(message, isError, actionMessage, action, length)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * A null title is queued and forwarded as null, with no default put in its place.
     */
    override fun setTitle(title: String?) {
        val command = SetTitleCommand(title)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.setTitle(title)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * logo is forwarded as the Int it was given, and nothing here checks its value.
     */
    override fun setTitleLogo(logo: Int) {
        val command = SetTitleLogoCommand(logo)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.setTitleLogo(logo)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Three-argument dialog overload. Its tag parameter is the dialog's tag and is separate from
     * the command's own tag string.
     */
    override fun showDialogMessage(title: String?, description: String, tag: String) {
        val command = ShowDialogMessage2Command(title, description, tag)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.showDialogMessage(title, description, tag)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Adds cancelable and a nullable buttonTitle to the three-argument form, and is carried by
     * ShowDialogMessage3Command.
     */
    override fun showDialogMessage(title: String?, description: String, cancelable: Boolean, buttonTitle: String?, tag: String) {
        val command = ShowDialogMessage3Command(title, description, cancelable, buttonTitle, tag)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.showDialogMessage(title, description, cancelable, buttonTitle, tag)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * position is not checked against any list size here, so the view receives whatever index the
     * caller gave, even after a delayed replay.
     */
    override fun showChallengeAcceptAgreementWithDollarDialog(dare: DareModel, position: Int) {
        val command = ShowChallengeAcceptAgreementWithDollarDialogCommand(dare, position)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.showChallengeAcceptAgreementWithDollarDialog(dare, position)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Mirrors the dollar variant with the same dare and position, but queues a separate command
     * type.
     */
    override fun showChallengeAcceptAgreementWithGoldDialog(dare: DareModel, position: Int) {
        val command = ShowChallengeAcceptAgreementWithGoldDialogCommand(dare, position)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.showChallengeAcceptAgreementWithGoldDialog(dare, position)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * One of two onDareStatusChanged overloads. This one carries a position and uses
     * OnDareStatusChangedCommand.
     */
    override fun onDareStatusChanged(dare: Challenge, position: Int) {
        val command = OnDareStatusChangedCommand(dare, position)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.onDareStatusChanged(dare, position)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Overload without a position: the view gets only the Challenge, through
     * OnDareStatusChanged1Command.
     */
    override fun onDareStatusChanged(dare: Challenge) {
        val command = OnDareStatusChanged1Command(dare)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.onDareStatusChanged(dare)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Both ids are forwarded as given. A call queued while detached opens the screen once, on the
     * next attached view.
     */
    override fun showMultiplayerChallengeAcceptedScreen(challengeId: String, proofId: String) {
        val command = ShowMultiplayerChallengeAcceptedScreenCommand(challengeId, proofId)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.showMultiplayerChallengeAcceptedScreen(challengeId, proofId)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * id is queued and forwarded unchanged to the view method of the same name.
     */
    override fun showInAppDolarBuy(id: String) {
        val command = ShowInAppDolarBuyCommand(id)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return

        for (view in mViews) {
            view.showInAppDolarBuy(id)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * dareId and dareDescription travel together in one command, so a replay uses the pair
     * captured at call time.
     */
    override fun showDareCreatedScreen(dareId: String, dareDescription: String) {
        val command = ShowDareCreatedScreenCommand(dareId, dareDescription)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.showDareCreatedScreen(dareId, dareDescription)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * currentUserIsAprover is only passed along; this class does not compute or check it.
     */
    override fun showDareAcceptedScreen(
        dareId: String,
        dareDescription: String,
        currentUserIsAprover: Boolean
    ) {
        val command = ShowDareAcceptedScreenCommand(dareId, dareDescription, currentUserIsAprover)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.showDareAcceptedScreen(dareId, dareDescription, currentUserIsAprover)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Only the dare id is queued and forwarded.
     */
    override fun showVideoUploadedScreen(dareId: String) {
        val command = ShowVideoUploadedScreenCommand(dareId)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.showVideoUploadedScreen(dareId)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Every call queues its own command. For example, true then false sent while detached replay
     * in that order, and the layout ends up hidden.
     */
    override fun showEmptyLayout(show: Boolean) {
        val command = ShowEmptyLayoutCommand(show)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.showEmptyLayout(show)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * As with showEmptyLayout, repeated calls while detached each add a command instead of
     * replacing the previous one.
     */
    override fun showDaresLoadingErrorMessage(show: Boolean) {
        val command = ShowDaresLoadingErrorMessageCommand(show)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.showDaresLoadingErrorMessage(show)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Each call queues its own removal. Removing two ids while detached replays two removals in
     * call order.
     */
    override fun removeDareById(id: String) {
        val command = RemoveDareByIdCommand(id)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.removeDareById(id)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Uses a command type separate from showScreenLoadingProgress, so calls to one do not change
     * what is queued for the other.
     */
    override fun showTransparentLoadingProgress(show: Boolean) {
        val command = ShowTransparentLoadingProgressCommand(show)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.showTransparentLoadingProgress(show)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The command holds the CelebrityChallengeModel object until it is delivered and dropped.
     */
    override fun openCelebrityChallengeDetail(challenge: CelebrityChallengeModel) {
        val command = OpenCelebrityChallengeDetailCommand(challenge)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.openCelebrityChallengeDetail(challenge)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * challenge here is a DareModel, not a CelebrityChallengeModel, and inAppId is passed along
     * with it unchanged.
     */
    override fun onCelebrityChallengeBought(challenge: DareModel, inAppId: String) {
        val command = OnCelebrityChallengeBoughtCommand(challenge, inAppId)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.onCelebrityChallengeBought(challenge, inAppId)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * No default is written here because an override inherits the interface's topLoading = false,
     * so calls through this class get that default too.
     */
    override fun showDataList(dataList: List<Challenge>, updateCurrentList: Boolean, topLoading: Boolean) {
        // The command stores the list reference it was given, not a copy.
        val command = ShowDataListCommand(dataList, updateCurrentList, topLoading)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.showDataList(dataList, updateCurrentList, topLoading)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Each inner command keeps the call's arguments as properties. The string passed to
     * ViewCommand is the command's tag, and the class is its strategy.
     */
    inner class ShowScreenLoadingProgressCommand(val show: Boolean)
        : ViewCommand<FeedFullVideoScreenView>("showScreenLoadingProgress", OneExecutionStateStrategy::class.java) {
        /**
         * Runs when the state replays the command to an attached view, repeating the original call
         * with the stored show value.
         */
        override fun apply(view: FeedFullVideoScreenView) {
            view.showScreenLoadingProgress(show)
        }
    }

    /**
     * Same shape as the loading command, keeping the show flag for replay.
     */
    inner class ShowScreenLoadingErrorMessageCommand(val show: Boolean)
        : ViewCommand<FeedFullVideoScreenView>("showScreenLoadingErrorMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: FeedFullVideoScreenView) {
            view.showScreenLoadingErrorMessage(show)
        }
    }

    /**
     * Has no properties because hideKeyboard takes no arguments.
     */
    inner class HideKeyboardCommand
        : ViewCommand<FeedFullVideoScreenView>("hideKeyboard", OneExecutionStateStrategy::class.java) {
        override fun apply(view: FeedFullVideoScreenView) {
            view.hideKeyboard()
        }
    }

    /**
     * Holds all nine dialog arguments, and apply passes them back in the order the view method
     * declares them.
     */
    inner class ShowDialogMessageCommand(val image: Int,
                                         val title: String?,
                                         val content: String,
                                         val showCloseButton: Boolean,
                                         val cancelable: Boolean,
                                         val firstButtonTitle: String?,
                                         val secondButtonTitle: String?,
                                         val args: HashMap<String, Any>?,
                                         val dialogTag: String)
        : ViewCommand<FeedFullVideoScreenView>("showDialogMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: FeedFullVideoScreenView) {
            view.showDialogMessage(image, title, content, showCloseButton, cancelable, firstButtonTitle, secondButtonTitle, args, dialogTag)
        }
    }

    /**
     * Stores eight arguments; apply must keep them in the parameter order of
     * showOneButtonDialogMessage.
     */
    inner class ShowOneButtonDialogMessageCommand(val image: Int,
                                                  val title: String?,
                                                  val content: String,
                                                  val showCloseButton: Boolean,
                                                  val cancelable: Boolean,
                                                  val buttonTitle: String?,
                                                  val args: HashMap<String, Any>?,
                                                  val dialogTag: String)
        : ViewCommand<FeedFullVideoScreenView>("showOneButtonDialogMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: FeedFullVideoScreenView) {
            view.showOneButtonDialogMessage(image, title, content, showCloseButton, cancelable, buttonTitle, args, dialogTag)
        }
    }

    /**
     * Has the same eight fields as ShowOneButtonDialogMessageCommand; only the tag and the view
     * method called in apply differ.
     */
    inner class ShowOneButtonRedDialogMessageCommand(val image: Int,
                                                  val title: String?,
                                                  val content: String,
                                                  val showCloseButton: Boolean,
                                                  val cancelable: Boolean,
                                                  val buttonTitle: String?,
                                                  val args: HashMap<String, Any>?,
                                                  val dialogTag: String)
        : ViewCommand<FeedFullVideoScreenView>("showOneButtonRedDialogMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: FeedFullVideoScreenView) {
            view.showOneButtonRedDialogMessage(image, title, content, showCloseButton, cancelable, buttonTitle, args, dialogTag)
        }
    }

    /**
     * Shares the showDialogMessage tag with three other commands. The one-execution strategy adds
     * and removes each command object itself, so the shared tag does not merge them.
     */
    inner class ShowDialogMessage1Command(val dialog: DialogModel)
        : ViewCommand<FeedFullVideoScreenView>("showDialogMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: FeedFullVideoScreenView) {
            view.showDialogMessage(dialog)
        }
    }

    /**
     * Keeps the action lambda alive until the command is delivered and dropped.
     */
    inner class ShowBottomMessageCommand(val message: String,
                                          val isError: Boolean,
                                          val actionMessage: String?,
                                          val action: () -> Unit,
                                          val length: Int?)
        : ViewCommand<FeedFullVideoScreenView>("showBottomMessage", OneExecutionStateStrategy::class.java) {
        /**
         * Replays message, isError, actionMessage, action and length in the view method's
         * parameter order.
         */
        override fun apply(view: FeedFullVideoScreenView) {
            view.showBottomMessage(message, isError, actionMessage, action, length)
        }
    }

    /**
     * title stays nullable inside the command and is replayed as stored.
     */
    inner class SetTitleCommand(val title: String?)
        : ViewCommand<FeedFullVideoScreenView>("setTitle", OneExecutionStateStrategy::class.java) {
        override fun apply(view: FeedFullVideoScreenView) {
            view.setTitle(title)
        }
    }

    /**
     * logo is stored as the raw Int.
     */
    inner class SetTitleLogoCommand(val logo: Int)
        : ViewCommand<FeedFullVideoScreenView>("setTitleLogo", OneExecutionStateStrategy::class.java) {
        override fun apply(view: FeedFullVideoScreenView) {
            view.setTitleLogo(logo)
        }
    }

    /**
     * The JVM getter of tag is renamed to getDialogTag so it does not clash with the getTag
     * accessor that ViewCommand already has for the command's own tag.
     */
    inner class ShowDialogMessage2Command(val title: String?,
                                          val description: String,
                                          @get:JvmName("getDialogTag") val tag: String)
        : ViewCommand<FeedFullVideoScreenView>("showDialogMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: FeedFullVideoScreenView) {
            view.showDialogMessage(title, description, tag)
        }
    }

    /**
     * Same getter rename as ShowDialogMessage2Command, for the same clash.
     */
    inner class ShowDialogMessage3Command(val title: String?,
                                          val description: String,
                                          val cancelable: Boolean,
                                          val buttonTitle: String?,
                                          @get:JvmName("getDialogTag") val tag: String)
        : ViewCommand<FeedFullVideoScreenView>("showDialogMessage", OneExecutionStateStrategy::class.java) {
        /**
         * Replays the five arguments of the cancelable dialog overload.
         */
        override fun apply(view: FeedFullVideoScreenView) {
            view.showDialogMessage(title, description, cancelable, buttonTitle, tag)
        }
    }

    /**
     * Stores dare and position together so apply passes the same pair.
     */
    inner class ShowChallengeAcceptAgreementWithDollarDialogCommand(val dare: DareModel, val position: Int)
        : ViewCommand<FeedFullVideoScreenView>("showChallengeAcceptAgreementWithDollarDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: FeedFullVideoScreenView) {
            view.showChallengeAcceptAgreementWithDollarDialog(dare, position)
        }
    }

    /**
     * Same fields as the dollar command; apply calls the gold dialog method instead.
     */
    inner class ShowChallengeAcceptAgreementWithGoldDialogCommand(val dare: DareModel, val position: Int)
        : ViewCommand<FeedFullVideoScreenView>("showChallengeAcceptAgreementWithGoldDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: FeedFullVideoScreenView) {
            view.showChallengeAcceptAgreementWithGoldDialog(dare, position)
        }
    }
    
    /**
     * Has the same tag as OnDareStatusChanged1Command and differs from it only by the position
     * field.
     */
    inner class OnDareStatusChangedCommand(val dare: Challenge, val position: Int)
        : ViewCommand<FeedFullVideoScreenView>("onDareStatusChanged", OneExecutionStateStrategy::class.java) {
        override fun apply(view: FeedFullVideoScreenView) {
            view.onDareStatusChanged(dare, position)
        }
    }
    
    /**
     * Holds just the Challenge for the overload without a position.
     */
    inner class OnDareStatusChanged1Command(val dare: Challenge)
        : ViewCommand<FeedFullVideoScreenView>("onDareStatusChanged", OneExecutionStateStrategy::class.java) {
        override fun apply(view: FeedFullVideoScreenView) {
            view.onDareStatusChanged(dare)
        }
    }
    
    /**
     * Keeps both ids so a replay opens the screen for the same challenge and proof.
     */
    inner class ShowMultiplayerChallengeAcceptedScreenCommand(val challengeId: String, val proofId: String)
        : ViewCommand<FeedFullVideoScreenView>("showMultiplayerChallengeAcceptedScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: FeedFullVideoScreenView) {
            view.showMultiplayerChallengeAcceptedScreen(challengeId, proofId)
        }
    }

    /**
     * Stores the id for showInAppDolarBuy.
     */
    inner class ShowInAppDolarBuyCommand(val id: String)
        : ViewCommand<FeedFullVideoScreenView>("showInAppDolarBuy", OneExecutionStateStrategy::class.java) {
        override fun apply(view: FeedFullVideoScreenView) {
            view.showInAppDolarBuy(id)
        }
    }

    /**
     * Keeps the id and description that apply passes back together.
     */
    inner class ShowDareCreatedScreenCommand(val dareId: String,
                                             val dareDescription: String)
        : ViewCommand<FeedFullVideoScreenView>("showDareCreatedScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: FeedFullVideoScreenView) {
            view.showDareCreatedScreen(dareId, dareDescription)
        }
    }

    /**
     * Carries the approver flag along with the dare id and description.
     */
    inner class ShowDareAcceptedScreenCommand (
        val dareId: String,
        val dareDescription: String,
        val currentUserIsAprover: Boolean
    ) : ViewCommand<FeedFullVideoScreenView>("showDareAcceptedScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: FeedFullVideoScreenView) {
            view.showDareAcceptedScreen(dareId, dareDescription, currentUserIsAprover)
        }
    }

    /**
     * Holds only dareId.
     */
    inner class ShowVideoUploadedScreenCommand(val dareId: String)
        : ViewCommand<FeedFullVideoScreenView>("showVideoUploadedScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: FeedFullVideoScreenView) {
            view.showVideoUploadedScreen(dareId)
        }
    }

    /**
     * Holds one show flag per call, and each queued instance replays its own value.
     */
    inner class ShowEmptyLayoutCommand(val show: Boolean)
        : ViewCommand<FeedFullVideoScreenView>("showEmptyLayout", OneExecutionStateStrategy::class.java) {
        override fun apply(view: FeedFullVideoScreenView) {
            view.showEmptyLayout(show)
        }
    }

    /**
     * Same one-flag shape as ShowEmptyLayoutCommand.
     */
    inner class ShowDaresLoadingErrorMessageCommand(val show: Boolean)
        : ViewCommand<FeedFullVideoScreenView>("showDaresLoadingErrorMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: FeedFullVideoScreenView) {
            view.showDaresLoadingErrorMessage(show)
        }
    }

    /**
     * One command per removed id, replayed in queue order.
     */
    inner class RemoveDareByIdCommand(val id: String)
        : ViewCommand<FeedFullVideoScreenView>("removeDareById", OneExecutionStateStrategy::class.java) {
        override fun apply(view: FeedFullVideoScreenView) {
            view.removeDareById(id)
        }
    }

    /**
     * Stores the flag for the transparent loader only.
     */
    inner class ShowTransparentLoadingProgressCommand(val show: Boolean)
        : ViewCommand<FeedFullVideoScreenView>("showTransparentLoadingProgress", OneExecutionStateStrategy::class.java) {
        override fun apply(view: FeedFullVideoScreenView) {
            view.showTransparentLoadingProgress(show)
        }
    }

    /**
     * Keeps the model object until apply hands it to the view.
     */
    inner class OpenCelebrityChallengeDetailCommand(val challenge: CelebrityChallengeModel)
        : ViewCommand<FeedFullVideoScreenView>("openCelebrityChallengeDetail", OneExecutionStateStrategy::class.java) {
        override fun apply(view: FeedFullVideoScreenView) {
            view.openCelebrityChallengeDetail(challenge)
        }
    }

    /**
     * Holds the bought DareModel and the inAppId passed with it.
     */
    inner class OnCelebrityChallengeBoughtCommand(val challenge: DareModel, val inAppId: String)
        : ViewCommand<FeedFullVideoScreenView>("onCelebrityChallengeBought", OneExecutionStateStrategy::class.java) {
        override fun apply(view: FeedFullVideoScreenView) {
            view.onCelebrityChallengeBought(challenge, inAppId)
        }
    }

    /**
     * Stores all three list arguments, including topLoading, which the constructor requires.
     */
    inner class ShowDataListCommand(val dataList: List<Challenge>,
                                    val updateCurrentList: Boolean,
                                    val topLoading: Boolean)
        : ViewCommand<FeedFullVideoScreenView>("showDataList", OneExecutionStateStrategy::class.java) {
        /**
         * Passes updateCurrentList and topLoading back as recorded, so the view gets the same
         * update mode on replay.
         */
        override fun apply(view: FeedFullVideoScreenView) {
            view.showDataList(dataList, updateCurrentList, topLoading)
        }
    }
}
