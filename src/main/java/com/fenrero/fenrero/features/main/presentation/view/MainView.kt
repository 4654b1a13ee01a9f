/*
 * Declares what a presenter can ask the main screen to do: open other screens, show dialogs and
 * offers, update tab badges and the center button icon, and report how many challenges or proofs
 * the user has pending. MainView$$State implements every method, recording each call as a command
 * before forwarding it to attached views.
 */
package com.fenrero.fenrero.features.main.presentation.view

import com.fenrero.fenrero.features.base.darelist.domain.DareModel
import moxy.MvpView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * Applies OneExecutionStateStrategy to every method below, so each call reaches the views once, or
 * waits until a view attaches and is delivered once then.
 */
@StateStrategyType(OneExecutionStateStrategy::class)
interface MainView : MvpView {

    fun openUserBannedScreen()

    fun openLoginScreen()

    fun closeToLoginScreen()

    fun showCompletedGoldChallengeDialog(challengeId: String, challengeReward: String)

    fun showCompletedDollarChallengeDialog(challengeId: String, challengeReward: String)

    fun showVipBuyOffer()

    fun openDareDetails(dareId: String)

    fun openMultiplayerChallengeDetails(challengeId: String)

    fun openCreateChallengeScreen()

    fun setBadgeCountForTab(tabIndex: Int, count: Int)

    fun hideMyChallengesBadge()

    fun showUpdateAvailableMessage(url: String?)

    fun showRequiredUpdateAvailableMessage(url: String?)

    fun shareChallenge(challenge: DareModel)

    fun showOpenChallengesMenuBottomHint(show: Boolean)

    fun handleAction(action: String)

    fun onUserHasNoChallengesToAccept()

    fun onUserHasOneChallengeToAccept(dareId: String)

    fun onUserHasMoreThanOneChallengeToAccept()

    fun onUserHasOneProofNotUploaded(dareId: String)

    fun onUserHasMoreThanOneProofNotUploaded()

    fun onUserHasNoChallengesToProof()

    fun setPlusIconCenterButton()

    fun setVideoUploadIconCenterButton()

    fun showVideoUploadedScreen(dareId: String)

    fun showMultiplayerVideoUploadedScreen(challengeId: String)

    fun showRecommendedChallenge(challenge: DareModel)

    fun showUsersLimitReachedDialog()
}
