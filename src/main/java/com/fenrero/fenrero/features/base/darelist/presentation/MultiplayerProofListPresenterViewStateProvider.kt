/*
 * Gives Moxy a new DareListView$$State to use as the view state for MultiplayerProofListPresenter.
 */
package com.fenrero.fenrero.features.base.darelist.presentation

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `MultiplayerProofListPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView?> {
        return `DareListView$$State`()
    }
}
