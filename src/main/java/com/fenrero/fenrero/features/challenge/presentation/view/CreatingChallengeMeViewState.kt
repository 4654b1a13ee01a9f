/*
 * Stands between the presenter and the creating-challenge screen so that view calls made while no
 * screen is attached are kept rather than lost. Each override wraps its arguments in a command,
 * passes it to viewCommands.beforeApply, and returns early when no view is attached, which leaves
 * the command queued for Moxy to replay once a view attaches. Otherwise it calls the same method
 * on every attached view and then calls afterApply, which under the one-execution strategy removes
 * the command so it never replays. The inner command classes hold the arguments and repeat the
 * call in apply.
 */
package com.fenrero.fenrero.features.challenge.presentation.view

import com.fenrero.fenrero.data.model.DialogModel
import com.fenrero.fenrero.features.base.userlist.domain.UserModel
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.OneExecutionStateStrategy

// Moxy locates the view state by the "<View>$$State" class name
class `CreatingChallengeMeView$$State` : MvpViewState<CreatingChallengeMeView>(), CreatingChallengeMeView {
    /**
     * Read through a getter on each use, so it always reflects the command queue the base view
     * state holds; every override queues into it before touching any view.
     */
    private val mViewCommands get() = viewCommands
    /**
     * Getter over the base class's set of currently attached views; the overrides read it only
     * after hasNotView() has reported that at least one view is present.
     */
    private val mViews get() = views


    /**
     * Pattern shared by every override below: queue first, return if detached, otherwise call each
     * attached view and then unqueue. Called twice while detached, this method queues two
     * commands, and the offer is shown twice on replay.
     */
    override fun showVipBuyOffer() {
        val command = ShowVipBuyOfferCommand()
        // beforeApply must come before the view check: if it ran only when views were attached, a
        // call made while the screen is detached would be dropped instead of waiting for replay.
        mViewCommands.beforeApply(command)

        // hasNotView() is true when no view is attached; returning here is what leaves the command
        // in the queue, because afterApply below is skipped.
        if (hasNotView()) {
            return
        }

        // With two attached views, each receives one call; only the arguments are used here, not
        // the command object.
        for (view in mViews) {
            view.showVipBuyOffer()
        }

        // Runs only after every attached view has received the call; under
        // OneExecutionStateStrategy it removes the command from the queue, so a later attach does
        // not show the offer again.
        mViewCommands.afterApply(command)
    }

    /**
     * The icon Int is forwarded unchanged; the command keeps it so a screen that attaches later
     * receives the same value.
     */
    override fun setCreateChallengeButtonWalletIcon(icon: Int) {
        val command = SetCreateChallengeButtonWalletIconCommand(icon)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.setCreateChallengeButtonWalletIcon(icon)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * cost arrives already formatted as a String; this layer neither parses nor checks it, and an
     * empty string is forwarded as it is.
     */
    override fun setCreateChallengeCost(cost: String) {
        val command = SetCreateChallengeCostCommand(cost)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.setCreateChallengeCost(cost)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Carries no arguments, so the queued command only records that the call happened; two calls
     * made while detached replay as two separate notifications.
     */
    override fun onCurrentGoldBalanceIsLessThanStake() {
        val command = OnCurrentGoldBalanceIsLessThanStakeCommand()
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.onCurrentGoldBalanceIsLessThanStake()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Same queue-then-dispatch path as the gold variant above, kept as a separate command class so
     * that each replays its own method.
     */
    override fun onCurrentDollarBalanceIsLessThanStake() {
        val command = OnCurrentDollarBalanceIsLessThanStakeCommand()
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.onCurrentDollarBalanceIsLessThanStake()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The id String is captured in the command, so a purchase requested while detached opens with
     * that id once a view attaches.
     */
    override fun showInAppDolarBuy(id: String) {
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

    /**
     * Description text is forwarded verbatim; queued calls replay in the order they were made, so
     * after replay the view holds the last description set.
     */
    override fun setChallengeDescription(description: String) {
        val command = SetChallengeDescriptionCommand(description)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.setChallengeDescription(description)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Forwards the request to the view rather than doing any work here; if no view is attached,
     * the view receives createChallenge only when one attaches.
     */
    override fun createChallenge() {
        val command = CreateChallengeCommand()
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.createChallenge()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The date arrives as a ready-made String; nothing here validates its format.
     */
    override fun setSelectedDate(date: String) {
        val command = SetSelectedDateCommand(date)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.setSelectedDate(date)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Show and hide are separate commands that replay in call order: showEnteringBetError followed
     * by hideEnteringBetError while detached replays both, leaving the error hidden.
     */
    override fun showEnteringBetError(error: String) {
        val command = ShowEnteringBetErrorCommand(error)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showEnteringBetError(error)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Takes no argument; its effect relative to showEnteringBetError depends only on the order in
     * which the two calls were queued.
     */
    override fun hideEnteringBetError() {
        val command = HideEnteringBetErrorCommand()
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.hideEnteringBetError()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * isClickable is passed through; a false sent while detached still reaches the view on attach,
     * followed by any later true queued after it.
     */
    override fun setChallengeButtonClickable(isClickable: Boolean) {
        val command = SetChallengeButtonClickableCommand(isClickable)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.setChallengeButtonClickable(isClickable)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Example: show(true) then show(false) while detached queue two commands; replay applies true
     * and then false, so the progress ends hidden.
     */
    override fun showCreatingChallengeProgress(show: Boolean) {
        val command = ShowCreatingChallengeProgressCommand(show)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showCreatingChallengeProgress(show)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Same pattern as the creating-progress flag, with its own command so that the two progress
     * indicators replay independently.
     */
    override fun showSearchOpponentsProgress(show: Boolean) {
        val command = ShowSearchOpponentsProgressCommand(show)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showSearchOpponentsProgress(show)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * opponent may be null; a null is stored in the command and passed to the view unchanged, with
     * no check at this layer.
     */
    override fun setChoosedOpponentAvatar(opponent: UserModel?) {
        val command = SetChoosedOpponentAvatarCommand(opponent)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.setChoosedOpponentAvatar(opponent)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * A navigation request; because it is queued while detached, the screen switch happens on the
     * next attach.
     */
    override fun openRandomChallengesScreen() {
        val command = OpenRandomChallengesScreenCommand()
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.openRandomChallengesScreen()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * acceptableDigits is a String handed straight to the view; the caller decides which
     * characters it holds.
     */
    override fun setDollarWalletSelected(acceptableDigits: String) {
        val command = SetDollarWalletSelectedCommand(acceptableDigits)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.setDollarWalletSelected(acceptableDigits)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Button text passes through as it is; an empty string is forwarded like any other.
     */
    override fun setCreateChallengeButtonText(text: String) {
        val command = SetCreateChallengeButtonTextCommand(text)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.setCreateChallengeButtonText(text)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * color is a plain Int forwarded unchanged; no conversion happens here.
     */
    override fun changeCreateChallengeButtonColor(color: Int) {
        val command = ChangeCreateChallengeButtonColorCommand(color)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.changeCreateChallengeButtonColor(color)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Mirrors setDollarWalletSelected with its own command, so replay keeps the order in which the
     * two wallets were chosen.
     */
    override fun setGoldWalletSelected(acceptableDigits: String) {
        val command = SetGoldWalletSelectedCommand(acceptableDigits)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.setGoldWalletSelected(acceptableDigits)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * reward is already a String; this layer does no arithmetic or formatting on it.
     */
    override fun setRewardAmount(reward: String) {
        val command = SetRewardAmountCommand(reward)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.setRewardAmount(reward)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * First of several showDialogMessage overloads; each gets its own command class, so replay
     * calls the matching overload even though all of them share the same tag.
     */
    override fun showDialogMessage(title: String, description: String, cancelable: Boolean) {
        val command = ShowDialogMessageCommand(title, description, cancelable)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showDialogMessage(title, description, cancelable)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The name is forwarded verbatim; the parameter is non-null, so no null handling is done here.
     */
    override fun setOpponentName(name: String) {
        val command = SetOpponentNameCommand(name)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.setOpponentName(name)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Two-argument overload without a title; it is queued as ShowDialogMessage1Command, which is
     * distinct from the three-argument command above.
     */
    override fun showDialogMessage(description: String, cancelable: Boolean) {
        val command = ShowDialogMessage1Command(description, cancelable)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showDialogMessage(description, cancelable)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Takes no arguments; like every call here, it is kept for replay if no view is attached.
     */
    override fun onSuccessChallengeCreated() {
        val command = OnSuccessChallengeCreatedCommand()
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.onSuccessChallengeCreated()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Clears the form through the view; if it is queued alongside setters, its place in the replay
     * order decides which values survive.
     */
    override fun resetAllFields() {
        val command = ResetAllFieldsCommand()
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.resetAllFields()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The id and the description are held in one command, so they replay together and cannot
     * arrive separately.
     */
    override fun showDareCreatedScreen(dareId: String, dareDescription: String) {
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

    /**
     * rating is an Int passed through unchanged; this layer enforces no range on it.
     */
    override fun setDifficultyRating(rating: Int) {
        val command = SetDifficultyRatingCommand(rating)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.setDifficultyRating(rating)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * showDonate is carried into the command and replayed unchanged.
     */
    override fun showConfirmPopUp(showDonate: Boolean) {
        val command = ShowConfirmPopUpCommand(showDonate)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showConfirmPopUp(showDonate)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Screen-level loading flag; true then false while detached replays both, ending with the
     * indicator hidden.
     */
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

    /**
     * Kept separate from the loading flag, so error and progress states replay independently in
     * the order they were set.
     */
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

    /**
     * Queued like the rest, so a hide requested while detached runs on the next attach.
     */
    override fun hideKeyboard() {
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
     * Nine-argument overload; the nullable title and button titles are stored as null when absent
     * and forwarded that way.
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
        // args is stored by reference, so entries put into that map after this call but before a
        // replay are seen by the replayed dialog.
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

    /**
     * One-button variant; it is a separate method with its own command, not an overload, so its
     * tag also differs from showDialogMessage.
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

    /**
     * Takes the same arguments as showOneButtonDialogMessage but has a distinct method and
     * command, so the two can be queued and replayed independently.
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
     * Overload taking a prebuilt DialogModel; the model object itself is held in the command until
     * replay.
     */
    override fun showDialogMessage(dialog: DialogModel) {
        val command = ShowDialogMessage3Command(dialog)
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
     * The action lambda is captured in the command, so whatever it closes over stays reachable
     * while the command sits in the queue.
     */
    override fun showBottomMessage(
        message: String,
        isError: Boolean,
        actionMessage: String?,
        action: () -> Unit,
        length: Int?
    ) {
        // length is nullable and passed through as it is; null is not replaced with a default
        // here.
        val command = ShowBottomMessageCommand(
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
            view.showBottomMessage(
                message,
                isError,
                actionMessage,
                action,
                length
            )
        }

        mViewCommands.afterApply(command)
    }

    /**
     * title may be null and is forwarded as null.
     */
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

    /**
     * logo is an Int forwarded unchanged.
     */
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

    /**
     * Overload whose third argument is a tag String rather than a cancelable flag; its command
     * renames the getter of that property.
     */
    override fun showDialogMessage(title: String?, description: String, tag: String) {
        val command = ShowDialogMessage4Command(title, description, tag)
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
     * Five-argument overload with a single button title; it is queued as
     * ShowDialogMessage5Command.
     */
    override fun showDialogMessage(
        title: String?,
        description: String,
        cancelable: Boolean,
        buttonTitle: String?,
        tag: String
    ) {
        val command = ShowDialogMessage5Command(title, description, cancelable, buttonTitle, tag)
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
     * Holds the five arguments and replays them in apply; the getter of tag is renamed on the JVM
     * because a Kotlin property named tag would generate getTag(), clashing with the getTag() that
     * ViewCommand already declares.
     */
    inner class ShowDialogMessage5Command(
        val title: String?,
        val description: String,
        val cancelable: Boolean,
        val buttonTitle: String?,
        @get:JvmName("getDialogTag") val tag: String
    ) : ViewCommand<CreatingChallengeMeView>(
            "showDialogMessage", OneExecutionStateStrategy::class.java
        ) {
        /**
         * Replay path: Moxy calls apply with the newly attached view, and the stored fields take
         * the place of the original arguments.
         */
        override fun apply(view: CreatingChallengeMeView) {
            view.showDialogMessage(title, description, cancelable, buttonTitle, tag)
        }
    }

    /**
     * Uses the same getter rename as ShowDialogMessage5Command, for the same clash with
     * ViewCommand's own tag accessor.
     */
    inner class ShowDialogMessage4Command(
        val title: String?,
        val description: String,
        @get:JvmName("getDialogTag") val tag: String
    ) : ViewCommand<CreatingChallengeMeView>(
            "showDialogMessage", OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: CreatingChallengeMeView) {
            view.showDialogMessage(title, description, tag)
        }
    }

    /**
     * The string passed to ViewCommand is the method name, used as the command's tag;
     * OneExecutionStateStrategy is the strategy Moxy applies to it.
     */
    inner class SetTitleLogoCommand(val logo: Int) : ViewCommand<CreatingChallengeMeView>(
            "setTitleLogo", OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: CreatingChallengeMeView) {
            view.setTitleLogo(logo)
        }
    }

    /**
     * title stays nullable in the command, matching setTitle.
     */
    inner class SetTitleCommand(val title: String?) : ViewCommand<CreatingChallengeMeView>(
            "setTitle", OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: CreatingChallengeMeView) {
            view.setTitle(title)
        }
    }

    /**
     * Keeps the action lambda alongside the message, so a replayed bottom message still runs the
     * same callback.
     */
    inner class ShowBottomMessageCommand(
        val message: String,
        val isError: Boolean,
        val actionMessage: String?,
        val action: () -> Unit,
        val length: Int?
    ) : ViewCommand<CreatingChallengeMeView>(
            "showBottomMessage", OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: CreatingChallengeMeView) {
            view.showBottomMessage(
                message,
                isError,
                actionMessage,
                action,
                length
            )
        }
    }

    /**
     * Holds only the DialogModel; its tag is the same showDialogMessage string used by the other
     * overload commands.
     */
    inner class ShowDialogMessage3Command(val dialog: DialogModel) :
        ViewCommand<CreatingChallengeMeView>("showDialogMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CreatingChallengeMeView) {
            view.showDialogMessage(dialog)
        }
    }

    /**
     * The eight fields mirror the method parameters one to one, and apply passes them back in the
     * same order.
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
    ) : ViewCommand<CreatingChallengeMeView>(
            "showOneButtonRedDialogMessage", OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: CreatingChallengeMeView) {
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

    /**
     * Has the same fields as the red variant but replays showOneButtonDialogMessage instead.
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
    ) : ViewCommand<CreatingChallengeMeView>(
            "showOneButtonDialogMessage", OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: CreatingChallengeMeView) {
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
     * Nine fields, including both button titles, replayed in declaration order to the
     * nine-argument showDialogMessage.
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
    ) : ViewCommand<CreatingChallengeMeView>(
            "showDialogMessage", OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: CreatingChallengeMeView) {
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
     * Has no fields; apply just repeats the call.
     */
    inner class HideKeyboardCommand : ViewCommand<CreatingChallengeMeView>(
            "hideKeyboard", OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: CreatingChallengeMeView) {
            view.hideKeyboard()
        }
    }

    /**
     * show is stored as given, and replay passes the same Boolean.
     */
    inner class ShowScreenLoadingErrorMessageCommand(
        val show: Boolean
    ) : ViewCommand<CreatingChallengeMeView>(
            "showScreenLoadingErrorMessage", OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: CreatingChallengeMeView) {
            view.showScreenLoadingErrorMessage(show)
        }
    }

    /**
     * Created when a loading-progress call is made; if no view was attached, apply replays the
     * stored flag on attach.
     */
    inner class ShowScreenLoadingProgressCommand(
        val show: Boolean
    ) : ViewCommand<CreatingChallengeMeView>(
            "showScreenLoadingProgress", OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: CreatingChallengeMeView) {
            view.showScreenLoadingProgress(show)
        }
    }

    /**
     * Holds the showDonate flag for replay.
     */
    inner class ShowConfirmPopUpCommand(
        val showDonate: Boolean
    ) : ViewCommand<CreatingChallengeMeView>(
            "showConfirmPopUp", OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: CreatingChallengeMeView) {
            view.showConfirmPopUp(showDonate)
        }
    }

    inner class SetDifficultyRatingCommand(
        val rating: Int
    ) : ViewCommand<CreatingChallengeMeView>(
            "setDifficultyRating", OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: CreatingChallengeMeView) {
            view.setDifficultyRating(rating)
        }
    }

    /**
     * dareId and dareDescription are stored together and replayed in one call.
     */
    inner class ShowDareCreatedScreenCommand(
        val dareId: String,
        val dareDescription: String
    ) : ViewCommand<CreatingChallengeMeView>(
            "showDareCreatedScreen", OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: CreatingChallengeMeView) {
            view.showDareCreatedScreen(dareId, dareDescription)
        }
    }

    inner class ResetAllFieldsCommand : ViewCommand<CreatingChallengeMeView>(
            "resetAllFields", OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: CreatingChallengeMeView) {
            view.resetAllFields()
        }
    }

    /**
     * Argument-free command; two queued instances replay as two calls, not one.
     */
    inner class OnSuccessChallengeCreatedCommand : ViewCommand<CreatingChallengeMeView>(
            "onSuccessChallengeCreated", OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: CreatingChallengeMeView) {
            view.onSuccessChallengeCreated()
        }
    }

    /**
     * Tagged showDialogMessage like the other overload commands; the class, not the tag, picks the
     * two-argument overload on replay.
     */
    inner class ShowDialogMessage1Command(
        val description: String,
        val cancelable: Boolean
    ) : ViewCommand<CreatingChallengeMeView>(
            "showDialogMessage", OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: CreatingChallengeMeView) {
            view.showDialogMessage(description, cancelable)
        }
    }

    inner class SetOpponentNameCommand(
        val name: String
    ) : ViewCommand<CreatingChallengeMeView>(
            "setOpponentName", OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: CreatingChallengeMeView) {
            view.setOpponentName(name)
        }
    }

    /**
     * title is non-null here, unlike the nullable titles in ShowDialogMessage4Command and
     * ShowDialogMessage5Command.
     */
    inner class ShowDialogMessageCommand(
        val title: String,
        val description: String,
        val cancelable: Boolean
    ) : ViewCommand<CreatingChallengeMeView>(
            "showDialogMessage", OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: CreatingChallengeMeView) {
            view.showDialogMessage(title, description, cancelable)
        }
    }

    /**
     * Keeps the reward String as it was received.
     */
    inner class SetRewardAmountCommand(
        val reward: String
    ) : ViewCommand<CreatingChallengeMeView>(
            "setRewardAmount", OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: CreatingChallengeMeView) {
            view.setRewardAmount(reward)
        }
    }

    /**
     * Stores the acceptable-digits String chosen for the gold wallet.
     */
    inner class SetGoldWalletSelectedCommand(
        val acceptableDigits: String
    ) : ViewCommand<CreatingChallengeMeView>(
            "setGoldWalletSelected", OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: CreatingChallengeMeView) {
            view.setGoldWalletSelected(acceptableDigits)
        }
    }

    inner class ChangeCreateChallengeButtonColorCommand(
        val color: Int
    ) : ViewCommand<CreatingChallengeMeView>(
            "changeCreateChallengeButtonColor", OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: CreatingChallengeMeView) {
            view.changeCreateChallengeButtonColor(color)
        }
    }

    inner class SetCreateChallengeButtonTextCommand(
        val text: String
    ) : ViewCommand<CreatingChallengeMeView>(
            "setCreateChallengeButtonText", OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: CreatingChallengeMeView) {
            view.setCreateChallengeButtonText(text)
        }
    }

    /**
     * Dollar-wallet counterpart of SetGoldWalletSelectedCommand, with its own tag.
     */
    inner class SetDollarWalletSelectedCommand(
        val acceptableDigits: String
    ) : ViewCommand<CreatingChallengeMeView>(
            "setDollarWalletSelected", OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: CreatingChallengeMeView) {
            view.setDollarWalletSelected(acceptableDigits)
        }
    }

    inner class OpenRandomChallengesScreenCommand : ViewCommand<CreatingChallengeMeView>(
            "openRandomChallengesScreen", OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: CreatingChallengeMeView) {
            view.openRandomChallengesScreen()
        }
    }

    /**
     * opponent is nullable, so a queued command may carry null to the view.
     */
    inner class SetChoosedOpponentAvatarCommand(
        val opponent: UserModel?
    ) : ViewCommand<CreatingChallengeMeView>(
            "setChoosedOpponentAvatar", OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: CreatingChallengeMeView) {
            view.setChoosedOpponentAvatar(opponent)
        }
    }

    inner class ShowSearchOpponentsProgressCommand(
        val show: Boolean
    ) : ViewCommand<CreatingChallengeMeView>(
            "showSearchOpponentsProgress", OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: CreatingChallengeMeView) {
            view.showSearchOpponentsProgress(show)
        }
    }

    /**
     * Replays the creating-progress flag independently of the search-progress command.
     */
    inner class ShowCreatingChallengeProgressCommand(
        val show: Boolean
    ) : ViewCommand<CreatingChallengeMeView>(
            "showCreatingChallengeProgress", OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: CreatingChallengeMeView) {
            view.showCreatingChallengeProgress(show)
        }
    }

    /**
     * Replays the clickable flag exactly as it was queued.
     */
    inner class SetChallengeButtonClickableCommand(
        val isClickable: Boolean
    ) : ViewCommand<CreatingChallengeMeView>(
            "setChallengeButtonClickable", OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: CreatingChallengeMeView) {
            view.setChallengeButtonClickable(isClickable)
        }
    }

    /**
     * Pairs with ShowEnteringBetErrorCommand; the two replay in the order they were queued.
     */
    inner class HideEnteringBetErrorCommand : ViewCommand<CreatingChallengeMeView>(
            "hideEnteringBetError", OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: CreatingChallengeMeView) {
            view.hideEnteringBetError()
        }
    }

    inner class ShowEnteringBetErrorCommand(
        val error: String
    ) : ViewCommand<CreatingChallengeMeView>(
            "showEnteringBetError", OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: CreatingChallengeMeView) {
            view.showEnteringBetError(error)
        }
    }

    inner class SetSelectedDateCommand(
        val date: String
    ) : ViewCommand<CreatingChallengeMeView>(
            "setSelectedDate", OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: CreatingChallengeMeView) {
            view.setSelectedDate(date)
        }
    }

    /**
     * Takes no arguments; replay calls createChallenge on the newly attached view.
     */
    inner class CreateChallengeCommand : ViewCommand<CreatingChallengeMeView>(
            "createChallenge", OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: CreatingChallengeMeView) {
            view.createChallenge()
        }
    }

    inner class SetChallengeDescriptionCommand(
        val description: String
    ) : ViewCommand<CreatingChallengeMeView>(
            "setChallengeDescription", OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: CreatingChallengeMeView) {
            view.setChallengeDescription(description)
        }
    }

    /**
     * Keeps the purchase id String for replay.
     */
    inner class ShowInAppDolarBuyCommand(
        val id: String
    ) : ViewCommand<CreatingChallengeMeView>(
            "showInAppDolarBuy", OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: CreatingChallengeMeView) {
            view.showInAppDolarBuy(id)
        }
    }

    /**
     * Argument-free; replay calls onCurrentDollarBalanceIsLessThanStake on the attaching view once
     * per queued call.
     */
    inner class OnCurrentDollarBalanceIsLessThanStakeCommand : ViewCommand<CreatingChallengeMeView>(
            "onCurrentDollarBalanceIsLessThanStake", OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: CreatingChallengeMeView) {
            view.onCurrentDollarBalanceIsLessThanStake()
        }
    }

    inner class OnCurrentGoldBalanceIsLessThanStakeCommand : ViewCommand<CreatingChallengeMeView>(
            "onCurrentGoldBalanceIsLessThanStake", OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: CreatingChallengeMeView) {
            view.onCurrentGoldBalanceIsLessThanStake()
        }
    }

    /**
     * Keeps cost as the formatted String it arrived as.
     */
    inner class SetCreateChallengeCostCommand(
        val cost: String
    ) : ViewCommand<CreatingChallengeMeView>(
            "setCreateChallengeCost", OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: CreatingChallengeMeView) {
            view.setCreateChallengeCost(cost)
        }
    }

    /**
     * Keeps the icon Int for replay.
     */
    inner class SetCreateChallengeButtonWalletIconCommand(
        val icon: Int
    ) : ViewCommand<CreatingChallengeMeView>(
            "setCreateChallengeButtonWalletIcon", OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: CreatingChallengeMeView) {
            view.setCreateChallengeButtonWalletIcon(icon)
        }
    }

    /**
     * Command for showVipBuyOffer, the first override above; apply repeats the call on the
     * attaching view.
     */
    inner class ShowVipBuyOfferCommand : ViewCommand<CreatingChallengeMeView>(
            "showVipBuyOffer", OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: CreatingChallengeMeView) {
            view.showVipBuyOffer()
        }
    }
}
