/*
 * Declares what a presenter can ask of the challenge-detail screen: texts, avatar, price, first
 * button title, navigation to a challenge, and the loading indicator. The interface-level
 * annotation gives every method OneExecutionStateStrategy.
 */
package com.fenrero.fenrero.features.celebrities.presentation.view

import com.fenrero.fenrero.features.base.presentation.view.BaseView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(OneExecutionStateStrategy::class)
interface CelebrityChallengeDetailView : BaseView {
    fun setTopTitle(title: String)
    fun setTopDescription(description: String)
    fun setAvatar(avatar: String)
    fun setDescription(description: String)
    fun setChallengePrice(price: String)
    fun setFirstButtonTitle(title: String)
    fun openChallengeDetails(challengeId: String)
    fun showLoadingProgress(show: Boolean)
}
