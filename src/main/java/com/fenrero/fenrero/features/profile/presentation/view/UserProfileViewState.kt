/*
 * Implements UserProfileView as a Moxy view state that presenters call in place of the real view.
 * Each method wraps its arguments in a matching inner command and lets viewCommands record it
 * through the command's strategy. It then forwards the call to each currently attached view and
 * finally runs afterApply. Every command uses AddToEndStrategy, so each call is appended to the
 * queue and kept, and Moxy replays queued commands through their apply when a view attaches. The
 * BaseFragmentView methods follow the same pattern, so a dialog or bottom message sent while no
 * view is attached can still be delivered later.
 */
package com.fenrero.fenrero.features.profile.presentation.view

import com.fenrero.fenrero.data.model.DialogModel
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndStrategy

/**
 * Presenters hold this state in place of a view. It both remembers commands through viewCommands
 * and passes them on live to attached views.
 */
class `UserProfileView$$State`: MvpViewState<UserProfileView>(), UserProfileView {
    /**
     * These are private getter aliases for the inherited viewCommands queue and views set. Each
     * read goes to the inherited property, so nothing is cached here.
     */
    private val mViewCommands get() = viewCommands
    private val mViews get() = views

    /**
     * Every override below repeats this order: build the command, record it, deliver it to
     * attached views, then call afterApply. Reordering would let a view see a call that the queue
     * never recorded.
     */
    override fun setCanBeFollowable(followable: Boolean) {
        val command = SetCanBeFollowableCommand(followable)
        // Recording comes first so the command is queued even when no view is attached, which is
        // what lets a later view catch up.
        mViewCommands.beforeApply(command)
        // With no view attached the call ends here after queuing, and afterApply is skipped.
        if (hasNotView()) return
        // The same value goes to every attached view, not just one.
        for (view in mViews) {
            view.setCanBeFollowable(followable)
        }
        // Runs the strategy's post-delivery step, and AddToEndStrategy keeps the command in the
        // queue either way.
        mViewCommands.afterApply(command)
    }

    /**
     * This is queued separately from setCanBeFollowable, and a view catching up receives both in
     * the order they were originally called.
     */
    override fun setFollowButtonClickable(clickable: Boolean) {
        val command = SetFollowButtonClickableCommand(clickable)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.setFollowButtonClickable(clickable)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * For example, setFollowers("10") then setFollowers("11") with no view attached queues both
     * commands, and a view attaching later receives "10" and then "11", ending on "11".
     */
    override fun setFollowers(followers: String) {
        val command = SetFollowersCommand(followers)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.setFollowers(followers)
        }
        mViewCommands.afterApply(command)
    }

    override fun setFollowing(following: String) {
        val command = SetFollowingCommand(following)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.setFollowing(following)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Points arrive as a ready string, and the state passes it through unchanged.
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

    override fun setProofsCount(proofsCount: String) {
        val command = SetProofsCountCommand(proofsCount)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.setProofsCount(proofsCount)
        }
        mViewCommands.afterApply(command)
    }

    override fun setChallengesCount(challengesCount: String) {
        val command = SetChallengesCountCommand(challengesCount)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.setChallengesCount(challengesCount)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * A null avatar is queued like any other value. AddToEndStrategy also keeps every earlier
     * avatar command, so a late view is sent each one in order.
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

    override fun setVip(hasVip: Boolean) {
        val command = SetVipCommand(hasVip)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.setVip(hasVip)
        }
        mViewCommands.afterApply(command)
    }
    
    /**
     * Inherited BaseFragmentView calls take the same record-then-deliver path, so a sequence such
     * as true then false while detached is replayed in that order, ending with the last value
     * sent.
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
     * This call takes no arguments but is still queued, so a later view also receives the hide
     * call.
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
     * The four showDialogMessage overloads each map to their own command class, so replay calls
     * exactly the overload that was originally used.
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
        // The command keeps the args map reference it was given, so changes the caller makes to
        // that map afterwards also reach a replayed dialog.
        val command = ShowDialogMessageCommand(
            image, title, content, showCloseButton, cancelable, firstButtonTitle, secondButtonTitle, args, dialogTag)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.showDialogMessage(image, title, content, showCloseButton, cancelable, firstButtonTitle, secondButtonTitle, args, dialogTag)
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
        val command = ShowOneButtonDialogMessageCommand(
            image, title, content, showCloseButton, cancelable, buttonTitle, args, dialogTag)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.showOneButtonDialogMessage(image, title, content, showCloseButton, cancelable, buttonTitle, args, dialogTag)
        }
        mViewCommands.afterApply(command)
    }
    /**
     * This takes the same arguments as showOneButtonDialogMessage and differs only in the view
     * method it calls.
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
            image, title, content, showCloseButton, cancelable, buttonTitle, args, dialogTag)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.showOneButtonRedDialogMessage(image, title, content, showCloseButton, cancelable, buttonTitle, args, dialogTag)
        }
        mViewCommands.afterApply(command)
    }
    /**
     * The numbers 1, 2 and 3 in the command names only keep the overload commands apart as
     * classes, and the tag string is the same for all of them.
     */
    override fun showDialogMessage(model: DialogModel) {
        val command = ShowDialogMessage1Command(model)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.showDialogMessage(model)
        }
        mViewCommands.afterApply(command)
    }
    /**
     * The action lambda is stored in the queued command, so it and anything it captures stay
     * reachable while the command remains queued.
     */
    override fun showBottomMessage(
        message: String,
        isError: Boolean,
        actionMessage: String?,
        action: () -> Unit,
        length: Int?
    ) {
        val command = ShowBottomMessageCommand(
            message, isError, actionMessage, action, length)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.showBottomMessage(message, isError, actionMessage, action, length)
        }
        mViewCommands.afterApply(command)
    }
    /**
     * A null title is queued and replayed like any other value.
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
    override fun setTitleLogo(logo: Int) {
        val command = SetTitleLogoCommand(logo)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.setTitleLogo(logo)
        }
        mViewCommands.afterApply(command)
    }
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
     * This overload adds cancelable and buttonTitle to the three-argument form and records a
     * separate command class.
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
     * A property named tag would clash with the getTag() that ViewCommand already has for its
     * command tag. The JVM getter is therefore renamed to getDialogTag, while Kotlin code still
     * reads the property as tag.
     */
    inner class ShowDialogMessage3Command(
        val title: String?,
        val description: String,
        val cancelable: Boolean,
        val buttonTitle: String?,
        @get:JvmName("getDialogTag")
        val tag: String
    ): ViewCommand<UserProfileView>("showDialogMessage", AddToEndStrategy::class.java) {
        /**
         * Moxy calls apply when replaying the queue. It must call the same view method as the
         * matching override above, or a late view would get a different call than a live one.
         */
        override fun apply(view: UserProfileView) {
            view.showDialogMessage(title, description, cancelable, buttonTitle, tag)
        }
    }
    /**
     * The getter is renamed here as in ShowDialogMessage3Command, for the same clash.
     */
    inner class ShowDialogMessage2Command(
        val title: String?,
        val description: String,
        @get:JvmName("getDialogTag")
        val tag: String
    ): ViewCommand<UserProfileView>("showDialogMessage", AddToEndStrategy::class.java) {
        override fun apply(view: UserProfileView) {
            view.showDialogMessage(title, description, tag)
        }
    }
    inner class SetTitleLogoCommand(
        val logo: Int
    ): ViewCommand<UserProfileView>("setTitleLogo", AddToEndStrategy::class.java) {
        override fun apply(view: UserProfileView) {
            view.setTitleLogo(logo)
        }
    }
    inner class SetTitleCommand(
        val title: String?
    ): ViewCommand<UserProfileView>("setTitle", AddToEndStrategy::class.java) {
        override fun apply(view: UserProfileView) {
            view.setTitle(title)
        }
    }
    /**
     * This replays the stored lambda as is, so a bottom message sent to a late view carries the
     * original action.
     */
    inner class ShowBottomMessageCommand(
        val message: String,
        val isError: Boolean,
        val actionMessage: String?,
        val action: () -> Unit,
        val length: Int?
    ): ViewCommand<UserProfileView>("showBottomMessage", AddToEndStrategy::class.java) {
        override fun apply(view: UserProfileView) {
            view.showBottomMessage(message, isError, actionMessage, action, length)
        }
    }
    /**
     * The field is named dialog while the override's parameter is model, and both refer to the
     * same DialogModel.
     */
    inner class ShowDialogMessage1Command(
        val dialog: DialogModel
    ): ViewCommand<UserProfileView>("showDialogMessage", AddToEndStrategy::class.java) {
        override fun apply(view: UserProfileView) {
            view.showDialogMessage(dialog)
        }
    }
    inner class ShowOneButtonRedDialogMessageCommand(
        val image: Int,
        val title: String?,
        val content: String,
        val showCloseButton: Boolean,
        val cancelable: Boolean,
        val buttonTitle: String?,
        val args: HashMap<String, Any>?,
        val dialogTag: String
    ): ViewCommand<UserProfileView>("showOneButtonRedDialogMessage", AddToEndStrategy::class.java) {
        override fun apply(view: UserProfileView) {
            view.showOneButtonRedDialogMessage(
                image, title, content, showCloseButton, cancelable, buttonTitle, args, dialogTag)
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
    ): ViewCommand<UserProfileView>("showOneButtonDialogMessage", AddToEndStrategy::class.java) {
        override fun apply(view: UserProfileView) {
            view.showOneButtonDialogMessage(
                image, title, content, showCloseButton, cancelable, buttonTitle, args, dialogTag)
        }
    }
    /**
     * The string passed to ViewCommand is the command's tag. AddToEndStrategy removes no earlier
     * entries, so all commands tagged showDialogMessage stay queued side by side.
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
    ): ViewCommand<UserProfileView>("showDialogMessage", AddToEndStrategy::class.java) {
        override fun apply(view: UserProfileView) {
            view.showDialogMessage(
                image,title ,content, showCloseButton, cancelable, firstButtonTitle, secondButtonTitle, args, dialogTag)
        }
    }
    /**
     * This class has no parameter list, so the state builds it with the implicit no-argument
     * constructor.
     */
    inner class HideKeyboardCommand
        : ViewCommand<UserProfileView>("hideKeyboard", AddToEndStrategy::class.java) {
        override fun apply(view: UserProfileView) {
            view.hideKeyboard()
        }
    }

    /**
     * These are inner classes, so every queued command also holds a reference to this state
     * object.
     */
    inner class ShowScreenLoadingErrorMessageCommand(
        val show: Boolean
    ): ViewCommand<UserProfileView>("showScreenLoadingErrorMessage", AddToEndStrategy::class.java) {
        override fun apply(view: UserProfileView) {
            view.showScreenLoadingErrorMessage(show)
        }
    }
    inner class ShowScreenLoadingProgressCommand(
        val show: Boolean
    ): ViewCommand<UserProfileView>("showScreenLoadingProgress", AddToEndStrategy::class.java) {
        override fun apply(view: UserProfileView) {
            view.showScreenLoadingProgress(show)
        }
    }
    inner class SetVipCommand(
        val hasVip: Boolean
    ): ViewCommand<UserProfileView>("setVip", AddToEndStrategy::class.java) {
        override fun apply(view: UserProfileView) {
            view.setVip(hasVip)
        }
    }
    inner class SetAvatarCommand(
        val avatar: String?
    ): ViewCommand<UserProfileView>("setAvatar", AddToEndStrategy::class.java) {
        override fun apply(view: UserProfileView) {
            view.setAvatar(avatar)
        }
    }
    /**
     * The string is held exactly as received, and no parsing or formatting happens on replay.
     */
    inner class SetChallengesCountCommand(
        val challengesCount: String
    ): ViewCommand<UserProfileView>("setChallengesCount", AddToEndStrategy::class.java) {
        override fun apply(view: UserProfileView) {
            view.setChallengesCount(challengesCount)
        }
    }
    inner class SetProofsCountCommand(
        val proofsCount: String
    ): ViewCommand<UserProfileView>("setProofsCount", AddToEndStrategy::class.java) {
        override fun apply(view: UserProfileView) {
            view.setProofsCount(proofsCount)
        }
    }
    inner class SetPointsCommand(
        val points: String
    ): ViewCommand<UserProfileView>("setPoints", AddToEndStrategy::class.java) {
        override fun apply(view: UserProfileView) {
            view.setPoints(points)
        }
    }
    inner class SetFollowingCommand(
        val following: String
    ): ViewCommand<UserProfileView>("setFollowing", AddToEndStrategy::class.java) {
        override fun apply(view: UserProfileView) {
            view.setFollowing(following)
        }
    }
    inner class SetFollowersCommand(
        val followers: String
    ): ViewCommand<UserProfileView>("setFollowers", AddToEndStrategy::class.java) {
        override fun apply(view: UserProfileView) {
            view.setFollowers(followers)
        }
    }
    inner class SetFollowButtonClickableCommand(
        val clickable: Boolean
    ): ViewCommand<UserProfileView>("setFollowButtonClickable", AddToEndStrategy::class.java) {
        override fun apply(view: UserProfileView) {
            view.setFollowButtonClickable(clickable)
        }
    }
    /**
     * This command pairs with setCanBeFollowable above. Adding a view method means adding both an
     * override and a command like this one, with apply calling the same method.
     */
    inner class SetCanBeFollowableCommand(
        val followable: Boolean
    ): ViewCommand<UserProfileView>("setCanBeFollowable", AddToEndStrategy::class.java) {
        override fun apply(view: UserProfileView) {
            view.setCanBeFollowable(followable)
        }
    }
}
