/*
 * Supplies MenuListPresenter's view state, a new MenuListView$$State that records view commands
 * for replay.
 */
package com.fenrero.fenrero.features.base.menulist.presentation

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `MenuListPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `MenuListView$$State`()
    }
}
