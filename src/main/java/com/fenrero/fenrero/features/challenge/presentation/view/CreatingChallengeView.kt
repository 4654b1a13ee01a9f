/*
 * Lists what a presenter can tell the challenge-creation screen to do: toggle and label buttons,
 * show progress and warnings, fill in dates, categories, balance, wallet choice, difficulty and
 * opponent, report success and reset. Every method takes OneExecutionStateStrategy from the
 * interface annotation, so each call is delivered once and then discarded rather than replayed on
 * every reattach.
 */
package com.fenrero.fenrero.features.challenge.presentation.view

import com.fenrero.fenrero.features.base.presentation.view.BaseFragmentView
import com.fenrero.fenrero.features.base.userlist.domain.UserModel
import com.fenrero.fenrero.features.challenge.domain.model.CategoryModel
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * Calls made while no view is attached are held until one attaches, then applied once and dropped.
 */
@StateStrategyType(OneExecutionStateStrategy::class)
interface CreatingChallengeView : BaseFragmentView {

    // Create Challenge View

    fun setChallengeButtonClickable(isClickable: Boolean)

    fun setChallengeButtonText(text: String)

    fun showCreatingChallengeButtonProgress(show: Boolean)

    fun showBetExcessWarning(show: Boolean)

    fun setSelectedDate(date: String)

    fun onRandomChallengeSelected()

    fun setCategories(categories: ArrayList<CategoryModel>)

    fun setCurrentUserBalance(balance: String)

    fun setGoldWalletSelected(acceptableDigits: String)

    fun setDollarWalletSelected(acceptableDigits: String)

    fun setChallengeDescription(description: String)

    fun setGenerateRandomButtonClickable(isClickable: Boolean)

    fun showGenerateRandomProgress(show: Boolean)
    
    fun selectCategoryByIndex(index: Int)
    
    fun setDifficultyRating(rating: Int)
    
    // Choose Opponent Helper View

    fun showBalanceProgress(show: Boolean)

    fun showSearchOpponentsProgress(show: Boolean)

    fun setProovingType(tag: String)

    fun setChoosedOpponentAvatar(opponent: UserModel?)

    // Responses
    fun onSuccessChallengeCreated()
    
    // Challenge Entering Bet Error
    fun hideEnteringBetError()
    
    fun showEnteringBetError(error: String)
    
    // Reset All Fields
    fun resetAllFields()

    // Dialog
    fun showDialogMessage(title: String?, description: String, cancelable: Boolean)
    
    // Random Challenge Screen
    fun openRandomChallengesScreen()
}
