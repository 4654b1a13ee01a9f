/*
 * Records every call made on CreatingChallengeOpponentView as a command object and forwards it to
 * each attached view. Each override builds its command and passes it to viewCommands.beforeApply.
 * It then calls the same method on every view in views and finishes with afterApply. When no view
 * is attached it returns right after beforeApply, so the command stays in viewCommands and is
 * replayed through its apply method once a view attaches. Every command uses
 * OneExecutionStateStrategy, under which Moxy queues a command before it is applied and removes it
 * afterwards, so each call reaches a view once.
 */
package com.fenrero.fenrero.features.challenge.presentation.view

import com.fenrero.fenrero.data.model.DialogModel
import com.fenrero.fenrero.features.base.userlist.domain.UserModel
import kotlin.Unit
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.OneExecutionStateStrategy

// Moxy resolves the view state class by this exact name.
class `CreatingChallengeOpponentView$$State` : MvpViewState<CreatingChallengeOpponentView>(), CreatingChallengeOpponentView {
    /**
     * Getter with no backing field, so each read returns the base class's current command queue
     * rather than a value captured at construction.
     */
    private val mViewCommands get() = viewCommands
    /**
     * Same for views: each read returns the set of views attached right now, which is empty
     * between detach and the next attach.
     */
    private val mViews get() = views

    /**
     * Every override below follows this shape. The command is recorded first, views get the call
     * only if at least one is attached, and afterApply runs only after all of them have handled
     * it.
     */
    override fun setBuyGoldButtonSelected() {
        val command = SetBuyGoldButtonSelectedCommand()
        // This must come before the hasNotView check. Moving it below would drop calls made while
        // the screen is detached, because nothing else stores them.
        mViewCommands.beforeApply(command)
        // The early return skips afterApply, so under OneExecutionStateStrategy the command stays
        // queued and is applied, then removed, when a view attaches.
        if (hasNotView()) {
            return
        }
        // Reads the views collection once into a local so the loop below walks one reference
        // instead of calling the getter again.
        val views = mViews
        // With two attached views, both receive the call in the collection's iteration order
        // before afterApply runs a single time.
        for (view in views) {
            view.setBuyGoldButtonSelected()
        }
        // Runs once after every view has handled the call. It takes the command off the queue, so
        // a view that detaches and re-attaches does not get the selection again.
        mViewCommands.afterApply(command)
    }

    /**
     * Example: called while no view is attached, this leaves SetBuyDollarButtonSelectedCommand in
     * the queue. The next view to attach has it applied once, and then it is removed.
     */
    override fun setBuyDollarButtonSelected() {
        val command = SetBuyDollarButtonSelectedCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        val views = mViews
        for (view in views) {
            view.setBuyDollarButtonSelected()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * The balance text is passed on exactly as given. A value such as "12.50" reaches the view
     * unchanged, because nothing here parses or formats it.
     */
    override fun setCurrentUserBalance(balance: String) {
        // Keeping balance inside the command is what lets a view that attaches later still receive
        // the value.
        val command = SetCurrentUserBalanceCommand(balance)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        val views = mViews
        for (view in views) {
            view.setCurrentUserBalance(balance)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * true and false each create their own command. If show(true) and then show(false) are called
     * while detached, both are replayed in call order, so the warning ends up hidden.
     */
    override fun showBetExcessWarning(show: Boolean) {
        val command = ShowBetExcessWarningCommand(show)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        val views = mViews
        for (view in views) {
            view.showBetExcessWarning(show)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * This class implements the whole CreatingChallengeOpponentView, so methods that interface
     * inherits, such as this one, need overrides here just like the four it declares.
     */
    override fun showVipBuyOffer() {
        val command = ShowVipBuyOfferCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        val views = mViews
        for (view in views) {
            view.showVipBuyOffer()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * The Int is forwarded as received. Nothing in this state checks or changes its value.
     */
    override fun setCreateChallengeButtonWalletIcon(icon: Int) {
        val command = SetCreateChallengeButtonWalletIconCommand(icon)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        val views = mViews
        for (view in views) {
            view.setCreateChallengeButtonWalletIcon(icon)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * cost arrives as ready-made text. An empty string is recorded and forwarded like any other
     * value.
     */
    override fun setCreateChallengeCost(cost: String) {
        val command = SetCreateChallengeCostCommand(cost)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        val views = mViews
        for (view in views) {
            view.setCreateChallengeCost(cost)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Takes no arguments, so its command carries only a tag and a strategy, and replaying it
     * simply calls the method again.
     */
    override fun onCurrentGoldBalanceIsLessThanStake() {
        val command = OnCurrentGoldBalanceIsLessThanStakeCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        val views = mViews
        for (view in views) {
            view.onCurrentGoldBalanceIsLessThanStake()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Uses its own command class, separate from the gold variant. Both can sit in the queue at
     * once and are replayed in the order they were called.
     */
    override fun onCurrentDollarBalanceIsLessThanStake() {
        val command = OnCurrentDollarBalanceIsLessThanStakeCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        val views = mViews
        for (view in views) {
            view.onCurrentDollarBalanceIsLessThanStake()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * The id is stored and forwarded without any check, so whatever the presenter passes is what
     * the view receives.
     */
    override fun showInAppDolarBuy(id: String) {
        val command = ShowInAppDolarBuyCommand(id)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        val views = mViews
        for (view in views) {
            view.showInAppDolarBuy(id)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * The description is forwarded verbatim. A view that attaches later gets the same text through
     * SetChallengeDescriptionCommand.
     */
    override fun setChallengeDescription(description: String) {
        val command = SetChallengeDescriptionCommand(description)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        val views = mViews
        for (view in views) {
            view.setChallengeDescription(description)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Only forwards createChallenge to the views and records it for replay. Whatever that call
     * does happens in each view's own implementation.
     */
    override fun createChallenge() {
        val command = CreateChallengeCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        val views = mViews
        for (view in views) {
            view.createChallenge()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * The date is already a string at this point. Any formatting must happen before this call,
     * because the state passes the text straight through.
     */
    override fun setSelectedDate(date: String) {
        val command = SetSelectedDateCommand(date)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        val views = mViews
        for (view in views) {
            view.setSelectedDate(date)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Pairs with hideEnteringBetError. If both are called while detached, both commands replay in
     * order, so the view ends with the error hidden.
     */
    override fun showEnteringBetError(error: String) {
        val command = ShowEnteringBetErrorCommand(error)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        val views = mViews
        for (view in views) {
            view.showEnteringBetError(error)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Has no arguments, so repeated calls while detached each add another identical command, and
     * each one is replayed once.
     */
    override fun hideEnteringBetError() {
        val command = HideEnteringBetErrorCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        val views = mViews
        for (view in views) {
            view.hideEnteringBetError()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Each call queues its own flag value. Calling false and then true while detached replays
     * both, leaving the button clickable.
     */
    override fun setChallengeButtonClickable(isClickable: Boolean) {
        val command = SetChallengeButtonClickableCommand(isClickable)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        val views = mViews
        for (view in views) {
            view.setChallengeButtonClickable(isClickable)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Progress on and off are separate commands. A view attaching after both were sent runs
     * through the show and the hide in sequence.
     */
    override fun showCreatingChallengeProgress(show: Boolean) {
        val command = ShowCreatingChallengeProgressCommand(show)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        val views = mViews
        for (view in views) {
            view.showCreatingChallengeProgress(show)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Works the same way as the creating-challenge progress, but through its own command class and
     * tag.
     */
    override fun showSearchOpponentsProgress(show: Boolean) {
        val command = ShowSearchOpponentsProgressCommand(show)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        val views = mViews
        for (view in views) {
            view.showSearchOpponentsProgress(show)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * opponent may be null. The null is stored in the command and passed to every view unchanged,
     * so handling it is left to the view.
     */
    override fun setChoosedOpponentAvatar(opponent: UserModel?) {
        val command = SetChoosedOpponentAvatarCommand(opponent)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        val views = mViews
        for (view in views) {
            view.setChoosedOpponentAvatar(opponent)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Under OneExecutionStateStrategy, a queued call is replayed on the first attach only and is
     * then dropped. The screen is not reopened on every later re-attach.
     */
    override fun openRandomChallengesScreen() {
        val command = OpenRandomChallengesScreenCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        val views = mViews
        for (view in views) {
            view.openRandomChallengesScreen()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * acceptableDigits is forwarded as plain text. Any limits it describes are applied by the
     * view, not here.
     */
    override fun setDollarWalletSelected(acceptableDigits: String) {
        val command = SetDollarWalletSelectedCommand(acceptableDigits)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        val views = mViews
        for (view in views) {
            view.setDollarWalletSelected(acceptableDigits)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * The button text is forwarded unchanged. An empty string is not treated specially.
     */
    override fun setCreateChallengeButtonText(text: String) {
        val command = SetCreateChallengeButtonTextCommand(text)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        val views = mViews
        for (view in views) {
            view.setCreateChallengeButtonText(text)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * color is an Int forwarded as is. No range or validity check is made in this state.
     */
    override fun changeCreateChallengeButtonColor(color: Int) {
        val command = ChangeCreateChallengeButtonColorCommand(color)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        val views = mViews
        for (view in views) {
            view.changeCreateChallengeButtonColor(color)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * This is the gold counterpart of setDollarWalletSelected. Each has its own command, so
     * calling one does not remove the other from the queue.
     */
    override fun setGoldWalletSelected(acceptableDigits: String) {
        val command = SetGoldWalletSelectedCommand(acceptableDigits)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        val views = mViews
        for (view in views) {
            view.setGoldWalletSelected(acceptableDigits)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * The reward text is forwarded verbatim to each view.
     */
    override fun setRewardAmount(reward: String) {
        val command = SetRewardAmountCommand(reward)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        val views = mViews
        for (view in views) {
            view.setRewardAmount(reward)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * This overload (title, description, cancelable) is recorded as ShowDialogMessageCommand. Each
     * other showDialogMessage overload has its own numbered command class, because a command class
     * has one fixed set of fields.
     */
    override fun showDialogMessage(title: String, description: String, cancelable: Boolean) {
        val command = ShowDialogMessageCommand(title, description, cancelable)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        val views = mViews
        for (view in views) {
            view.showDialogMessage(title, description, cancelable)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * The name is stored in the command, so a view created later still receives it on attach.
     */
    override fun setOpponentName(name: String) {
        val command = SetOpponentNameCommand(name)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        val views = mViews
        for (view in views) {
            view.setOpponentName(name)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * This two-argument overload maps to ShowDialogMessage1Command. Mixing up command classes
     * between overloads would replay the wrong method.
     */
    override fun showDialogMessage(description: String, cancelable: Boolean) {
        val command = ShowDialogMessage1Command(description, cancelable)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        val views = mViews
        for (view in views) {
            view.showDialogMessage(description, cancelable)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Has no arguments, so its command only re-issues the call, once, to the first view that sees
     * it.
     */
    override fun onSuccessChallengeCreated() {
        val command = OnSuccessChallengeCreatedCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        val views = mViews
        for (view in views) {
            view.onSuccessChallengeCreated()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * If this is called while detached after several field setters, replay runs in call order. The
     * setters queued before it are applied first and then reset.
     */
    override fun resetAllFields() {
        val command = ResetAllFieldsCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        val views = mViews
        for (view in views) {
            view.resetAllFields()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Both ids are forwarded together. Keep their order identical in the command constructor and
     * in apply, because both are plain strings and a swap would not be flagged by the types.
     */
    override fun showDareCreatedScreen(dareId: String, dareDescription: String) {
        val command = ShowDareCreatedScreenCommand(dareId, dareDescription)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        val views = mViews
        for (view in views) {
            view.showDareCreatedScreen(dareId, dareDescription)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * The rating Int is passed as received. Nothing here clamps it to any range.
     */
    override fun setDifficultyRating(rating: Int) {
        val command = SetDifficultyRatingCommand(rating)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        val views = mViews
        for (view in views) {
            view.setDifficultyRating(rating)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * showDonate is captured in the command, so a replayed pop-up keeps the same choice the
     * presenter made.
     */
    override fun showConfirmPopUp(showDonate: Boolean) {
        val command = ShowConfirmPopUpCommand(showDonate)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        val views = mViews
        for (view in views) {
            view.showConfirmPopUp(showDonate)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * The loading indicator flag is stored per call. A show and a hide issued while detached are
     * replayed in that order.
     */
    override fun showScreenLoadingProgress(show: Boolean) {
        val command = ShowScreenLoadingProgressCommand(show)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        val views = mViews
        for (view in views) {
            view.showScreenLoadingProgress(show)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Queued independently of the loading progress, so a late view gets both the progress and the
     * error state in the order they were sent.
     */
    override fun showScreenLoadingErrorMessage(show: Boolean) {
        val command = ShowScreenLoadingErrorMessageCommand(show)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        val views = mViews
        for (view in views) {
            view.showScreenLoadingErrorMessage(show)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Even a call with no visible result is queued when detached, and it runs once on the next
     * attach.
     */
    override fun hideKeyboard() {
        val command = HideKeyboardCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        val views = mViews
        for (view in views) {
            view.hideKeyboard()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * The richest dialog overload. title and both button titles may be null and travel as null.
     * args is stored as the same map reference the caller passed.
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
        // The arguments are listed in the same order as the method parameters. Any reordering must
        // match ShowDialogMessage2Command's constructor and its apply call, or values of the same
        // type would silently swap.
        val command = ShowDialogMessage2Command(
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
        val views = mViews
        for (view in views) {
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

    /**
     * Same parameters as the red variant below, but it maps to a different method and a different
     * command class, so the two never replay as each other.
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
        // buttonTitle and args may be null. They are kept exactly as passed for replay.
        val command = ShowOneButtonDialogMessageCommand(
            image, title, content, showCloseButton, cancelable, buttonTitle, args, dialogTag
        )
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        val views = mViews
        for (view in views) {
            view.showOneButtonDialogMessage(
                image, title, content, showCloseButton, cancelable, buttonTitle, args, dialogTag
            )
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Records the red one-button dialog. Swapping its command class with the plain one-button
     * version would change which view method runs on replay.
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
        val command = ShowOneButtonRedDialogMessageCommand(
            image, title, content, showCloseButton, cancelable, buttonTitle, args, dialogTag
        )
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        val views = mViews
        for (view in views) {
            view.showOneButtonRedDialogMessage(
                image, title, content, showCloseButton, cancelable, buttonTitle, args, dialogTag
            )
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Takes the whole DialogModel and stores that reference in ShowDialogMessage3Command instead
     * of unpacking its fields.
     */
    override fun showDialogMessage(dialog: DialogModel) {
        val command = ShowDialogMessage3Command(dialog)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        val views = mViews
        for (view in views) {
            view.showDialogMessage(dialog)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * action is a function value. The command holds a reference to it, and to whatever it
     * captures, for as long as it stays queued.
     */
    override fun showBottomMessage(
        message: String, isError: Boolean, actionMessage: String?, action: () -> Unit, length: Int?
    ) {
        // length may be null, and null is forwarded untouched, so any default length is the view's
        // choice.
        val command = ShowBottomMessageCommand(message, isError, actionMessage, action, length)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        val views = mViews
        for (view in views) {
            view.showBottomMessage(message, isError, actionMessage, action, length)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * title is nullable, and null passes through the command to every view as is.
     */
    override fun setTitle(title: String?) {
        val command = SetTitleCommand(title)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        val views = mViews
        for (view in views) {
            view.setTitle(title)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * logo is an Int forwarded without checks, through its own tag separate from setTitle.
     */
    override fun setTitleLogo(logo: Int) {
        val command = SetTitleLogoCommand(logo)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        val views = mViews
        for (view in views) {
            view.setTitleLogo(logo)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Here the third string is a dialog tag, not a button title. The overload maps to
     * ShowDialogMessage4Command.
     */
    override fun showDialogMessage(title: String?, description: String, tag: String) {
        val command = ShowDialogMessage4Command(title, description, tag)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        val views = mViews
        for (view in views) {
            view.showDialogMessage(title, description, tag)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * This five-argument overload maps to ShowDialogMessage5Command. Passing cancelable and
     * buttonTitle in the wrong order would not compile, but the two nullable strings title and
     * buttonTitle could be swapped unnoticed.
     */
    override fun showDialogMessage(
        title: String?, description: String, cancelable: Boolean, buttonTitle: String?, tag: String
    ) {
        val command = ShowDialogMessage5Command(title, description, cancelable, buttonTitle, tag)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        val views = mViews
        for (view in views) {
            view.showDialogMessage(title, description, cancelable, buttonTitle, tag)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Each command is an inner class, so it also keeps a reference to this state object while it
     * waits in the queue.
     */
    inner class ShowDialogMessage5Command(
        val title: String?,
        val description: String,
        val cancelable: Boolean,
        val buttonTitle: String?,
        @get:JvmName("getDialogTag") val tag: String
    ) : ViewCommand<CreatingChallengeOpponentView>(
            "showDialogMessage", OneExecutionStateStrategy::class.java
        ) {
        /**
         * Replays the call with exactly the values captured at construction. This is how a view
         * attaching later gets the dialog.
         */
        override fun apply(view: CreatingChallengeOpponentView) {
            view.showDialogMessage(title, description, cancelable, buttonTitle, tag)
        }
    }

    /**
     * The same JvmName trick as in ShowDialogMessage5Command keeps this class's tag property from
     * clashing with the base class tag accessor.
     */
    inner class ShowDialogMessage4Command(
        val title: String?, val description: String, @get:JvmName("getDialogTag") val tag: String
    ) : ViewCommand<CreatingChallengeOpponentView>(
            "showDialogMessage", OneExecutionStateStrategy::class.java
        ) {
        /**
         * Passes title, description and the dialog tag in the same order as the matching overload
         * of the outer state.
         */
        override fun apply(view: CreatingChallengeOpponentView) {
            view.showDialogMessage(title, description, tag)
        }
    }

    /**
     * The first constructor argument to ViewCommand is the command's tag string, and the second is
     * the strategy class used to queue and remove it.
     */
    inner class SetTitleLogoCommand(val logo: Int) : ViewCommand<CreatingChallengeOpponentView>(
            "setTitleLogo", OneExecutionStateStrategy::class.java
        ) {
        /**
         * Has one field, so replay is a single call with the stored logo.
         */
        override fun apply(view: CreatingChallengeOpponentView) {
            view.setTitleLogo(logo)
        }
    }

    /**
     * title stays nullable inside the command. A stored null is replayed as null.
     */
    inner class SetTitleCommand(val title: String?) : ViewCommand<CreatingChallengeOpponentView>(
            "setTitle", OneExecutionStateStrategy::class.java
        ) {
        /**
         * Applies the stored title to whichever view the state hands in during replay.
         */
        override fun apply(view: CreatingChallengeOpponentView) {
            view.setTitle(title)
        }
    }

    /**
     * Holds all five values, including the action lambda, until the command is applied. The lambda
     * is then invoked only if the view chooses to call it.
     */
    inner class ShowBottomMessageCommand(
        val message: String, val isError: Boolean, val actionMessage: String?, val action: () -> Unit, val length: Int?
    ) : ViewCommand<CreatingChallengeOpponentView>(
            "showBottomMessage", OneExecutionStateStrategy::class.java
        ) {
        /**
         * The argument order must match showBottomMessage's parameters. isError and length have
         * different types, but the two strings do not.
         */
        override fun apply(view: CreatingChallengeOpponentView) {
            view.showBottomMessage(message, isError, actionMessage, action, length)
        }
    }

    /**
     * Shares the "showDialogMessage" tag with the other dialog commands. OneExecutionStateStrategy
     * does not group commands by tag, so they stay separate.
     */
    inner class ShowDialogMessage3Command(
        val dialog: DialogModel
    ) : ViewCommand<CreatingChallengeOpponentView>(
            "showDialogMessage", OneExecutionStateStrategy::class.java
        ) {
        /**
         * Replays the stored DialogModel reference. Changes made to that object after the call
         * would be visible at replay time.
         */
        override fun apply(view: CreatingChallengeOpponentView) {
            view.showDialogMessage(dialog)
        }
    }

    /**
     * Differs from ShowOneButtonDialogMessageCommand only in its tag and in the view method its
     * apply calls.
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
    ) : ViewCommand<CreatingChallengeOpponentView>(
            "showOneButtonRedDialogMessage",
            OneExecutionStateStrategy::class.java
        ) {
        /**
         * Calls the red variant. This is the only thing that tells it apart from the plain
         * one-button command on replay.
         */
        override fun apply(view: CreatingChallengeOpponentView) {
            view.showOneButtonRedDialogMessage(
                image, title, content, showCloseButton, cancelable, buttonTitle, args, dialogTag
            )
        }
    }

    /**
     * Stores eight values. args is kept as the same map instance the caller passed, not a copy.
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
    ) : ViewCommand<CreatingChallengeOpponentView>(
            "showOneButtonDialogMessage",
            OneExecutionStateStrategy::class.java
        ) {
        /**
         * Argument order mirrors the outer override, so changing one without the other silently
         * swaps the string fields.
         */
        override fun apply(view: CreatingChallengeOpponentView) {
            view.showOneButtonDialogMessage(
                image, title, content, showCloseButton, cancelable, buttonTitle, args, dialogTag
            )
        }
    }

    /**
     * Nine stored values for the largest showDialogMessage overload. Both button titles may be
     * null.
     */
    inner class ShowDialogMessage2Command(
        val image: Int,
        val title: String?,
        val content: String,
        val showCloseButton: Boolean,
        val cancelable: Boolean,
        val firstButtonTitle: String?,
        val secondButtonTitle: String?,
        val args: HashMap<String, Any>?,
        val dialogTag: String
    ) : ViewCommand<CreatingChallengeOpponentView>(
            "showDialogMessage", OneExecutionStateStrategy::class.java
        ) {
        /**
         * Keeps firstButtonTitle before secondButtonTitle. Swapping them would compile and quietly
         * exchange the buttons' labels.
         */
        override fun apply(view: CreatingChallengeOpponentView) {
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
     * A command with no fields, so every instance replays identically.
     */
    inner class HideKeyboardCommand : ViewCommand<CreatingChallengeOpponentView>(
            "hideKeyboard", OneExecutionStateStrategy::class.java
        ) {
        /**
         * Called once per view passed in during replay, then removed from the queue by the
         * strategy.
         */
        override fun apply(view: CreatingChallengeOpponentView) {
            view.hideKeyboard()
        }
    }

    /**
     * The error flag is the only data carried, and it is replayed exactly as it was given.
     */
    inner class ShowScreenLoadingErrorMessageCommand(
        val show: Boolean
    ) : ViewCommand<CreatingChallengeOpponentView>(
            "showScreenLoadingErrorMessage", OneExecutionStateStrategy::class.java
        ) {
        /**
         * Replays the stored flag, so a queued false hides the message even though true was never
         * sent to that view.
         */
        override fun apply(view: CreatingChallengeOpponentView) {
            view.showScreenLoadingErrorMessage(show)
        }
    }

    /**
     * Kept apart from the error-message command by class and tag, so the two can be queued
     * together.
     */
    inner class ShowScreenLoadingProgressCommand(
        val show: Boolean
    ) : ViewCommand<CreatingChallengeOpponentView>(
            "showScreenLoadingProgress", OneExecutionStateStrategy::class.java
        ) {
        /**
         * Forwards the stored show flag unchanged.
         */
        override fun apply(view: CreatingChallengeOpponentView) {
            view.showScreenLoadingProgress(show)
        }
    }

    /**
     * showDonate is the only state carried. Replay reproduces the same pop-up variant the
     * presenter chose.
     */
    inner class ShowConfirmPopUpCommand(
        val showDonate: Boolean
    ) : ViewCommand<CreatingChallengeOpponentView>(
            "showConfirmPopUp", OneExecutionStateStrategy::class.java
        ) {
        /**
         * Applies the pop-up to the given view.
         */
        override fun apply(view: CreatingChallengeOpponentView) {
            view.showConfirmPopUp(showDonate)
        }
    }

    /**
     * Stores the Int rating as it was passed to setDifficultyRating.
     */
    inner class SetDifficultyRatingCommand(
        val rating: Int
    ) : ViewCommand<CreatingChallengeOpponentView>(
            "setDifficultyRating", OneExecutionStateStrategy::class.java
        ) {
        /**
         * Replays the stored rating with no adjustment.
         */
        override fun apply(view: CreatingChallengeOpponentView) {
            view.setDifficultyRating(rating)
        }
    }

    /**
     * Carries the two strings in the same order as showDareCreatedScreen takes them.
     */
    inner class ShowDareCreatedScreenCommand(
        val dareId: String, val dareDescription: String
    ) : ViewCommand<CreatingChallengeOpponentView>(
            "showDareCreatedScreen", OneExecutionStateStrategy::class.java
        ) {
        /**
         * Replays with dareId first and dareDescription second.
         */
        override fun apply(view: CreatingChallengeOpponentView) {
            view.showDareCreatedScreen(dareId, dareDescription)
        }
    }

    /**
     * Has no fields, so several queued resets are interchangeable and each one runs in turn.
     */
    inner class ResetAllFieldsCommand : ViewCommand<CreatingChallengeOpponentView>(
            "resetAllFields", OneExecutionStateStrategy::class.java
        ) {
        /**
         * Replays the reset on the view it is given.
         */
        override fun apply(view: CreatingChallengeOpponentView) {
            view.resetAllFields()
        }
    }

    /**
     * Has no data, so replay only signals that creation succeeded.
     */
    inner class OnSuccessChallengeCreatedCommand : ViewCommand<CreatingChallengeOpponentView>(
            "onSuccessChallengeCreated", OneExecutionStateStrategy::class.java
        ) {
        /**
         * Invokes the success callback on the view passed in.
         */
        override fun apply(view: CreatingChallengeOpponentView) {
            view.onSuccessChallengeCreated()
        }
    }

    /**
     * Backs the two-argument showDialogMessage overload. Its numeric suffix only separates it from
     * the other dialog commands.
     */
    inner class ShowDialogMessage1Command(
        val description: String, val cancelable: Boolean
    ) : ViewCommand<CreatingChallengeOpponentView>(
            "showDialogMessage", OneExecutionStateStrategy::class.java
        ) {
        /**
         * Replays with description and cancelable in the same order as the overload.
         */
        override fun apply(view: CreatingChallengeOpponentView) {
            view.showDialogMessage(description, cancelable)
        }
    }

    /**
     * Holds the opponent name text for replay.
     */
    inner class SetOpponentNameCommand(
        val name: String
    ) : ViewCommand<CreatingChallengeOpponentView>(
            "setOpponentName", OneExecutionStateStrategy::class.java
        ) {
        /**
         * Forwards the stored name.
         */
        override fun apply(view: CreatingChallengeOpponentView) {
            view.setOpponentName(name)
        }
    }

    /**
     * Backs the (title, description, cancelable) overload. Unlike ShowDialogMessage4Command, its
     * title is not nullable.
     */
    inner class ShowDialogMessageCommand(
        val title: String, val description: String, val cancelable: Boolean
    ) : ViewCommand<CreatingChallengeOpponentView>(
            "showDialogMessage", OneExecutionStateStrategy::class.java
        ) {
        /**
         * Replays the three stored values in overload order.
         */
        override fun apply(view: CreatingChallengeOpponentView) {
            view.showDialogMessage(title, description, cancelable)
        }
    }

    /**
     * Keeps the reward text exactly as it was received.
     */
    inner class SetRewardAmountCommand(
        val reward: String
    ) : ViewCommand<CreatingChallengeOpponentView>(
            "setRewardAmount", OneExecutionStateStrategy::class.java
        ) {
        /**
         * Applies the stored reward text.
         */
        override fun apply(view: CreatingChallengeOpponentView) {
            view.setRewardAmount(reward)
        }
    }

    /**
     * Keeps acceptableDigits so the gold wallet selection can be replayed with the same value.
     */
    inner class SetGoldWalletSelectedCommand(
        val acceptableDigits: String
    ) : ViewCommand<CreatingChallengeOpponentView>(
            "setGoldWalletSelected", OneExecutionStateStrategy::class.java
        ) {
        /**
         * Replays the gold selection with its stored digits.
         */
        override fun apply(view: CreatingChallengeOpponentView) {
            view.setGoldWalletSelected(acceptableDigits)
        }
    }

    /**
     * Stores the Int color for later application.
     */
    inner class ChangeCreateChallengeButtonColorCommand(
        val color: Int
    ) : ViewCommand<CreatingChallengeOpponentView>(
            "changeCreateChallengeButtonColor",
            OneExecutionStateStrategy::class.java
        ) {
        /**
         * Replays the stored color on the given view.
         */
        override fun apply(view: CreatingChallengeOpponentView) {
            view.changeCreateChallengeButtonColor(color)
        }
    }

    /**
     * Keeps the button text string for replay.
     */
    inner class SetCreateChallengeButtonTextCommand(
        val text: String
    ) : ViewCommand<CreatingChallengeOpponentView>(
            "setCreateChallengeButtonText",
            OneExecutionStateStrategy::class.java
        ) {
        /**
         * Forwards the stored text unchanged.
         */
        override fun apply(view: CreatingChallengeOpponentView) {
            view.setCreateChallengeButtonText(text)
        }
    }

    /**
     * Keeps acceptableDigits for the dollar wallet selection, separate from the gold variant's
     * command.
     */
    inner class SetDollarWalletSelectedCommand(
        val acceptableDigits: String
    ) : ViewCommand<CreatingChallengeOpponentView>(
            "setDollarWalletSelected", OneExecutionStateStrategy::class.java
        ) {
        /**
         * Replays the dollar selection with its stored digits.
         */
        override fun apply(view: CreatingChallengeOpponentView) {
            view.setDollarWalletSelected(acceptableDigits)
        }
    }

    /**
     * Has no fields. The strategy removes it after one apply, so replay opens the screen at most
     * once per queued call.
     */
    inner class OpenRandomChallengesScreenCommand : ViewCommand<CreatingChallengeOpponentView>(
            "openRandomChallengesScreen", OneExecutionStateStrategy::class.java
        ) {
        /**
         * Calls openRandomChallengesScreen on the view being restored.
         */
        override fun apply(view: CreatingChallengeOpponentView) {
            view.openRandomChallengesScreen()
        }
    }

    /**
     * opponent is nullable, and a null stored here is replayed as null.
     */
    inner class SetChoosedOpponentAvatarCommand(
        val opponent: UserModel?
    ) : ViewCommand<CreatingChallengeOpponentView>(
            "setChoosedOpponentAvatar", OneExecutionStateStrategy::class.java
        ) {
        /**
         * Forwards the stored opponent, null included.
         */
        override fun apply(view: CreatingChallengeOpponentView) {
            view.setChoosedOpponentAvatar(opponent)
        }
    }

    /**
     * Stores the search progress flag.
     */
    inner class ShowSearchOpponentsProgressCommand(
        val show: Boolean
    ) : ViewCommand<CreatingChallengeOpponentView>(
            "showSearchOpponentsProgress",
            OneExecutionStateStrategy::class.java
        ) {
        /**
         * Replays the stored flag unchanged.
         */
        override fun apply(view: CreatingChallengeOpponentView) {
            view.showSearchOpponentsProgress(show)
        }
    }

    /**
     * Stores the creating progress flag, separate from the search progress flag.
     */
    inner class ShowCreatingChallengeProgressCommand(
        val show: Boolean
    ) : ViewCommand<CreatingChallengeOpponentView>(
            "showCreatingChallengeProgress",
            OneExecutionStateStrategy::class.java
        ) {
        /**
         * Replays the stored flag unchanged.
         */
        override fun apply(view: CreatingChallengeOpponentView) {
            view.showCreatingChallengeProgress(show)
        }
    }

    /**
     * Keeps the clickable flag for replay.
     */
    inner class SetChallengeButtonClickableCommand(
        val isClickable: Boolean
    ) : ViewCommand<CreatingChallengeOpponentView>(
            "setChallengeButtonClickable",
            OneExecutionStateStrategy::class.java
        ) {
        /**
         * Applies the stored flag to the view.
         */
        override fun apply(view: CreatingChallengeOpponentView) {
            view.setChallengeButtonClickable(isClickable)
        }
    }

    /**
     * Has no fields. It undoes a prior ShowEnteringBetErrorCommand only through the order in which
     * they are replayed.
     */
    inner class HideEnteringBetErrorCommand : ViewCommand<CreatingChallengeOpponentView>(
            "hideEnteringBetError", OneExecutionStateStrategy::class.java
        ) {
        /**
         * Calls hideEnteringBetError on the view.
         */
        override fun apply(view: CreatingChallengeOpponentView) {
            view.hideEnteringBetError()
        }
    }

    /**
     * Stores the error text shown under the bet input.
     */
    inner class ShowEnteringBetErrorCommand(
        val error: String
    ) : ViewCommand<CreatingChallengeOpponentView>(
            "showEnteringBetError", OneExecutionStateStrategy::class.java
        ) {
        /**
         * Replays the stored error text.
         */
        override fun apply(view: CreatingChallengeOpponentView) {
            view.showEnteringBetError(error)
        }
    }

    /**
     * Stores the date text as received.
     */
    inner class SetSelectedDateCommand(
        val date: String
    ) : ViewCommand<CreatingChallengeOpponentView>(
            "setSelectedDate", OneExecutionStateStrategy::class.java
        ) {
        /**
         * Replays the stored date.
         */
        override fun apply(view: CreatingChallengeOpponentView) {
            view.setSelectedDate(date)
        }
    }

    /**
     * Has no fields, so replay just repeats the createChallenge call once.
     */
    inner class CreateChallengeCommand : ViewCommand<CreatingChallengeOpponentView>(
            "createChallenge", OneExecutionStateStrategy::class.java
        ) {
        /**
         * Calls createChallenge on the view being restored.
         */
        override fun apply(view: CreatingChallengeOpponentView) {
            view.createChallenge()
        }
    }

    /**
     * Stores the description text as it was passed in.
     */
    inner class SetChallengeDescriptionCommand(
        val description: String
    ) : ViewCommand<CreatingChallengeOpponentView>(
            "setChallengeDescription", OneExecutionStateStrategy::class.java
        ) {
        /**
         * Replays the stored description.
         */
        override fun apply(view: CreatingChallengeOpponentView) {
            view.setChallengeDescription(description)
        }
    }

    /**
     * Stores the id string for later replay.
     */
    inner class ShowInAppDolarBuyCommand(
        val id: String
    ) : ViewCommand<CreatingChallengeOpponentView>(
            "showInAppDolarBuy", OneExecutionStateStrategy::class.java
        ) {
        /**
         * Calls showInAppDolarBuy with the stored id.
         */
        override fun apply(view: CreatingChallengeOpponentView) {
            view.showInAppDolarBuy(id)
        }
    }

    /**
     * Has no data. Its separate class and tag keep it distinct from the gold-balance command.
     */
    inner class OnCurrentDollarBalanceIsLessThanStakeCommand : ViewCommand<CreatingChallengeOpponentView>(
            "onCurrentDollarBalanceIsLessThanStake",
            OneExecutionStateStrategy::class.java
        ) {
        /**
         * Calls the dollar-balance handler on the view.
         */
        override fun apply(view: CreatingChallengeOpponentView) {
            view.onCurrentDollarBalanceIsLessThanStake()
        }
    }

    /**
     * The gold counterpart of the command above, with no stored data.
     */
    inner class OnCurrentGoldBalanceIsLessThanStakeCommand : ViewCommand<CreatingChallengeOpponentView>(
            "onCurrentGoldBalanceIsLessThanStake",
            OneExecutionStateStrategy::class.java
        ) {
        /**
         * Calls the gold-balance handler on the view.
         */
        override fun apply(view: CreatingChallengeOpponentView) {
            view.onCurrentGoldBalanceIsLessThanStake()
        }
    }

    /**
     * Stores the cost text as it was received.
     */
    inner class SetCreateChallengeCostCommand(
        val cost: String
    ) : ViewCommand<CreatingChallengeOpponentView>(
            "setCreateChallengeCost", OneExecutionStateStrategy::class.java
        ) {
        /**
         * Replays the stored cost.
         */
        override fun apply(view: CreatingChallengeOpponentView) {
            view.setCreateChallengeCost(cost)
        }
    }

    /**
     * Stores the icon Int as it was passed in.
     */
    inner class SetCreateChallengeButtonWalletIconCommand(
        val icon: Int
    ) : ViewCommand<CreatingChallengeOpponentView>(
            "setCreateChallengeButtonWalletIcon", OneExecutionStateStrategy::class.java
        ) {
        /**
         * Replays the stored icon.
         */
        override fun apply(view: CreatingChallengeOpponentView) {
            view.setCreateChallengeButtonWalletIcon(icon)
        }
    }

    /**
     * Has no fields, so replay only repeats the offer call.
     */
    inner class ShowVipBuyOfferCommand : ViewCommand<CreatingChallengeOpponentView>(
            "showVipBuyOffer", OneExecutionStateStrategy::class.java
        ) {
        /**
         * Calls showVipBuyOffer on the view.
         */
        override fun apply(view: CreatingChallengeOpponentView) {
            view.showVipBuyOffer()
        }
    }

    /**
     * Stores the warning flag. Queued true and false values replay in the order they were sent.
     */
    inner class ShowBetExcessWarningCommand(
        val show: Boolean
    ) : ViewCommand<CreatingChallengeOpponentView>(
            "showBetExcessWarning", OneExecutionStateStrategy::class.java
        ) {
        /**
         * Applies the stored flag.
         */
        override fun apply(view: CreatingChallengeOpponentView) {
            view.showBetExcessWarning(show)
        }
    }

    /**
     * Keeps the balance text so a view attaching later still shows it.
     */
    inner class SetCurrentUserBalanceCommand(
        val balance: String
    ) : ViewCommand<CreatingChallengeOpponentView>(
            "setCurrentUserBalance", OneExecutionStateStrategy::class.java
        ) {
        /**
         * Replays the stored balance.
         */
        override fun apply(view: CreatingChallengeOpponentView) {
            view.setCurrentUserBalance(balance)
        }
    }

    /**
     * Has no fields. It selects the dollar buy button when replayed.
     */
    inner class SetBuyDollarButtonSelectedCommand : ViewCommand<CreatingChallengeOpponentView>(
            "setBuyDollarButtonSelected", OneExecutionStateStrategy::class.java
        ) {
        /**
         * Calls setBuyDollarButtonSelected on the view.
         */
        override fun apply(view: CreatingChallengeOpponentView) {
            view.setBuyDollarButtonSelected()
        }
    }

    /**
     * Has no fields. It selects the gold buy button when replayed.
     */
    inner class SetBuyGoldButtonSelectedCommand : ViewCommand<CreatingChallengeOpponentView>(
            "setBuyGoldButtonSelected", OneExecutionStateStrategy::class.java
        ) {
        /**
         * Calls setBuyGoldButtonSelected on the view.
         */
        override fun apply(view: CreatingChallengeOpponentView) {
            view.setBuyGoldButtonSelected()
        }
    }
}
