/*
 * Supplies the presenter's view state by returning a new OpenChallengesMultiplayerView$$State on
 * each getViewState call.
 */
package com.fenrero.fenrero.features.openchallenges.presentation

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `OpenChallengesMultiplayerPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView?>? {
        return `OpenChallengesMultiplayerView$$State`()
    }
}
