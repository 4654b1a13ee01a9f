/*
 * Supplies Moxy with the view state that records and replays commands sent to DareListView.
 */
package com.fenrero.fenrero.features.base.darelist.presentation

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `DareListPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `DareListView$$State`()
    }
}
