/*
 * Records and forwards every MyProfileView call for Moxy. Each override wraps its arguments in a
 * ViewCommand, hands it to the inherited command queue, then calls the same method on every
 * attached view. The commands are inner classes whose apply() repeats the original call, so the
 * queue can replay them on a view that attaches later. Every command uses
 * OneExecutionStateStrategy: a command queued while no view is attached runs once on the next
 * attach and is then removed. The overrides from showScreenLoadingProgress onward implement
 * members that MyProfileView inherits through BaseFragmentView.
 */
package com.fenrero.fenrero.features.profile.presentation.view

import com.fenrero.fenrero.data.model.DialogModel
import com.fenrero.fenrero.features.base.menulist.domain.ProfileMenuModel
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.OneExecutionStateStrategy

/**
 * Extends MvpViewState to get its set of attached views and its command queue, and implements
 * MyProfileView itself. A presenter can therefore call view methods on this object whether or not
 * a fragment is attached.
 */
class `MyProfileView$$State` : MvpViewState<MyProfileView>(), MyProfileView {
    /**
     * Getter alias, evaluated on each use, for the inherited command queue that beforeApply and
     * afterApply act on.
     */
    private val mViewCommands get() = viewCommands
    /**
     * Alias for the inherited set of attached views. It is only iterated after hasNotView() has
     * returned false.
     */
    private val mViews get() = views

    /**
     * Example, called while the fragment is detached: beforeApply queues the command, hasNotView()
     * is true so the method returns before afterApply, and the command stays queued. On the next
     * attach the queue runs apply(), which calls setTopColors with the same two values, and the
     * strategy then removes the command.
     */
    override fun setTopColors(statusBarColor: Int, toolbarColor: Int) {
        val command = SetTopColorsCommand(statusBarColor, toolbarColor)
        // beforeApply has to run before the view check so that the command is recorded even when
        // nothing is attached.
        mViewCommands.beforeApply(command)

        // Returning here skips afterApply. That leaves the command in the queue for the next view
        // that attaches.
        if (hasNotView()) return

        // Attached views get the call directly; the command object is not applied on this path.
        for (view in mViews) {
            view.setTopColors(statusBarColor, toolbarColor)
        }

        // Under OneExecutionStateStrategy, afterApply removes the command once it has reached the
        // views, so a later reattach does not repeat it.
        mViewCommands.afterApply(command)
    }

    /**
     * Same queue-then-dispatch sequence as setTopColors, with the single color carried in
     * SetTopMenuColorCommand.
     */
    override fun setTopMenuColor(color: Int) {
        val command = SetTopMenuColorCommand(color)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.setTopMenuColor(color)
        }

        mViewCommands.afterApply(command)
    }

    override fun setToolbarTextColor(color: Int) {
        val command = SetToolbarTextColorCommand(color)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.setToolbarTextColor(color)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The points arrive already as a String. Nothing here parses or checks them; the same text is
     * replayed later if the command was queued.
     */
    override fun setPoints(points: String) {
        val command = SetPointsCommand(points)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.setPoints(points)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * A null avatar is stored and forwarded as null, both on this call and on any later replay.
     */
    override fun setAvatar(avatar: String?) {
        val command = SetAvatarCommand(avatar)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.setAvatar(avatar)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * One command per call. Two calls made while detached both stay queued and replay in the order
     * they were made, so the later value reaches the view last.
     */
    override fun setVip(enabled: Boolean) {
        val command = SetVipCommand(enabled)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.setVip(enabled)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Both values travel in one command, so a replay always pairs the balance with the hasVip flag
     * it was sent with.
     */
    override fun setGoldBalance(goldBalance: String, hasVip: Boolean) {
        val command = SetGoldBalanceCommand(goldBalance, hasVip)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.setGoldBalance(goldBalance, hasVip)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The deposit text is passed through as given, with the same queue-then-dispatch steps as
     * setPoints.
     */
    override fun setDollarDeposit(dollars: String) {
        val command = SetDollarDepositCommand(dollars)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.setDollarDeposit(dollars)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The list is stored in SetMenuCommand by reference, not copied. Changes made to menuElements
     * after this call are therefore visible if the queued command replays later.
     */
    override fun setMenu(
        followingCount: Int,
        followersCount: Int,
        menuElements: ArrayList<ProfileMenuModel>
    ) {
        val command = SetMenuCommand(followingCount, followersCount, menuElements)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            // Every attached view receives the same list instance along with the two counts.
            view.setMenu(followingCount, followersCount, menuElements)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The show flag is kept per call rather than merged. Hiding and then showing while detached
     * replays both commands, in that order.
     */
    override fun showCashOutHint(show: Boolean) {
        val command = ShowCashOutHintCommand(show)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.showCashOutHint(show)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Same pattern as showCashOutHint, with its own command class, so each hint is queued
     * independently of the others.
     */
    override fun showUnfinishedTopUpHint(show: Boolean) {
        val command = ShowUnfinishedTopUpHintCommand(show)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.showUnfinishedTopUpHint(show)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Queued separately from the horizontal variant below. Calling one does not cancel or replace
     * a pending command of the other.
     */
    override fun showUnfinishedGoldPurchaseHint(show: Boolean) {
        val command = ShowUnfinishedGoldPurchaseHintCommand(show)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.showUnfinishedGoldPurchaseHint(show)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Separate command and view method from showUnfinishedGoldPurchaseHint, with an identical
     * queue-then-dispatch sequence.
     */
    override fun showUnfinishedGoldPurchaseHorizontalHint(show: Boolean) {
        val command = ShowUnfinishedGoldPurchaseHorizontalHintCommand(show)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.showUnfinishedGoldPurchaseHorizontalHint(show)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Last of the hint toggles; a false value is queued and replayed just like true.
     */
    override fun showUnfinishedVipPurchaseHint(show: Boolean) {
        val command = ShowUnfinishedVipPurchaseHintCommand(show)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.showUnfinishedVipPurchaseHint(show)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Inherited through BaseFragmentView. A progress state set while detached is applied once on
     * the next attach, then dropped from the queue.
     */
    override fun showScreenLoadingProgress(show: Boolean) {
        val command = ShowScreenLoadingProgressCommand(show)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.showScreenLoadingProgress(show)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Follows the same steps as the progress toggle, with its own command class so the two flags
     * replay independently.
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
     * Carries no arguments. If it is called while detached, the keyboard is hidden on the next
     * attach rather than immediately.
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
     * Nine values are stored in ShowDialogMessageCommand in the same order as the view method
     * takes them. apply() relies on that order, so any reordering of parameters has to be made in
     * both places.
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
        val command = ShowDialogMessageCommand(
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
        // A dialog requested while detached stays queued and is shown once when a view attaches.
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

    /**
     * Eight values are stored, with a single buttonTitle in place of the two button titles of the
     * nine-argument overload.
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

        if (hasNotView()) return

        for (view in mViews) {
            view.showOneButtonDialogMessage(
                image, title, content, showCloseButton, cancelable, buttonTitle, args, dialogTag
            )
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Has the same arguments as showOneButtonDialogMessage, but routes them to the red variant of
     * the view method through its own command class.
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

        if (hasNotView()) return

        for (view in mViews) {
            view.showOneButtonRedDialogMessage(
                image, title, content, showCloseButton, cancelable, buttonTitle, args, dialogTag
            )
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The DialogModel overload. Its command class carries the suffix 1 because Kotlin cannot
     * declare two nested classes with the same name.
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
     * The action lambda is stored in the command. On a replay after reattach, the view receives
     * the same function object and everything it captured. A null actionMessage or length is
     * forwarded as null.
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
     * A null title is queued and forwarded as null.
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
     * The logo Int is passed through untouched; nothing here resolves or checks it.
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
     * The three-argument overload, routed through ShowDialogMessage2Command.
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

    override fun showDialogMessage(
        title: String?,
        description: String,
        cancelable: Boolean,
        buttonTitle: String?,
        tag: String
    ) {
        // The five-argument overload adds cancelable and buttonTitle, routed through
        // ShowDialogMessage3Command.
        val command = ShowDialogMessage3Command(title, description, cancelable, buttonTitle, tag)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.showDialogMessage(title, description, cancelable, buttonTitle, tag)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The first ViewCommand argument is the command's tag string, which matches the view method
     * name. The strategy class decides what beforeApply and afterApply do with the command.
     */
    inner class SetTopColorsCommand(val statusBarColor: Int, val toolbarColor: Int) :
        ViewCommand<MyProfileView>("setTopColors", OneExecutionStateStrategy::class.java) {
        /**
         * Replays the original call with the stored values; the queue invokes it when it restores
         * a view.
         */
        override fun apply(view: MyProfileView) = view.setTopColors(statusBarColor, toolbarColor)
    }

    inner class SetTopMenuColorCommand(val color: Int) :
        ViewCommand<MyProfileView>("setTopMenuColor", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MyProfileView) = view.setTopMenuColor(color)
    }

    inner class SetToolbarTextColorCommand(val color: Int) :
        ViewCommand<MyProfileView>("setToolbarTextColor", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MyProfileView) = view.setToolbarTextColor(color)
    }

    inner class SetPointsCommand(val points: String) :
        ViewCommand<MyProfileView>("setPoints", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MyProfileView) = view.setPoints(points)
    }

    inner class SetAvatarCommand(val avatar: String?) :
        ViewCommand<MyProfileView>("setAvatar", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MyProfileView) = view.setAvatar(avatar)
    }

    inner class SetVipCommand(val enabled: Boolean) :
        ViewCommand<MyProfileView>("setVip", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MyProfileView) = view.setVip(enabled)
    }

    inner class SetGoldBalanceCommand(val goldBalance: String, val hasVip: Boolean) :
        ViewCommand<MyProfileView>("setGoldBalance", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MyProfileView) = view.setGoldBalance(goldBalance, hasVip)
    }

    inner class SetDollarDepositCommand(val dollars: String) :
        ViewCommand<MyProfileView>("setDollarDeposit", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MyProfileView) = view.setDollarDeposit(dollars)
    }

    /**
     * Keeps the caller's list instance, and apply() passes that same instance to the view.
     */
    inner class SetMenuCommand(
        val followingCount: Int,
        val followersCount: Int,
        val menuElements: ArrayList<ProfileMenuModel>
    ) : ViewCommand<MyProfileView>("setMenu", OneExecutionStateStrategy::class.java) {
        /**
         * The counts and the list are replayed exactly as captured when setMenu was called.
         */
        override fun apply(view: MyProfileView) =
            view.setMenu(followingCount, followersCount, menuElements)
    }

    inner class ShowCashOutHintCommand(val show: Boolean) :
        ViewCommand<MyProfileView>("showCashOutHint", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MyProfileView) = view.showCashOutHint(show)
    }

    inner class ShowUnfinishedTopUpHintCommand(val show: Boolean) :
        ViewCommand<MyProfileView>("showUnfinishedTopUpHint", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MyProfileView) = view.showUnfinishedTopUpHint(show)
    }

    inner class ShowUnfinishedGoldPurchaseHintCommand(val show: Boolean) :
        ViewCommand<MyProfileView>("showUnfinishedGoldPurchaseHint", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MyProfileView) = view.showUnfinishedGoldPurchaseHint(show)
    }

    inner class ShowUnfinishedGoldPurchaseHorizontalHintCommand(val show: Boolean) :
        ViewCommand<MyProfileView>("showUnfinishedGoldPurchaseHorizontalHint", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MyProfileView) = view.showUnfinishedGoldPurchaseHorizontalHint(show)
    }

    inner class ShowUnfinishedVipPurchaseHintCommand(val show: Boolean) :
        ViewCommand<MyProfileView>("showUnfinishedVipPurchaseHint", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MyProfileView) = view.showUnfinishedVipPurchaseHint(show)
    }

    inner class ShowScreenLoadingProgressCommand(val show: Boolean) :
        ViewCommand<MyProfileView>("showScreenLoadingProgress", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MyProfileView) = view.showScreenLoadingProgress(show)
    }

    inner class ShowScreenLoadingErrorMessageCommand(val show: Boolean) :
        ViewCommand<MyProfileView>("showScreenLoadingErrorMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MyProfileView) = view.showScreenLoadingErrorMessage(show)
    }

    /**
     * Has no fields, since hideKeyboard takes no arguments.
     */
    inner class HideKeyboardCommand :
        ViewCommand<MyProfileView>("hideKeyboard", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MyProfileView) = view.hideKeyboard()
    }

    /**
     * Each stored property mirrors one parameter of the nine-argument showDialogMessage, in the
     * same order.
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
    ) : ViewCommand<MyProfileView>("showDialogMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MyProfileView) = view.showDialogMessage(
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

    /**
     * apply() forwards the eight stored values in declaration order.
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
    ) : ViewCommand<MyProfileView>("showOneButtonDialogMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MyProfileView) = view.showOneButtonDialogMessage(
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

    /**
     * Identical fields to ShowOneButtonDialogMessageCommand; only the view method it calls
     * differs.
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
    ) : ViewCommand<MyProfileView>("showOneButtonRedDialogMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MyProfileView) = view.showOneButtonRedDialogMessage(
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

    /**
     * Shares the tag "showDialogMessage" with three other commands. In code, the class name suffix
     * is what tells the overloads apart.
     */
    inner class ShowDialogMessage1Command(val dialog: DialogModel) :
        ViewCommand<MyProfileView>("showDialogMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MyProfileView) = view.showDialogMessage(dialog)
    }

    /**
     * The stored action is a Kotlin function type, so the same lambda instance is handed to the
     * view on each apply.
     */
    inner class ShowBottomMessageCommand(
        val message: String,
        val isError: Boolean,
        val actionMessage: String?,
        val action: () -> Unit,
        val length: Int?
    ) : ViewCommand<MyProfileView>("showBottomMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MyProfileView) =
            view.showBottomMessage(message, isError, actionMessage, action, length)
    }

    /**
     * The nullable title is kept as is for replay.
     */
    inner class SetTitleCommand(val title: String?) :
        ViewCommand<MyProfileView>("setTitle", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MyProfileView) = view.setTitle(title)
    }

    /**
     * Stores the Int logo exactly as received.
     */
    inner class SetTitleLogoCommand(val logo: Int) :
        ViewCommand<MyProfileView>("setTitleLogo", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MyProfileView) = view.setTitleLogo(logo)
    }

    inner class ShowDialogMessage2Command(val title: String?, val description: String, @get:JvmName("getDialogTag") val tag: String) :
        ViewCommand<MyProfileView>("showDialogMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MyProfileView) = view.showDialogMessage(title, description, tag)
    }

    /**
     * Uses the same getter rename on tag as ShowDialogMessage2Command, for the same clash with
     * ViewCommand's getter.
     */
    inner class ShowDialogMessage3Command(
        val title: String?,
        val description: String,
        val cancelable: Boolean,
        val buttonTitle: String?,
        @get:JvmName("getDialogTag")
        val tag: String
    ) : ViewCommand<MyProfileView>("showDialogMessage", OneExecutionStateStrategy::class.java) {
        /**
         * Passes all five stored values to the five-argument showDialogMessage overload.
         */
        override fun apply(view: MyProfileView) =
            view.showDialogMessage(title, description, cancelable, buttonTitle, tag)
    }
}
