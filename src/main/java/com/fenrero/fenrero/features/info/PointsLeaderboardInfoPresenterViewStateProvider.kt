/*
 * Gives Moxy a new PointsLeaderboardInfoView$$State each time it asks for the view state.
 */
package com.fenrero.fenrero.features.info

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `PointsLeaderboardInfoPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `PointsLeaderboardInfoView$$State`()
    }
}
