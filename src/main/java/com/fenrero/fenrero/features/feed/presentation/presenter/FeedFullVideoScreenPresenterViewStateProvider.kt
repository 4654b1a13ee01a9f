/*
 * Gives Moxy a new FeedFullVideoScreenView$$State for this presenter, through which viewState
 * commands are recorded and passed on to attached views.
 */
package com.fenrero.fenrero.features.feed.presentation.presenter

import com.fenrero.fenrero.features.feed.presentation.view.`FeedFullVideoScreenView$$State`

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `FeedFullVideoScreenPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `FeedFullVideoScreenView$$State`()
    }
}
