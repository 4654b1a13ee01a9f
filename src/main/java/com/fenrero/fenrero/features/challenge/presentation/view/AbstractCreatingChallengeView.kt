/*
 * Declares the commands a presenter sends to the challenge-creation screen, covering the opponent,
 * the bet and its wallet, the date, progress, errors, purchase offers and dialogs. Presenter calls
 * go through a Moxy view state that queues each one under the strategy annotated here. An
 * attaching screen then rebuilds its fields from that queue.
 */
package com.fenrero.fenrero.features.challenge.presentation.view

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

import com.fenrero.fenrero.features.base.presentation.view.BaseFragmentView
import com.fenrero.fenrero.features.base.userlist.domain.UserModel

import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * Under this interface-wide strategy, commands are kept and replayed in call order to a view that
 * attaches later. One-off actions such as createChallenge, showDareCreatedScreen and
 * openRandomChallengesScreen override it and run only once.
 */
@StateStrategyType(AddToEndStrategy::class)
interface AbstractCreatingChallengeView : BaseFragmentView {

    /**
     * The opponent is nullable, so the screen has to handle a call that carries no chosen
     * opponent.
     */
    fun setChoosedOpponentAvatar(opponent: UserModel?)

    fun setChallengeDescription(description: String)

    fun setDifficultyRating(rating: Int)

    fun setRewardAmount(reward: String)

    fun setCreateChallengeButtonText(text: String)

    fun setCreateChallengeCost(cost: String)

    fun setSelectedDate(date: String)

    fun setOpponentName(name: String)

    fun setCreateChallengeButtonWalletIcon(@DrawableRes icon: Int)

    fun setChallengeButtonClickable(isClickable: Boolean)

    fun changeCreateChallengeButtonColor(@ColorRes color: Int)

    /**
     * Under the add-to-end strategy, earlier setter calls stay queued. A screen that attaches
     * later replays them first and then this reset, so it ends up with cleared fields.
     */
    fun resetAllFields()

    fun showSearchOpponentsProgress(show: Boolean)

    fun showCreatingChallengeProgress(show: Boolean)

    /**
     * Under this strategy the command reaches the attached views once and is then removed, so a
     * re-attached screen does not open the created-dare screen again.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showDareCreatedScreen(dareId: String, dareDescription: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openRandomChallengesScreen()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun createChallenge()

    fun showEnteringBetError(error: String)

    fun hideEnteringBetError()

    fun setGoldWalletSelected(acceptableDigits: String)

    fun setDollarWalletSelected(acceptableDigits: String)

    fun onCurrentDollarBalanceIsLessThanStake()

    fun onCurrentGoldBalanceIsLessThanStake()

    fun showInAppDolarBuy(id: String)

    fun showVipBuyOffer()

    fun onSuccessChallengeCreated()

    fun showConfirmPopUp(showDonate: Boolean)

    fun showDialogMessage(title: String, description: String, cancelable: Boolean)

    fun showDialogMessage(description: String, cancelable: Boolean)
}
