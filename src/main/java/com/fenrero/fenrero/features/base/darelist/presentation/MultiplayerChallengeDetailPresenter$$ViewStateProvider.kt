package com.fenrero.fenrero.features.base.darelist.presentation

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Tells Moxy which state class backs MultiplayerChallengeDetailPresenter. Each call returns a new instance.
 */
class `MultiplayerChallengeDetailPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `MultiplayerChallengeDetailView$$State`()
    }
}
