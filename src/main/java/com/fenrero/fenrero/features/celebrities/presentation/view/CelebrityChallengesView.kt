/*
 * Contract for the celebrity challenges list screen. It combines BaseDareView with BaseListView
 * typed to CelebrityChallengeModel and adds one navigation call, queued under
 * OneExecutionStateStrategy so it reaches a view at most once.
 */
package com.fenrero.fenrero.features.celebrities.presentation.view

import com.fenrero.fenrero.features.base.darelist.presentation.base.BaseDareView
import com.fenrero.fenrero.features.base.presentation.view.BaseListView
import com.fenrero.fenrero.features.celebrities.model.CelebrityChallengeModel
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(OneExecutionStateStrategy::class)
interface CelebrityChallengesView :
        BaseDareView, BaseListView<CelebrityChallengeModel> {
    fun openMyChallengesScreen()
}
