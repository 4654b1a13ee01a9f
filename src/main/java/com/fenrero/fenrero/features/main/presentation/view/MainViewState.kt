/*
 * Implements MainView as Moxy's view state: the presenter calls these methods, and each wraps its
 * arguments in a command, registers it with viewCommands, and, if any view is attached, calls the
 * same method on every attached view before reporting it applied. Every command uses
 * OneExecutionStateStrategy, so a call made while no view is attached stays queued, is applied by
 * Moxy when a view attaches, and is then dropped. The override methods are the live path and each
 * command's apply is the replay path, so both must call the same MainView method with the same
 * arguments.
 */
package com.fenrero.fenrero.features.main.presentation.view

import com.fenrero.fenrero.features.base.darelist.domain.DareModel
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.OneExecutionStateStrategy

// Moxy locates the view state by the "<View>$$State" class name.
class `MainView$$State` : MvpViewState<MainView>(), MainView {
    /**
     * A getter, not a stored field: each access reads the base class's current viewCommands, so
     * this always sees the queue Moxy maintains.
     */
    private val mViewCommands get() = viewCommands
    /**
     * Also re-read on each access; holds the views attached right now, which may be empty.
     */
    private val mViews get() = views


  /**
   * Order matters: beforeApply runs first so the command is queued even when no view exists, and
   * the early return then skips afterApply, leaving it queued for replay. With a view attached,
   * the call reaches it directly and afterApply removes the queued copy, so a later attach does
   * not open the screen a second time.
   */
  override fun openUserBannedScreen() {
    val command = OpenUserBannedScreenCommand()
    mViewCommands.beforeApply(command)

    // No views: return with the command still queued, so a ban reported while detached still
    // reaches the next view that attaches.
    if (hasNotView()) {
      return
    }

    // Every attached view gets the call, in the iteration order of views; with two views attached,
    // both open the screen.
    for (view in mViews) {
      view.openUserBannedScreen()
    }

    // Reached only after delivery; under the one-execution strategy this drops the command so it
    // is not replayed.
    mViewCommands.afterApply(command)
  }

  /**
   * Replay form of the call: Moxy invokes apply on a view that attaches while this command is
   * queued. The name string tags the command and the strategy class decides how beforeApply and
   * afterApply treat it.
   */
  inner class OpenUserBannedScreenCommand :
    ViewCommand<MainView>("openUserBannedScreen", OneExecutionStateStrategy::class.java) {

    override fun apply(view: MainView) {
      view.openUserBannedScreen()
    }
  }


  /**
   * Same record-then-deliver sequence as openUserBannedScreen; a login navigation requested with
   * no view attached fires once on the next attach.
   */
  override fun openLoginScreen() {
    val command = OpenLoginScreenCommand()
    mViewCommands.beforeApply(command)

    if (hasNotView()) {
      return
    }

    for (view in mViews) {
      view.openLoginScreen()
    }

    mViewCommands.afterApply(command)
  }

  /**
   * Carries no arguments, so every queued instance applies identically; two calls made while
   * detached queue two instances, and the attaching view opens the login screen twice.
   */
  inner class OpenLoginScreenCommand :
    ViewCommand<MainView>("openLoginScreen", OneExecutionStateStrategy::class.java) {

    override fun apply(view: MainView) {
      view.openLoginScreen()
    }
  }


  /**
   * Queued even without a view; if this and openLoginScreen are both called while detached, both
   * replay in the order they were called once a view attaches.
   */
  override fun closeToLoginScreen() {
    val command = CloseToLoginScreenCommand()
    mViewCommands.beforeApply(command)

    if (hasNotView()) {
      return
    }

    for (view in mViews) {
      view.closeToLoginScreen()
    }

    mViewCommands.afterApply(command)
  }

  /**
   * apply must stay in step with the override above, since replay calls the same method; changing
   * one without the other makes a replayed command behave differently from a live one.
   */
  inner class CloseToLoginScreenCommand :
    ViewCommand<MainView>("closeToLoginScreen", OneExecutionStateStrategy::class.java) {

    override fun apply(view: MainView) {
      view.closeToLoginScreen()
    }
  }

  /**
   * Both strings are captured in the command at call time; a call with id "c1" and reward "50"
   * made while detached later shows the dialog with exactly those two values.
   */
  override fun showCompletedGoldChallengeDialog(challengeId: String, challengeReward: String) {
    val command = ShowCompletedGoldChallengeDialogCommand(challengeId, challengeReward)
    mViewCommands.beforeApply(command)

    if (hasNotView()) {
      return
    }

    for (view in mViews) {
      view.showCompletedGoldChallengeDialog(challengeId, challengeReward)
    }

    mViewCommands.afterApply(command)
  }

  /**
   * Holds challengeId and challengeReward as vals so the queued command can reproduce the call.
   * Both are String, so swapping their order here or in apply would still compile; the order must
   * match the interface.
   */
  inner class ShowCompletedGoldChallengeDialogCommand(
    val challengeId: String,
    val challengeReward: String
  ) : ViewCommand<MainView>(
    "showCompletedGoldChallengeDialog",
    OneExecutionStateStrategy::class.java
  ) {

    override fun apply(view: MainView) {
      view.showCompletedGoldChallengeDialog(challengeId, challengeReward)
    }
  }


  /**
   * Mirrors the gold variant with its own command type, so the two dialogs are queued and replayed
   * independently of each other.
   */
  override fun showCompletedDollarChallengeDialog(challengeId: String, challengeReward: String) {
    val command = ShowCompletedDollarChallengeDialogCommand(challengeId, challengeReward)
    mViewCommands.beforeApply(command)

    if (hasNotView()) {
      return
    }

    for (view in mViews) {
      view.showCompletedDollarChallengeDialog(challengeId, challengeReward)
    }

    mViewCommands.afterApply(command)
  }

  /**
   * Same two String parameters as the gold command; keep challengeId first and challengeReward
   * second in both the constructor call and apply.
   */
  inner class ShowCompletedDollarChallengeDialogCommand(
    val challengeId: String,
    val challengeReward: String
  ) : ViewCommand<MainView>(
    "showCompletedDollarChallengeDialog",
    OneExecutionStateStrategy::class.java
  ) {

    override fun apply(view: MainView) {
      view.showCompletedDollarChallengeDialog(challengeId, challengeReward)
    }
  }


  /**
   * An offer requested while no view is attached is queued, shown once after the next attach, and
   * then removed.
   */
  override fun showVipBuyOffer() {
    val command = ShowVipBuyOfferCommand()
    mViewCommands.beforeApply(command)

    if (hasNotView()) {
      return
    }

    for (view in mViews) {
      view.showVipBuyOffer()
    }

    mViewCommands.afterApply(command)
  }

  /**
   * Has no state to carry, so apply simply repeats the call on whichever view Moxy passes it.
   */
  inner class ShowVipBuyOfferCommand :
    ViewCommand<MainView>("showVipBuyOffer", OneExecutionStateStrategy::class.java) {

    override fun apply(view: MainView) {
      view.showVipBuyOffer()
    }
  }

  /**
   * dareId is stored in the command before the view check, so replay uses the id passed to this
   * call.
   */
  override fun openDareDetails(dareId: String) {
    val command = OpenDareDetailsCommand(dareId)
    mViewCommands.beforeApply(command)

    if (hasNotView()) {
      return
    }

    for (view in mViews) {
      view.openDareDetails(dareId)
    }

    mViewCommands.afterApply(command)
  }

  /**
   * dareId is a public val, so the queued argument stays readable from the command; apply reads
   * the same field.
   */
  inner class OpenDareDetailsCommand(val dareId: String) :
    ViewCommand<MainView>("openDareDetails", OneExecutionStateStrategy::class.java) {

    override fun apply(view: MainView) {
      view.openDareDetails(dareId)
    }
  }

  /**
   * Same flow as openDareDetails but routed to its own MainView method and command, so a queued
   * dare and a queued multiplayer challenge replay as two distinct navigations.
   */
  override fun openMultiplayerChallengeDetails(challengeId: String) {
    val command = OpenMultiplayerChallengeDetailsCommand(challengeId)
    mViewCommands.beforeApply(command)

    if (hasNotView()) {
      return
    }

    for (view in mViews) {
      view.openMultiplayerChallengeDetails(challengeId)
    }

    mViewCommands.afterApply(command)
  }

  inner class OpenMultiplayerChallengeDetailsCommand(val challengeId: String) :
    ViewCommand<MainView>(
      "openMultiplayerChallengeDetails",
      OneExecutionStateStrategy::class.java
    ) {

    override fun apply(view: MainView) {
      view.openMultiplayerChallengeDetails(challengeId)
    }
  }

  /**
   * Each call queues a new instance; three calls made while detached open the create screen three
   * times on attach.
   */
  override fun openCreateChallengeScreen() {
    val command = OpenCreateChallengeScreenCommand()
    mViewCommands.beforeApply(command)

    if (hasNotView()) {
      return
    }

    for (view in mViews) {
      view.openCreateChallengeScreen()
    }

    mViewCommands.afterApply(command)
  }

  inner class OpenCreateChallengeScreenCommand :
    ViewCommand<MainView>("openCreateChallengeScreen", OneExecutionStateStrategy::class.java) {

    override fun apply(view: MainView) {
      view.openCreateChallengeScreen()
    }
  }

  /**
   * Badge counts are one-execution too, so they are not kept as lasting state: after delivery the
   * command is dropped and a view attaching later does not get the count again. Example:
   * setBadgeCountForTab(1, 3) then (1, 5) while detached replays 3, then 5, on the same tab,
   * ending at 5.
   */
  override fun setBadgeCountForTab(tabIndex: Int, count: Int) {
    val command = SetBadgeCountForTabCommand(tabIndex, count)
    mViewCommands.beforeApply(command)

    if (hasNotView()) {
      return
    }

    for (view in mViews) {
      view.setBadgeCountForTab(tabIndex, count)
    }

    mViewCommands.afterApply(command)
  }

  /**
   * Stores tabIndex and count as passed; there is no range check here, so both reach the view
   * exactly as the presenter gave them.
   */
  inner class SetBadgeCountForTabCommand(val tabIndex: Int, val count: Int) :
    ViewCommand<MainView>("setBadgeCountForTab", OneExecutionStateStrategy::class.java) {

    override fun apply(view: MainView) {
      view.setBadgeCountForTab(tabIndex, count)
    }
  }

  /**
   * Like setBadgeCountForTab, hiding the badge is delivered once; a view that attaches after
   * delivery receives no hide command.
   */
  override fun hideMyChallengesBadge() {
    val command = HideMyChallengesBadgeCommand()
    mViewCommands.beforeApply(command)

    if (hasNotView()) {
      return
    }

    for (view in mViews) {
      view.hideMyChallengesBadge()
    }

    mViewCommands.afterApply(command)
  }

  /**
   * The empty constructor parentheses are the same as none; the command carries no data.
   */
  inner class HideMyChallengesBadgeCommand() :
    ViewCommand<MainView>("hideMyChallengesBadge", OneExecutionStateStrategy::class.java) {

    override fun apply(view: MainView) {
      view.hideMyChallengesBadge()
    }
  }

  /**
   * url may be null and is forwarded unchanged; the command stores the null and replay passes null
   * again, so handling a missing link is left to the view.
   */
  override fun showUpdateAvailableMessage(url: String?) {
    val command = ShowUpdateAvailableMessageCommand(url)
    mViewCommands.beforeApply(command)

    if (hasNotView()) {
      return
    }

    for (view in mViews) {
      view.showUpdateAvailableMessage(url)
    }

    mViewCommands.afterApply(command)
  }

  inner class ShowUpdateAvailableMessageCommand(val url: String?) :
    ViewCommand<MainView>("showUpdateAvailableMessage", OneExecutionStateStrategy::class.java) {

    override fun apply(view: MainView) {
      view.showUpdateAvailableMessage(url)
    }
  }

  /**
   * A distinct method and command from showUpdateAvailableMessage; both take a nullable url and
   * neither inspects it here, so which message appears depends only on which method the presenter
   * calls.
   */
  override fun showRequiredUpdateAvailableMessage(url: String?) {
    val command = ShowRequiredUpdateAvailableMessageCommand(url)
    mViewCommands.beforeApply(command)

    if (hasNotView()) {
      return
    }

    for (view in mViews) {
      view.showRequiredUpdateAvailableMessage(url)
    }

    mViewCommands.afterApply(command)
  }

  inner class ShowRequiredUpdateAvailableMessageCommand(val url: String?) :
    ViewCommand<MainView>(
      "showRequiredUpdateAvailableMessage",
      OneExecutionStateStrategy::class.java
    ) {

    override fun apply(view: MainView) {
      view.showRequiredUpdateAvailableMessage(url)
    }
  }

  /**
   * The command keeps this DareModel reference; if queued, replay passes the same object to
   * shareChallenge.
   */
  override fun shareChallenge(challenge: DareModel) {
    val command = ShareChallengeCommand(challenge)
    mViewCommands.beforeApply(command)

    if (hasNotView()) {
      return
    }

    for (view in mViews) {
      view.shareChallenge(challenge)
    }

    mViewCommands.afterApply(command)
  }

  inner class ShareChallengeCommand(val challenge: DareModel) :
    ViewCommand<MainView>("shareChallenge", OneExecutionStateStrategy::class.java) {

    override fun apply(view: MainView) {
      view.shareChallenge(challenge)
    }
  }

  /**
   * The Boolean is captured per call, so show=true followed by show=false while detached replays
   * both in order and leaves the hint hidden.
   */
  override fun showOpenChallengesMenuBottomHint(show: Boolean) {
    val command = ShowOpenChallengesMenuBottomHintCommand(show)
    mViewCommands.beforeApply(command)

    if (hasNotView()) {
      return
    }

    for (view in mViews) {
      view.showOpenChallengesMenuBottomHint(show)
    }

    mViewCommands.afterApply(command)
  }

  inner class ShowOpenChallengesMenuBottomHintCommand(val show: Boolean) :
    ViewCommand<MainView>(
      "showOpenChallengesMenuBottomHint",
      OneExecutionStateStrategy::class.java
    ) {

    override fun apply(view: MainView) {
      view.showOpenChallengesMenuBottomHint(show)
    }
  }

  /**
   * action is a free-form String passed straight through; what it means is decided by the view's
   * handleAction.
   */
  override fun handleAction(action: String) {
    val command = HandleActionCommand(action)
    mViewCommands.beforeApply(command)

    if (hasNotView()) {
      return
    }

    for (view in mViews) {
      view.handleAction(action)
    }

    mViewCommands.afterApply(command)
  }

  inner class HandleActionCommand(val action: String) :
    ViewCommand<MainView>("handleAction", OneExecutionStateStrategy::class.java) {

    override fun apply(view: MainView) {
      view.handleAction(action)
    }
  }

  /**
   * Each of the three onUserHas...ToAccept methods has its own command; if several are called
   * while detached, all replay in call order, so the view ends in the state of the last one.
   */
  override fun onUserHasNoChallengesToAccept() {
    val command = OnUserHasNoChallengesToAcceptCommand()
    mViewCommands.beforeApply(command)

    if (hasNotView()) {
      return
    }

    for (view in mViews) {
      view.onUserHasNoChallengesToAccept()
    }

    mViewCommands.afterApply(command)
  }

  inner class OnUserHasNoChallengesToAcceptCommand() :
    ViewCommand<MainView>(
      "onUserHasNoChallengesToAccept",
      OneExecutionStateStrategy::class.java
    ) {

    override fun apply(view: MainView) {
      view.onUserHasNoChallengesToAccept()
    }
  }

  /**
   * dareId names the single challenge to accept; it is stored for replay like the other
   * id-carrying commands.
   */
  override fun onUserHasOneChallengeToAccept(dareId: String) {
    val command = OnUserHasOneChallengeToAcceptCommand(dareId)
    mViewCommands.beforeApply(command)

    if (hasNotView()) {
      return
    }

    for (view in mViews) {
      view.onUserHasOneChallengeToAccept(dareId)
    }

    mViewCommands.afterApply(command)
  }

  inner class OnUserHasOneChallengeToAcceptCommand(val dareId: String) :
    ViewCommand<MainView>(
      "onUserHasOneChallengeToAccept",
      OneExecutionStateStrategy::class.java
    ) {

    override fun apply(view: MainView) {
      view.onUserHasOneChallengeToAccept(dareId)
    }
  }

  override fun onUserHasMoreThanOneChallengeToAccept() {
    val command = OnUserHasMoreThanOneChallengeToAcceptCommand()
    mViewCommands.beforeApply(command)

    if (hasNotView()) {
      return
    }

    for (view in mViews) {
      view.onUserHasMoreThanOneChallengeToAccept()
    }

    mViewCommands.afterApply(command)
  }

  inner class OnUserHasMoreThanOneChallengeToAcceptCommand() :
    ViewCommand<MainView>(
      "onUserHasMoreThanOneChallengeToAccept",
      OneExecutionStateStrategy::class.java
    ) {

    override fun apply(view: MainView) {
      view.onUserHasMoreThanOneChallengeToAccept()
    }
  }

  /**
   * Proof counterpart of onUserHasOneChallengeToAccept: the single-proof case carries an id, while
   * the many-proof and no-proof cases carry none.
   */
  override fun onUserHasOneProofNotUploaded(dareId: String) {
    val command = OnUserHasOneProofNotUploadedCommand(dareId)
    mViewCommands.beforeApply(command)

    if (hasNotView()) {
      return
    }

    for (view in mViews) {
      view.onUserHasOneProofNotUploaded(dareId)
    }

    mViewCommands.afterApply(command)
  }

  inner class OnUserHasOneProofNotUploadedCommand(val dareId: String) :
    ViewCommand<MainView>(
      "onUserHasOneProofNotUploaded",
      OneExecutionStateStrategy::class.java
    ) {

    override fun apply(view: MainView) {
      view.onUserHasOneProofNotUploaded(dareId)
    }
  }

  override fun onUserHasMoreThanOneProofNotUploaded() {
    val command = OnUserHasMoreThanOneProofNotUploadedCommand()
    mViewCommands.beforeApply(command)

    if (hasNotView()) {
      return
    }

    for (view in mViews) {
      view.onUserHasMoreThanOneProofNotUploaded()
    }

    mViewCommands.afterApply(command)
  }

  inner class OnUserHasMoreThanOneProofNotUploadedCommand() :
    ViewCommand<MainView>(
      "onUserHasMoreThanOneProofNotUploaded",
      OneExecutionStateStrategy::class.java
    ) {

    override fun apply(view: MainView) {
      view.onUserHasMoreThanOneProofNotUploaded()
    }
  }

  /**
   * Completes the proof trio; like the accept trio, several calls made while detached all replay
   * in call order.
   */
  override fun onUserHasNoChallengesToProof() {
    val command = OnUserHasNoChallengesToProofCommand()
    mViewCommands.beforeApply(command)

    if (hasNotView()) {
      return
    }

    for (view in mViews) {
      view.onUserHasNoChallengesToProof()
    }

    mViewCommands.afterApply(command)
  }

  inner class OnUserHasNoChallengesToProofCommand() :
    ViewCommand<MainView>(
      "onUserHasNoChallengesToProof",
      OneExecutionStateStrategy::class.java
    ) {

    override fun apply(view: MainView) {
      view.onUserHasNoChallengesToProof()
    }
  }

  /**
   * This and setVideoUploadIconCenterButton both change the center button; called one after the
   * other while detached, both replay in order and the later icon is the one left.
   */
  override fun setPlusIconCenterButton() {
    val command = SetPlusIconCenterButtonCommand()
    mViewCommands.beforeApply(command)

    if (hasNotView()) {
      return
    }

    for (view in mViews) {
      view.setPlusIconCenterButton()
    }

    mViewCommands.afterApply(command)
  }

  inner class SetPlusIconCenterButtonCommand() :
    ViewCommand<MainView>("setPlusIconCenterButton", OneExecutionStateStrategy::class.java) {

    override fun apply(view: MainView) {
      view.setPlusIconCenterButton()
    }
  }

  override fun setVideoUploadIconCenterButton() {
    val command = SetVideoUploadIconCenterButtonCommand()
    mViewCommands.beforeApply(command)

    if (hasNotView()) {
      return
    }

    for (view in mViews) {
      view.setVideoUploadIconCenterButton()
    }

    mViewCommands.afterApply(command)
  }

  inner class SetVideoUploadIconCenterButtonCommand() :
    ViewCommand<MainView>(
      "setVideoUploadIconCenterButton",
      OneExecutionStateStrategy::class.java
    ) {

    override fun apply(view: MainView) {
      view.setVideoUploadIconCenterButton()
    }
  }

  /**
   * Single-player and multiplayer upload results use separate commands; dareId here and
   * challengeId below are both plain Strings passed through unchanged.
   */
  override fun showVideoUploadedScreen(dareId: String) {
    val command = ShowVideoUploadedScreenCommand(dareId)
    mViewCommands.beforeApply(command)

    if (hasNotView()) {
      return
    }

    for (view in mViews) {
      view.showVideoUploadedScreen(dareId)
    }

    mViewCommands.afterApply(command)
  }

  inner class ShowVideoUploadedScreenCommand(val dareId: String) :
    ViewCommand<MainView>(
      "showVideoUploadedScreen",
      OneExecutionStateStrategy::class.java
    ) {

    override fun apply(view: MainView) {
      view.showVideoUploadedScreen(dareId)
    }
  }

  override fun showMultiplayerVideoUploadedScreen(challengeId: String) {
    val command = ShowMultiplayerVideoUploadedScreenCommand(challengeId)
    mViewCommands.beforeApply(command)

    if (hasNotView()) {
      return
    }

    for (view in mViews) {
      view.showMultiplayerVideoUploadedScreen(challengeId)
    }

    mViewCommands.afterApply(command)
  }

  inner class ShowMultiplayerVideoUploadedScreenCommand(val challengeId: String) :
    ViewCommand<MainView>(
      "showMultiplayerVideoUploadedScreen",
      OneExecutionStateStrategy::class.java
    ) {

    override fun apply(view: MainView) {
      view.showMultiplayerVideoUploadedScreen(challengeId)
    }
  }

  /**
   * Keeps the DareModel reference like shareChallenge; the challenge shown on replay is the object
   * given to this call.
   */
  override fun showRecommendedChallenge(challenge: DareModel) {
    val command = ShowRecommendedChallengeCommand(challenge)
    mViewCommands.beforeApply(command)

    if (hasNotView()) {
      return
    }

    for (view in mViews) {
      view.showRecommendedChallenge(challenge)
    }

    mViewCommands.afterApply(command)
  }

  inner class ShowRecommendedChallengeCommand(val challenge: DareModel) :
    ViewCommand<MainView>("showRecommendedChallenge", OneExecutionStateStrategy::class.java) {

    override fun apply(view: MainView) {
      view.showRecommendedChallenge(challenge)
    }
  }

  /**
   * Like every other method here, a call made with no attached view waits in the queue and is
   * shown once when a view attaches.
   */
  override fun showUsersLimitReachedDialog() {
    val command = ShowUsersLimitReachedDialogCommand()
    mViewCommands.beforeApply(command)

    if (hasNotView()) {
      return
    }

    for (view in mViews) {
      view.showUsersLimitReachedDialog()
    }

    mViewCommands.afterApply(command)
  }

  /**
   * Every command class here has this shape: a name matching its MainView method and
   * OneExecutionStateStrategy, matching the interface's class-level annotation.
   */
  inner class ShowUsersLimitReachedDialogCommand() :
    ViewCommand<MainView>(
      "showUsersLimitReachedDialog",
      OneExecutionStateStrategy::class.java
    ) {

    override fun apply(view: MainView) {
      view.showUsersLimitReachedDialog()
    }
  }
}
