/*
 * Implements RandomChallengeView as a Moxy view state that sits between the presenter and the
 * attached fragments. Each method wraps its arguments in a matching inner ViewCommand and hands it
 * to viewCommands.beforeApply. It then forwards the call to every attached view and calls
 * afterApply. Every command uses OneExecutionStateStrategy, so beforeApply queues it and
 * afterApply removes it. A call made while no view is attached therefore stays queued, and Moxy
 * later replays it once through the command's apply. The same pattern covers the methods inherited
 * through BaseFragmentView, including four showDialogMessage overloads.
 */
package com.fenrero.fenrero.features.challenge.presentation.view

import com.fenrero.fenrero.data.model.DialogModel
import com.fenrero.fenrero.features.challenge.domain.model.RandomChallengeModel
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.OneExecutionStateStrategy

// Moxy locates the view state by the "<View>$$State" class name.
class `RandomChallengeView$$State` : MvpViewState<RandomChallengeView>(), RandomChallengeView {
    /**
     * Re-reads the inherited viewCommands queue on each access; every method below goes through it
     * in the order beforeApply, deliver, afterApply.
     */
    private val mViewCommands get() = viewCommands
    /**
     * Holds the set of currently attached views; it is empty between detach and re-attach, which
     * is when hasNotView() returns true.
     */
    private val mViews get() = views

    /**
     * Example: if this is called with a list of three challenges while the fragment is detached,
     * the command is queued and the method returns. On the next attach Moxy calls apply, the view
     * receives the same three-item list, and the command is then dropped.
     */
    override fun showRandomChallenges(challenges: List<RandomChallengeModel>) {
        val command = ShowRandomChallengesCommand(challenges)
        // Queuing must happen before the view check, because moving it below the return would lose
        // any call made while no view is attached.
        mViewCommands.beforeApply(command)

        // With no view attached, the command stays queued and afterApply is skipped, so it is
        // still pending for the next attach.
        if (hasNotView()){
            return
        }

        // Every attached view gets the call, not just the first.
        for(view in mViews)
        {
            view.showRandomChallenges(challenges)
        }

        // Under the one-shot strategy this removes the command from the queue, so a view that
        // attaches later does not receive it again.
        mViewCommands.afterApply(command)
    }

    /**
     * Stores the list reference exactly as passed. The string "showRandomChallenges" is the
     * command tag, which OneExecutionStateStrategy does not consult.
     */
    inner class ShowRandomChallengesCommand(val challenges: List<RandomChallengeModel>)
        : ViewCommand<RandomChallengeView>("showRandomChallenges", OneExecutionStateStrategy::class.java)
    {
        /**
         * Moxy calls this when it replays a queued command to a newly attached view.
         */
        override fun apply(view: RandomChallengeView) {
            view.showRandomChallenges(challenges)
        }
    }

    /**
     * dareId and dareDescription travel together in one command, so a replay delivers both values
     * from the same call.
     */
    override fun onSuccessChallengeCreated(dareId: String, dareDescription: String) {
        val command = OnSuccessChallengeCreatedCommand(dareId, dareDescription)
        mViewCommands.beforeApply(command)

        if (hasNotView()){
            return
        }

        for(view in mViews)
        {
            view.onSuccessChallengeCreated(dareId, dareDescription)
        }

        mViewCommands.afterApply(command)
    }

    inner class OnSuccessChallengeCreatedCommand(val dareId: String, val dareDescription: String)
        : ViewCommand<RandomChallengeView>("onSuccessChallengeCreated", OneExecutionStateStrategy::class.java)
    {
        override fun apply(view: RandomChallengeView) {
            view.onSuccessChallengeCreated(dareId, dareDescription)
        }
    }

    /**
     * The id is captured when the call is made, and a replay passes that same id to
     * showInAppDolarBuy.
     */
    override fun showInAppDolarBuy(id: String) {
        val command = ShowInAppDolarBuyCommand(id)
        mViewCommands.beforeApply(command)

        if (hasNotView()){
            return
        }

        for(view in mViews)
        {
            view.showInAppDolarBuy(id)
        }

        mViewCommands.afterApply(command)
    }

    inner class ShowInAppDolarBuyCommand(val id: String)
        : ViewCommand<RandomChallengeView>("showInAppDolarBuy", OneExecutionStateStrategy::class.java)
    {
        override fun apply(view: RandomChallengeView) {
            view.showInAppDolarBuy(id)
        }
    }

    /**
     * Example: calling true and then false while detached queues two commands in that order. On
     * attach both replay, true first, so false arrives last. With a view attached, each call
     * reaches it at once and nothing stays queued.
     */
    override fun showCreateChallengeProgress(show: Boolean) {
        val command = ShowCreateChallengeProgressCommand(show)
        mViewCommands.beforeApply(command)

        if (hasNotView()){
            return
        }

        for(view in mViews)
        {
            view.showCreateChallengeProgress(show)
        }

        mViewCommands.afterApply(command)
    }

    inner class ShowCreateChallengeProgressCommand(val show: Boolean)
        : ViewCommand<RandomChallengeView>("showCreateChallengeProgress", OneExecutionStateStrategy::class.java)
    {
        override fun apply(view: RandomChallengeView) {
            view.showCreateChallengeProgress(show)
        }
    }

    /**
     * This method takes no arguments, yet each call still builds a new command, so two calls made
     * while detached replay the hint twice.
     */
    override fun showStartHint() {
        val command = ShowStartHintCommand()
        mViewCommands.beforeApply(command)

        if (hasNotView()){
            return
        }

        for(view in mViews)
        {
            view.showStartHint()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Carries no data; apply only triggers the view method.
     */
    inner class ShowStartHintCommand
        : ViewCommand<RandomChallengeView>("showStartHint", OneExecutionStateStrategy::class.java)
    {
        override fun apply(view: RandomChallengeView) {
            view.showStartHint()
        }
    }

    /**
     * Works like showStartHint: there are no arguments, and each call queues one command until a
     * view receives it.
     */
    override fun showCreatingChallengeConfirmDialog() {
        val command = ShowCreatingChallengeConfirmDialogCommand()
        mViewCommands.beforeApply(command)

        if (hasNotView()){
            return
        }

        for(view in mViews)
        {
            view.showCreatingChallengeConfirmDialog()
        }

        mViewCommands.afterApply(command)
    }

    inner class ShowCreatingChallengeConfirmDialogCommand
        : ViewCommand<RandomChallengeView>("showCreatingChallengeConfirmDialog", OneExecutionStateStrategy::class.java)
    {
        override fun apply(view: RandomChallengeView) {
            view.showCreatingChallengeConfirmDialog()
        }
    }

    /**
     * From here on the methods implement the BaseFragmentView part of the contract, with the same
     * queue-then-deliver pattern and the same one-shot strategy.
     */
    override fun showScreenLoadingProgress(show: Boolean) {
        val command = ShowScreenLoadingProgressCommand(show)
        mViewCommands.beforeApply(command)

        if (hasNotView()){
            return
        }

        for(view in mViews)
        {
            view.showScreenLoadingProgress(show)
        }

        mViewCommands.afterApply(command)
    }

    inner class ShowScreenLoadingProgressCommand(val show: Boolean) :
        ViewCommand<RandomChallengeView>("showScreenLoadingProgress", OneExecutionStateStrategy::class.java) {

        override fun apply(view: RandomChallengeView) {
            view.showScreenLoadingProgress(show)
        }
    }

    /**
     * Each queued flag is replayed in call order, so the view receives the most recent value last.
     */
    override fun showScreenLoadingErrorMessage(show: Boolean) {
        val command = ShowScreenLoadingErrorMessageCommand(show)
        mViewCommands.beforeApply(command)

        if (hasNotView()){
            return
        }

        for(view in mViews)
        {
            view.showScreenLoadingErrorMessage(show)
        }

        mViewCommands.afterApply(command)
    }

    inner class ShowScreenLoadingErrorMessageCommand(val show: Boolean) :
        ViewCommand<RandomChallengeView>("showScreenLoadingErrorMessage", OneExecutionStateStrategy::class.java) {

        override fun apply(view: RandomChallengeView) {
            view.showScreenLoadingErrorMessage(show)
        }
    }

    /**
     * The command is queued even when no view is attached, so a keyboard hide requested during
     * detach is applied on the next attach.
     */
    override fun hideKeyboard() {
        val command = HideKeyboardCommand()
        mViewCommands.beforeApply(command)

        if (hasNotView()){
            return
        }

        for(view in mViews)
        {
            view.hideKeyboard()
        }

        mViewCommands.afterApply(command)
    }

    inner class HideKeyboardCommand
        : ViewCommand<RandomChallengeView>("hideKeyboard", OneExecutionStateStrategy::class.java)
    {
        override fun apply(view: RandomChallengeView) {
            view.hideKeyboard()
        }
    }

    /**
     * This is the widest dialog overload: all nine arguments, including the nullable title, the
     * button titles and the args map, are kept in the command and forwarded in the same order.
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
        // The argument order must match the ShowDialogMessageCommand constructor, because the
        // values are positional.
        val command = ShowDialogMessageCommand(image, title, content, showCloseButton, cancelable, firstButtonTitle, secondButtonTitle, args, dialogTag)
        mViewCommands.beforeApply(command)

        if (hasNotView()){
            return
        }

        for(view in mViews)
        {
            view.showDialogMessage(image, title, content, showCloseButton, cancelable, firstButtonTitle, secondButtonTitle, args, dialogTag)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The args map is kept by reference, so apply hands the same map object to the view.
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
        : ViewCommand<RandomChallengeView>("showDialogMessage", OneExecutionStateStrategy::class.java)
    {
        override fun apply(view: RandomChallengeView) {
            view.showDialogMessage(image, title, content, showCloseButton, cancelable, firstButtonTitle, secondButtonTitle, args, dialogTag)
        }
    }

    /**
     * Single-button variant: one nullable buttonTitle replaces the two button titles of the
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
        val command = ShowOneButtonDialogMessageCommand(image, title, content, showCloseButton, cancelable, buttonTitle, args, dialogTag)
        mViewCommands.beforeApply(command)

        if (hasNotView()){
            return
        }

        for(view in mViews)
        {
            view.showOneButtonDialogMessage(image, title, content, showCloseButton, cancelable, buttonTitle, args, dialogTag)
        }

        mViewCommands.afterApply(command)
    }

    inner class ShowOneButtonDialogMessageCommand(val image: Int,
                                         val title: String?,
                                         val content: String,
                                         val showCloseButton: Boolean,
                                         val cancelable: Boolean,
                                         val buttonTitle: String?,
                                         val args: HashMap<String, Any>?,
                                         val dialogTag: String)
        : ViewCommand<RandomChallengeView>("showOneButtonDialogMessage", OneExecutionStateStrategy::class.java)
    {
        override fun apply(view: RandomChallengeView) {
            view.showOneButtonDialogMessage(image, title, content, showCloseButton, cancelable, buttonTitle, args, dialogTag)
        }
    }

    /**
     * Takes the same parameters as showOneButtonDialogMessage but is routed to the red variant.
     * Its own command class makes sure replay calls the right view method.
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

        if (hasNotView()){
            return
        }

        for(view in mViews)
        {
            view.showOneButtonRedDialogMessage(image, title, content, showCloseButton, cancelable, buttonTitle, args, dialogTag)
        }

        mViewCommands.afterApply(command)
    }

    inner class ShowOneButtonRedDialogMessageCommand(val image: Int,
                                                  val title: String?,
                                                  val content: String,
                                                  val showCloseButton: Boolean,
                                                  val cancelable: Boolean,
                                                  val buttonTitle: String?,
                                                  val args: HashMap<String, Any>?,
                                                  val dialogTag: String)
        : ViewCommand<RandomChallengeView>("showOneButtonRedDialogMessage", OneExecutionStateStrategy::class.java)
    {
        override fun apply(view: RandomChallengeView) {
            view.showOneButtonRedDialogMessage(image, title, content, showCloseButton, cancelable, buttonTitle, args, dialogTag)
        }
    }

    /**
     * This overload takes a prebuilt DialogModel. Its command class needs a distinct name because
     * each overload has its own inner class.
     */
    override fun showDialogMessage(dialog: DialogModel) {
        // The dialog model is forwarded unchanged both now and on replay.
        val command = ShowDialogMessage1Command(dialog)
        mViewCommands.beforeApply(command)

        if (hasNotView()){
            return
        }

        for(view in mViews)
        {
            view.showDialogMessage(dialog)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Shares the "showDialogMessage" tag with the other overloads. OneExecutionStateStrategy does
     * not use tags, so these commands never replace one another in the queue.
     */
    inner class ShowDialogMessage1Command(val dialog: DialogModel)
        : ViewCommand<RandomChallengeView>("showDialogMessage", OneExecutionStateStrategy::class.java)
    {
        override fun apply(view: RandomChallengeView) {
            view.showDialogMessage(dialog)
        }
    }

    /**
     * Delivers a bottom message with an optional action label and a click action; the nullable
     * length is passed through as is.
     */
    override fun showBottomMessage(
        message: String,
        isError: Boolean,
        actionMessage: String?,
        action: () -> Unit,
        length: Int?
    ) {
        val command = ShowBottomMessageCommand(message, isError,actionMessage, action, length)
        mViewCommands.beforeApply(command)

        if (hasNotView()){
            return
        }

        for(view in mViews)
        {
            view.showBottomMessage(message, isError, actionMessage, action, length)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The action lambda is stored in the command until delivery, so on replay the view receives
     * the same function object that was captured at call time.
     */
    inner class ShowBottomMessageCommand(val message: String,
                                         val isError: Boolean,
                                         val actionMessage: String?,
                                         val action: () -> Unit,
                                         val length: Int?)
        : ViewCommand<RandomChallengeView>("showBottomMessage", OneExecutionStateStrategy::class.java)
    {
        override fun apply(view: RandomChallengeView) {
            view.showBottomMessage(message, isError, actionMessage, action, length)
        }
    }

    /**
     * A null title is forwarded as null; this state does not substitute any value.
     */
    override fun setTitle(title: String?) {
        val command = SetTitleCommand(title)
        mViewCommands.beforeApply(command)

        if (hasNotView()){
            return
        }

        for(view in mViews)
        {
            view.setTitle(title)
        }

        mViewCommands.afterApply(command)
    }

    inner class SetTitleCommand(val title: String?)
        : ViewCommand<RandomChallengeView>("setTitle", OneExecutionStateStrategy::class.java)
    {
        override fun apply(view: RandomChallengeView) {
            view.setTitle(title)
        }
    }

    /**
     * The logo Int is passed through untouched and is not checked here.
     */
    override fun setTitleLogo(logo: Int) {
        val command = SetTitleLogoCommand(logo)
        mViewCommands.beforeApply(command)

        if (hasNotView()){
            return
        }

        for(view in mViews)
        {
            view.setTitleLogo(logo)
        }

        mViewCommands.afterApply(command)
    }

    inner class SetTitleLogoCommand(val logo: Int)
        : ViewCommand<RandomChallengeView>("setTitleLogo", OneExecutionStateStrategy::class.java)
    {
        override fun apply(view: RandomChallengeView) {
            view.setTitleLogo(logo)
        }
    }

    override fun showDialogMessage(
        title: String?,
        description: String,
        tag: String
    ) {
        // The argument order of title, description and tag must match the command constructor.
        val command = ShowDialogMessage2Command(title, description, tag)
        mViewCommands.beforeApply(command)

        if (hasNotView()){
            return
        }

        for(view in mViews)
        {
            view.showDialogMessage(title, description, tag)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * This is the third showDialogMessage overload. Nullability matches the view method: the title may
     * be null, description and tag are required.
     */
    inner class ShowDialogMessage2Command(val title: String?, val description: String, @get:JvmName("getDialogTag") val tag: String)
        : ViewCommand<RandomChallengeView>("showDialogMessage", OneExecutionStateStrategy::class.java)
    {
        /**
         * The tag property compiles to getDialogTag() because ViewCommand already exposes getTag()
         * for the command tag, and a Kotlin getter named getTag would clash with it. Inside apply,
         * tag still means the caller's dialog tag.
         */
        override fun apply(view: RandomChallengeView) {
            view.showDialogMessage(title, description, tag)
        }
    }

    /**
     * This overload adds cancelable and a nullable buttonTitle to the title, description and tag
     * set.
     */
    override fun showDialogMessage(
        title: String?,
        description: String,
        cancelable: Boolean,
        buttonTitle: String?,
        tag: String
    ) {
        // The five values must be passed in the same positional order as the command constructor.
        val command = ShowDialogMessage3Command(title, description, cancelable, buttonTitle, tag)
        mViewCommands.beforeApply(command)

        if (hasNotView()){
            return
        }

        for(view in mViews)
        {
            view.showDialogMessage(title, description, cancelable, buttonTitle, tag)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * This is the fourth showDialogMessage overload, with a button title. Its replay
     * behaviour is the same as the other one-shot commands.
     */
    inner class ShowDialogMessage3Command(val title: String?,
                                          val description: String,
                                          val cancelable: Boolean,
                                          val buttonTitle: String?,
                                          @get:JvmName("getDialogTag") val tag: String)
        : ViewCommand<RandomChallengeView>("showDialogMessage", OneExecutionStateStrategy::class.java)
    {
        /**
         * The same getter renaming applies to tag here, and apply passes the five values back in
         * their original order.
         */
        override fun apply(view: RandomChallengeView) {
            view.showDialogMessage(title, description, cancelable, buttonTitle, tag)
        }
    }
}
