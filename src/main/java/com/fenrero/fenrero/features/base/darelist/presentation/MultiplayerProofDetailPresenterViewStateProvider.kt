/*
 * Supplies a fresh MultiplayerProofDetailView$$State as the view state used with
 * MultiplayerProofDetailPresenter.
 */
package com.fenrero.fenrero.features.base.darelist.presentation

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `MultiplayerProofDetailPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `MultiplayerProofDetailView$$State`()
}
