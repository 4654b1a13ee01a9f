/*
 * Gives Moxy a new UserListView$$State whenever UserListPresenter needs a view state.
 */
package com.fenrero.fenrero.features.base.userlist.presentation

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `UserListPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `UserListView$$State`()
    }
}
