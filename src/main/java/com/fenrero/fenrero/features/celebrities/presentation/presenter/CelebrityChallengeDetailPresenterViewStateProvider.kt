/*
 * Supplies Moxy with this presenter's view state: each call returns a new
 * CelebrityChallengeDetailView$$State, which records view commands and replays them.
 */
package com.fenrero.fenrero.features.celebrities.presentation.presenter

import com.fenrero.fenrero.features.celebrities.presentation.view.`CelebrityChallengeDetailView$$State`
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `CelebrityChallengeDetailPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `CelebrityChallengeDetailView$$State`()
    }
}
