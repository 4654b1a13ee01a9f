/*
 * Supplies Moxy with a new OpenChallengesView$$State instance whenever
 * OpenChallengesSinglePresenter needs its view state.
 */
package com.fenrero.fenrero.features.openchallenges.presentation

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `OpenChallengesSinglePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `OpenChallengesView$$State`()
}
