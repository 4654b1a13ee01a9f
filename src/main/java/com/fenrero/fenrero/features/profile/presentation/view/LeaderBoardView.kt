/*
 * Declares what the leaderboard presenter can ask of its screen; each method declared here uses
 * AddToEndStrategy, so every call is kept in order and replayed to views that attach later.
 */
package com.fenrero.fenrero.features.profile.presentation.view

import com.fenrero.fenrero.features.base.presentation.view.BaseView
import com.fenrero.fenrero.features.profile.data.LeaderBoardUserModel
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.StateStrategyType

interface LeaderBoardView : BaseView {

    @StateStrategyType(AddToEndStrategy::class)
    fun showProgress(show: Boolean)

    @StateStrategyType(AddToEndStrategy::class)
    fun showError()

    @StateStrategyType(AddToEndStrategy::class)
    fun setLeaderBoardData(users: LinkedHashMap<Int, LeaderBoardUserModel>)
}
