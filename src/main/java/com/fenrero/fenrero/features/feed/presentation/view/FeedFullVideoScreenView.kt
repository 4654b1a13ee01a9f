/*
 * Declares what a presenter can ask the full-video feed screen to do. It adds list, loading,
 * empty, error, removal and celebrity challenge calls to BaseDareView, and the annotation gives
 * each call a one-execution strategy.
 */
package com.fenrero.fenrero.features.feed.presentation.view

import com.fenrero.fenrero.features.base.darelist.domain.Challenge
import com.fenrero.fenrero.features.base.darelist.domain.DareModel
import com.fenrero.fenrero.features.base.darelist.presentation.base.BaseDareView
import com.fenrero.fenrero.features.celebrities.model.CelebrityChallengeModel
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(OneExecutionStateStrategy::class)
interface FeedFullVideoScreenView: BaseDareView {
    fun openCelebrityChallengeDetail(challenge: CelebrityChallengeModel)
    fun onCelebrityChallengeBought(challenge: DareModel, inAppId: String)
    fun showTransparentLoadingProgress(show: Boolean)
    fun showEmptyLayout(show: Boolean)
    fun showDaresLoadingErrorMessage(show: Boolean)
    fun removeDareById(id: String)
    /**
     * Callers that leave out topLoading pass false, and that value is carried through the state to
     * the view.
     */
    fun showDataList(dataList: List<Challenge>, updateCurrentList: Boolean, topLoading: Boolean = false)
}
