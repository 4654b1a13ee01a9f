/*
 * Moxy view contract for the web screen: with OneExecutionStateStrategy, each command runs once
 * and is not replayed on reattach.
 */
package com.fenrero.fenrero.features.base.web.presentation

import com.fenrero.fenrero.features.base.presentation.view.BaseFragmentView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(OneExecutionStateStrategy::class)
interface WebView : BaseFragmentView {

}
