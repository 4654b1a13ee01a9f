/*
 * Supplies a fresh DareListView$$State as the view state used with MultiplayerListPresenter.
 */
package com.fenrero.fenrero.features.base.darelist.presentation

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `MultiplayerListPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `DareListView$$State`()
}
