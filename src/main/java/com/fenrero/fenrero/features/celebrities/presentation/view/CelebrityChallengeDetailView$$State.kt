/*
 * Records each presenter call on the challenge-detail screen as a Moxy ViewCommand and forwards it
 * to every attached CelebrityChallengeDetailView. Every override follows the same sequence. It
 * builds the command, hands it to the inherited queue with beforeApply, and stops if no view is
 * attached. Otherwise it calls the same method on each view, then calls afterApply. Each command
 * uses OneExecutionStateStrategy, which keeps a command queued until it has reached a view once
 * and then drops it. A call made while detached is therefore replayed on the next attach but not
 * on later ones. The inner command classes hold the arguments and replay them through apply.
 */
package com.fenrero.fenrero.features.celebrities.presentation.view

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.OneExecutionStateStrategy

class `CelebrityChallengeDetailView$$State` :
        MvpViewState<CelebrityChallengeDetailView>(), CelebrityChallengeDetailView {
    /**
     * A getter with no backing field, so each access reads the inherited viewCommands, the queue
     * that beforeApply and afterApply update.
     */
    private val mViewCommands get() = viewCommands
    /**
     * Reads the inherited set of attached views on every access, so forEach below sees views
     * attached or detached since the last call.
     */
    private val mViews get() = views


    /**
     * Example of the shared pattern: if this is called while the screen is detached, the command
     * is queued and the early return skips afterApply, so it waits. When a view attaches, Moxy
     * replays it through SetTopTitleCommand.apply and then removes it.
     */
    override fun setTopTitle(titleCommand: String) {
        val command = SetTopTitleCommand(titleCommand)
        // This must run before the hasNotView check, because queuing first is what lets a call
        // made with no view attached survive until one attaches.
        mViewCommands.beforeApply(command)

        // With no view attached, returning here leaves the command in the queue, since afterApply
        // is not reached to remove it.
        if (hasNotView()) {
            return
        }

        // With two attached views, each one receives the call in turn with the same argument.
        mViews.forEach {
            it.setTopTitle(titleCommand)
        }

        // Under OneExecutionStateStrategy this removes the command from the queue now that the
        // attached views have it, so a view attaching later does not receive this title again.
        mViewCommands.afterApply(command)
    }

    override fun setTopDescription(descriptionCommand: String) {
        val command = SetTopDescriptionCommand(descriptionCommand)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        mViews.forEach {
            it.setTopDescription(descriptionCommand)
        }

        mViewCommands.afterApply(command)
    }

    override fun setAvatar(avatarCommand: String) {
        val command = SetAvatarCommand(avatarCommand)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        mViews.forEach {
            it.setAvatar(avatarCommand)
        }

        mViewCommands.afterApply(command)
    }

    override fun setDescription(descriptionCommand: String) {
        val command = SetDescriptionCommand(descriptionCommand)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        mViews.forEach {
            it.setDescription(descriptionCommand)
        }

        mViewCommands.afterApply(command)
    }

    override fun setChallengePrice(priceCommand: String) {
        val command = SetChallengePriceCommand(priceCommand)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        mViews.forEach {
            it.setChallengePrice(priceCommand)
        }

        mViewCommands.afterApply(command)
    }

    override fun setFirstButtonTitle(titleCommand: String) {
        val command = SetFirstButtonTitleCommand(titleCommand)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        mViews.forEach {
            it.setFirstButtonTitle(titleCommand)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Navigation goes through the same queue. A request made while detached opens the details once
     * on the next attach instead of being lost, and it is not repeated on later attaches.
     */
    override fun openChallengeDetails(challengeIdCommand: String) {
        val command = OpenChallengeDetailsCommand(challengeIdCommand)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        mViews.forEach {
            it.openChallengeDetails(challengeIdCommand)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The strategy does not merge calls. Calling show(true) and then show(false) while detached
     * queues both, and they are replayed in that order.
     */
    override fun showLoadingProgress(showCommand: Boolean) {
        val command = ShowLoadingProgressCommand(showCommand)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        mViews.forEach {
            it.showLoadingProgress(showCommand)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * This method and the overrides below it are not declared in CelebrityChallengeDetailView, so
     * they implement its BaseView supertype. The action lambda is stored in the queued command, so
     * whatever it captures stays reachable until the command is applied and removed.
     */
    override fun showBottomMessage(
            messageCommand: String,
            isError: Boolean,
            actionMessageCommand: String?,
            actionCommand: () -> Unit,
            lengthCommand: Int?
    ) {
        val command =
                ShowBottomMessageCommand(
                        messageCommand,
                        isError,
                        actionMessageCommand,
                        actionCommand,
                        lengthCommand
                )
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        mViews.forEach {
            it.showBottomMessage(
                    messageCommand,
                    isError,
                    actionMessageCommand,
                    actionCommand,
                    lengthCommand
            )
        }

        mViewCommands.afterApply(command)
    }

    /**
     * A null title is queued and forwarded unchanged.
     */
    override fun setTitle(titleCommand: String?) {
        val command = SetTitleCommand(titleCommand)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        mViews.forEach {
            it.setTitle(titleCommand)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * logoCommand is forwarded as a raw Int; the queue neither resolves nor checks it.
     */
    override fun setTitleLogo(logoCommand: Int) {
        val command = SetTitleLogoCommand(logoCommand)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        mViews.forEach {
            it.setTitleLogo(logoCommand)
        }

        mViewCommands.afterApply(command)
    }

    override fun showDialogMessage(
            titleCommand: String?,
            descriptionCommand: String,
            tagCommand: String
    ) {
        // Both showDialogMessage overloads build different command classes but pass the same tag
        // text, so the tag alone does not tell them apart.
        val command = ShowDialogMessageCommand(titleCommand, descriptionCommand, tagCommand)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        mViews.forEach {
            it.showDialogMessage(titleCommand, descriptionCommand, tagCommand)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The buttomTitle parameter is stored in the command's buttonTitle field and replayed from
     * there.
     */
    override fun showDialogMessage(
            titleCommand: String?,
            descriptionCommand: String,
            cancelableCommand: Boolean,
            buttomTitle: String?,
            tagCommand: String
    ) {
        // The 1 suffix separates this class name from ShowDialogMessageCommand, because both
        // overloads share the method name.
        val command =
                ShowDialogMessage1Command(
                        titleCommand,
                        descriptionCommand,
                        cancelableCommand,
                        buttomTitle,
                        tagCommand
                )
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        mViews.forEach {
            it.showDialogMessage(
                    titleCommand,
                    descriptionCommand,
                    cancelableCommand,
                    buttomTitle,
                    tagCommand
            )
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Each inner command class captures one call's arguments. The string passed to ViewCommand is
     * its tag, and the strategy class decides when the command is queued and dropped.
     */
    inner class SetTopTitleCommand internal constructor(val title: String) :
            ViewCommand<CelebrityChallengeDetailView>(
                    "setTopTitle",
                    OneExecutionStateStrategy::class.java
            ) {
        /**
         * Moxy calls this when replaying the queue to a newly attached view, and it repeats the
         * original call with the stored title.
         */
        override fun apply(view: CelebrityChallengeDetailView) {
            view.setTopTitle(title)
        }
    }

    inner class SetTopDescriptionCommand internal constructor(val description: String) :
            ViewCommand<CelebrityChallengeDetailView>(
                    "setTopDescription",
                    OneExecutionStateStrategy::class.java
            ) {
        override fun apply(view: CelebrityChallengeDetailView) {
            view.setTopDescription(description)
        }
    }

    inner class SetAvatarCommand internal constructor(val avatar: String) :
            ViewCommand<CelebrityChallengeDetailView>(
                    "setAvatar",
                    OneExecutionStateStrategy::class.java
            ) {
        override fun apply(view: CelebrityChallengeDetailView) {
            view.setAvatar(avatar)
        }
    }

    inner class SetDescriptionCommand internal constructor(val description: String) :
            ViewCommand<CelebrityChallengeDetailView>(
                    "setDescription",
                    OneExecutionStateStrategy::class.java
            ) {
        override fun apply(view: CelebrityChallengeDetailView) {
            view.setDescription(description)
        }
    }

    inner class SetChallengePriceCommand internal constructor(val price: String) :
            ViewCommand<CelebrityChallengeDetailView>(
                    "setChallengePrice",
                    OneExecutionStateStrategy::class.java
            ) {
        override fun apply(view: CelebrityChallengeDetailView) {
            view.setChallengePrice(price)
        }
    }

    inner class SetFirstButtonTitleCommand internal constructor(val title: String) :
            ViewCommand<CelebrityChallengeDetailView>(
                    "setFirstButtonTitle",
                    OneExecutionStateStrategy::class.java
            ) {
        override fun apply(view: CelebrityChallengeDetailView) {
            view.setFirstButtonTitle(title)
        }
    }

    inner class OpenChallengeDetailsCommand internal constructor(val challengeId: String) :
            ViewCommand<CelebrityChallengeDetailView>(
                    "openChallengeDetails",
                    OneExecutionStateStrategy::class.java
            ) {
        override fun apply(view: CelebrityChallengeDetailView) {
            view.openChallengeDetails(challengeId)
        }
    }

    inner class ShowLoadingProgressCommand internal constructor(val show: Boolean) :
            ViewCommand<CelebrityChallengeDetailView>(
                    "showLoadingProgress",
                    OneExecutionStateStrategy::class.java
            ) {
        override fun apply(view: CelebrityChallengeDetailView) {
            view.showLoadingProgress(show)
        }
    }

    /**
     * A null action message or length is passed through as is. What null means is left to the view's
     * implementation.
     */
    inner class ShowBottomMessageCommand
    internal constructor(
            val message: String,
            val isError: Boolean,
            val actionMessage: String?,
            val action: () -> Unit,
            val length: Int?
    ) :
            ViewCommand<CelebrityChallengeDetailView>(
                    "showBottomMessage",
                    OneExecutionStateStrategy::class.java
            ) {
        override fun apply(view: CelebrityChallengeDetailView) {
            view.showBottomMessage(message, isError, actionMessage, action, length)
        }
    }

    inner class SetTitleCommand internal constructor(val title: String?) :
            ViewCommand<CelebrityChallengeDetailView>(
                    "setTitle",
                    OneExecutionStateStrategy::class.java
            ) {
        override fun apply(view: CelebrityChallengeDetailView) {
            view.setTitle(title)
        }
    }

    inner class SetTitleLogoCommand internal constructor(val logo: Int) :
            ViewCommand<CelebrityChallengeDetailView>(
                    "setTitleLogo",
                    OneExecutionStateStrategy::class.java
            ) {
        /**
         * Replays the logo value exactly as it was captured, without re-reading any state.
         */
        override fun apply(view: CelebrityChallengeDetailView) {
            view.setTitleLogo(logo)
        }
    }

    inner class ShowDialogMessageCommand
    /**
     * The tag getter is renamed with JvmName because a plain getTag would clash with the getTag
     * that ViewCommand already has for its own tag, which here is showDialogMessage.
     */
    internal constructor(val title: String?, val description: String, @get:JvmName("getDialogTag") val tag: String) :
            ViewCommand<CelebrityChallengeDetailView>(
                    "showDialogMessage",
                    OneExecutionStateStrategy::class.java
            ) {
        override fun apply(view: CelebrityChallengeDetailView) {
            view.showDialogMessage(title, description, tag)
        }
    }

    inner class ShowDialogMessage1Command
    internal constructor(
            val title: String?,
            val description: String,
            val cancelable: Boolean,
            val buttonTitle: String?,
            @get:JvmName("getDialogTag") val tag: String
    ) :
            ViewCommand<CelebrityChallengeDetailView>(
                    "showDialogMessage",
                    OneExecutionStateStrategy::class.java
            ) {
        // Replays the five-argument overload, with cancelable and buttonTitle exactly as captured
        // at call time.
        override fun apply(view: CelebrityChallengeDetailView) {
            view.showDialogMessage(title, description, cancelable, buttonTitle, tag)
        }
    }
}
