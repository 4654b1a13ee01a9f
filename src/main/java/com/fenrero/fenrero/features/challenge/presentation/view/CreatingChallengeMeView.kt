/*
 * Creating-challenge screen view that adds no methods of its own and runs each inherited command
 * only once.
 */
package com.fenrero.fenrero.features.challenge.presentation.view

import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(OneExecutionStateStrategy::class)
interface CreatingChallengeMeView : AbstractCreatingChallengeView {

}
