/*
 * Supplies Moxy with the view state object that records and replays view commands for
 * OpenChallengesPresenter.
 */
package com.fenrero.fenrero.features.openchallenges.presentation

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `OpenChallengesPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `OpenChallengesView$$State`()
    }
}
