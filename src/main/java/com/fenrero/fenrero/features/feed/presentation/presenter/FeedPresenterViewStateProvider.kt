/*
 * Gives Moxy a new FeedView$$State each time it asks for the view state of FeedPresenter.
 */
package com.fenrero.fenrero.features.feed.presentation.presenter

import com.fenrero.fenrero.features.feed.presentation.view.`FeedView$$State`

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `FeedPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `FeedView$$State`()
    }
}
