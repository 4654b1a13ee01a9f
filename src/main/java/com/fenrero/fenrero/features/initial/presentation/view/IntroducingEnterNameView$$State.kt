/*
 * Records each call a presenter makes on IntroducingEnterNameView as a Moxy ViewCommand and
 * forwards it to every attached view, so that a view attaching later can be brought up to date.
 * Each interface method builds its matching inner command object and hands it to
 * viewCommands.beforeApply. It stops there if no view is attached; otherwise it calls the same
 * method on each view and then passes the command to afterApply. The inner command classes capture
 * the arguments and repeat the call through apply. Every command uses AddToEndStrategy, so the
 * queue keeps each call in the order it was made.
 */
package com.fenrero.fenrero.features.initial.presentation.view

import com.fenrero.fenrero.data.model.DialogModel
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndStrategy

/**
 * Implements the view interface itself, so a presenter can call it as if it were the view; the
 * base MvpViewState holds the command queue and the set of attached views.
 */
class `IntroducingEnterNameView$$State` : MvpViewState<IntroducingEnterNameView>(), IntroducingEnterNameView {
    /**
     * Alias for the base class's command queue, read through a getter on each access rather than
     * cached.
     */
    private val mViewCommands get() = viewCommands
    /**
     * Alias for the base class's collection of currently attached views.
     */
    private val mViews get() = views


  /**
   * Each method below follows the same order: queue first, then deliver. Because the command is
   * queued before the hasNotView check, a call made while the screen is detached is still replayed
   * when a view attaches. Moving beforeApply below the return would drop such calls.
   */
  override fun showMainScreen() {
    val command: ViewCommand<IntroducingEnterNameView> = ShowMainScreenCommand()
    mViewCommands.beforeApply(command)
    // Returns early when no view is attached; the command stays queued, but afterApply is not
    // reached for this call.
    if (hasNotView()) {
      return
    }
    // Delivers to every attached view, so each view instance gets the same call.
    for (view in mViews) {
      view.showMainScreen()
    }
    // Lets the strategy adjust the queue after delivery; with AddToEndStrategy the queue is left
    // as it is.
    mViewCommands.afterApply(command)
  }

  override fun shakeEnterNameField() {
    val command: ViewCommand<IntroducingEnterNameView> = ShakeEnterNameFieldCommand()
    mViewCommands.beforeApply(command)
    if (hasNotView()) {
      return
    }
    for (view in mViews) {
      view.shakeEnterNameField()
    }
    mViewCommands.afterApply(command)
  }

  override fun showOnboarding() {
    val command: ViewCommand<IntroducingEnterNameView> = ShowOnboardingCommand()
    mViewCommands.beforeApply(command)
    if (hasNotView()) {
      return
    }
    for (view in mViews) {
      view.showOnboarding()
    }
    mViewCommands.afterApply(command)
  }

  /**
   * Both true and false calls are queued. For example, showSetNameProgress(true) followed by
   * showSetNameProgress(false) is replayed in that order to a new view, which therefore ends with
   * the progress hidden.
   */
  override fun showSetNameProgress(show: Boolean) {
    val command: ViewCommand<IntroducingEnterNameView> = ShowSetNameProgressCommand(show)
    mViewCommands.beforeApply(command)
    if (hasNotView()) {
      return
    }
    for (view in mViews) {
      view.showSetNameProgress(show)
    }
    mViewCommands.afterApply(command)
  }

  override fun showScreenLoadingProgress(show: Boolean) {
    val command: ViewCommand<IntroducingEnterNameView> = ShowScreenLoadingProgressCommand(show)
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
   * This works like the progress flags: each call is kept with its show value, and the last one
   * decides the state a reattached view ends in.
   */
  override fun showScreenLoadingErrorMessage(show: Boolean) {
    val command: ViewCommand<IntroducingEnterNameView> = ShowScreenLoadingErrorMessageCommand(show)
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
   * Replayed like any other command, so a view attaching later also receives the hide call.
   */
  override fun hideKeyboard() {
    val command: ViewCommand<IntroducingEnterNameView> = HideKeyboardCommand()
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
   * This is the first of four showDialogMessage overloads. Each has its own command class
   * (ShowDialogMessageCommand, ShowDialogMessage1Command, 2 and 3), but all share the tag
   * "showDialogMessage".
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
    // Captures all nine arguments, including the args map reference, so replay passes the same
    // values.
    val command: ViewCommand<IntroducingEnterNameView> = ShowDialogMessageCommand(
        image, title, content, showCloseButton, cancelable, firstButtonTitle, secondButtonTitle,
        args, dialogTag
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
    val command: ViewCommand<IntroducingEnterNameView> = ShowOneButtonDialogMessageCommand(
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
    val command: ViewCommand<IntroducingEnterNameView> = ShowOneButtonRedDialogMessageCommand(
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

  /**
   * Overload taking a ready DialogModel; the model object is held in ShowDialogMessage1Command for
   * as long as the command stays queued.
   */
  override fun showDialogMessage(dialog: DialogModel) {
    val command: ViewCommand<IntroducingEnterNameView> = ShowDialogMessage1Command(dialog)
    mViewCommands.beforeApply(command)
    if (hasNotView()) {
      return
    }
    for (view in mViews) {
      view.showDialogMessage(dialog)
    }
    mViewCommands.afterApply(command)
  }

  override fun showBottomMessage(
    message: String,
    isError: Boolean,
    actionMessage: String?,
    action: () -> Unit,
    length: Int?
  ) {
    // The action lambda is stored in the command, so whatever it captures stays reachable while
    // the command is queued. The same lambda is handed again to each view on replay.
    val command: ViewCommand<IntroducingEnterNameView> =
        ShowBottomMessageCommand(message, isError, actionMessage, action, length)
    mViewCommands.beforeApply(command)
    if (hasNotView()) {
      return
    }
    for (view in mViews) {
      view.showBottomMessage(message, isError, actionMessage, action, length)
    }
    mViewCommands.afterApply(command)
  }

  /**
   * A null title is stored and replayed as null.
   */
  override fun setTitle(title: String?) {
    val command: ViewCommand<IntroducingEnterNameView> = SetTitleCommand(title)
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
    val command: ViewCommand<IntroducingEnterNameView> = SetTitleLogoCommand(logo)
    mViewCommands.beforeApply(command)
    if (hasNotView()) {
      return
    }
    for (view in mViews) {
      view.setTitleLogo(logo)
    }
    mViewCommands.afterApply(command)
  }

  override fun showDialogMessage(
    title: String?,
    description: String,
    tag: String
  ) {
    val command: ViewCommand<IntroducingEnterNameView> = ShowDialogMessage2Command(
        title, description, tag
    )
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
    val command: ViewCommand<IntroducingEnterNameView> = ShowDialogMessage3Command(
        title, description, cancelable, buttonTitle, tag
    )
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
   * The property named tag gets the JVM getter name getDialogTag because ViewCommand already has
   * getTag for its own command tag; without the rename the two getters would clash.
   */
  inner class ShowDialogMessage3Command(
    val title: String?,
    val description: String,
    val cancelable: Boolean,
    val buttonTitle: String?,
    @get:JvmName("getDialogTag")
    val tag: String
  ) : ViewCommand<IntroducingEnterNameView>(
      "showDialogMessage", AddToEndStrategy::class.java
  ) {
    override fun apply(mvpView: IntroducingEnterNameView) {
      mvpView.showDialogMessage(title, description, cancelable, buttonTitle, tag)
    }
  }

  /**
   * Same getter renaming as ShowDialogMessage3Command, for the same reason.
   */
  inner class ShowDialogMessage2Command(
    val title: String?,
    val description: String,
    @get:JvmName("getDialogTag")
    val tag: String
  ) : ViewCommand<IntroducingEnterNameView>(
      "showDialogMessage", AddToEndStrategy::class.java
  ) {
    override fun apply(mvpView: IntroducingEnterNameView) {
      mvpView.showDialogMessage(title, description, tag)
    }
  }

  inner class SetTitleLogoCommand(
    val logo: Int
  ) : ViewCommand<IntroducingEnterNameView>(
      "setTitleLogo", AddToEndStrategy::class.java
  ) {
    /**
     * apply is what the state calls when replaying the queue to a newly attached view; it repeats
     * the stored call with the captured argument.
     */
    override fun apply(mvpView: IntroducingEnterNameView) {
      mvpView.setTitleLogo(logo)
    }
  }

  inner class SetTitleCommand(
    val title: String?
  ) : ViewCommand<IntroducingEnterNameView>(
      "setTitle", AddToEndStrategy::class.java
  ) {
    override fun apply(mvpView: IntroducingEnterNameView) {
      mvpView.setTitle(title)
    }
  }

  /**
   * Keeps the action lambda and the nullable length exactly as given.
   */
  inner class ShowBottomMessageCommand(
    val message: String,
    val isError: Boolean,
    val actionMessage: String?,
    val action: () -> Unit,
    val length: Int?
  ) : ViewCommand<IntroducingEnterNameView>(
      "showBottomMessage", AddToEndStrategy::class.java
  ) {
    override fun apply(mvpView: IntroducingEnterNameView) {
      mvpView.showBottomMessage(message, isError, actionMessage, action, length)
    }
  }

  inner class ShowDialogMessage1Command(
    val dialog: DialogModel
  ) : ViewCommand<IntroducingEnterNameView>(
      "showDialogMessage", AddToEndStrategy::class.java
  ) {
    override fun apply(mvpView: IntroducingEnterNameView) {
      mvpView.showDialogMessage(dialog)
    }
  }

  /**
   * Holds the same eight values as ShowOneButtonDialogMessageCommand but replays through
   * showOneButtonRedDialogMessage, so the two stay distinct in the queue.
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
  ) : ViewCommand<IntroducingEnterNameView>(
      "showOneButtonRedDialogMessage", AddToEndStrategy::class.java
  ) {
    override fun apply(mvpView: IntroducingEnterNameView) {
      mvpView.showOneButtonRedDialogMessage(
          image, title, content, showCloseButton, cancelable, buttonTitle, args, dialogTag
      )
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
  ) : ViewCommand<IntroducingEnterNameView>(
      "showOneButtonDialogMessage", AddToEndStrategy::class.java
  ) {
    override fun apply(mvpView: IntroducingEnterNameView) {
      mvpView.showOneButtonDialogMessage(
          image, title, content, showCloseButton, cancelable, buttonTitle, args, dialogTag
      )
    }
  }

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
  ) : ViewCommand<IntroducingEnterNameView>(
      "showDialogMessage", AddToEndStrategy::class.java
  ) {
    override fun apply(mvpView: IntroducingEnterNameView) {
      mvpView.showDialogMessage(
          image, title, content, showCloseButton, cancelable, firstButtonTitle,
          secondButtonTitle, args, dialogTag
      )
    }
  }

  /**
   * Commands without arguments, like this one, carry no state besides their tag and strategy.
   */
  inner class HideKeyboardCommand : ViewCommand<IntroducingEnterNameView>(
      "hideKeyboard", AddToEndStrategy::class.java
  ) {
    override fun apply(mvpView: IntroducingEnterNameView) {
      mvpView.hideKeyboard()
    }
  }

  inner class ShowScreenLoadingErrorMessageCommand(
    val show: Boolean
  ) : ViewCommand<IntroducingEnterNameView>(
      "showScreenLoadingErrorMessage", AddToEndStrategy::class.java
  ) {
    override fun apply(mvpView: IntroducingEnterNameView) {
      mvpView.showScreenLoadingErrorMessage(show)
    }
  }

  inner class ShowScreenLoadingProgressCommand(
    val show: Boolean
  ) : ViewCommand<IntroducingEnterNameView>(
      "showScreenLoadingProgress", AddToEndStrategy::class.java
  ) {
    override fun apply(mvpView: IntroducingEnterNameView) {
      mvpView.showScreenLoadingProgress(show)
    }
  }

  /**
   * The show flag is a val, so a queued command replays the value it was created with, not a later
   * one.
   */
  inner class ShowSetNameProgressCommand(
    val show: Boolean
  ) : ViewCommand<IntroducingEnterNameView>(
      "showSetNameProgress", AddToEndStrategy::class.java
  ) {
    override fun apply(mvpView: IntroducingEnterNameView) {
      mvpView.showSetNameProgress(show)
    }
  }

  inner class ShowOnboardingCommand : ViewCommand<IntroducingEnterNameView>(
      "showOnboarding", AddToEndStrategy::class.java
  ) {
    override fun apply(mvpView: IntroducingEnterNameView) {
      mvpView.showOnboarding()
    }
  }

  inner class ShakeEnterNameFieldCommand : ViewCommand<IntroducingEnterNameView>(
      "shakeEnterNameField", AddToEndStrategy::class.java
  ) {
    override fun apply(mvpView: IntroducingEnterNameView) {
      mvpView.shakeEnterNameField()
    }
  }

  /**
   * Queued with AddToEndStrategy like the rest, so a view attaching after this call receives
   * showMainScreen again on replay.
   */
  inner class ShowMainScreenCommand : ViewCommand<IntroducingEnterNameView>(
      "showMainScreen", AddToEndStrategy::class.java
  ) {
    override fun apply(mvpView: IntroducingEnterNameView) {
      mvpView.showMainScreen()
    }
  }
}
