/*
 * Tells Moxy which view state the presenter uses, returning a new VideoVotingPlayerView$$State on
 * each call.
 */
package com.fenrero.fenrero.features.videoplayer

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `VideoVotingPlayerPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `VideoVotingPlayerView$$State`()
    }
}
