/*
 * Declares the root screen's view contract; Moxy applies its commands once instead of replaying
 * them.
 */
package com.fenrero.fenrero.features.mychallenges.presentation.view

import com.fenrero.fenrero.features.base.presentation.view.BaseFragmentView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(value = OneExecutionStateStrategy::class)
interface MyChallengesRedesignedRootView : BaseFragmentView
