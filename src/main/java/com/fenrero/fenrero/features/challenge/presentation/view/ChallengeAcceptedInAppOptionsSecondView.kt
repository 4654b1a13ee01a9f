/*
 * Declares three screen commands on top of the base fragment view, each queued and replayed in
 * call order to a view that attaches later.
 */
package com.fenrero.fenrero.features.challenge.presentation.view

import com.fenrero.fenrero.features.base.presentation.view.BaseFragmentView

import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndStrategy::class)
interface ChallengeAcceptedInAppOptionsSecondView : BaseFragmentView {

    fun openChallengeDetailsScreen()

    fun onPurchaseCompleted()

    fun closeScreen()
}
