/*
 * Supplies Moxy with a fresh recorded view state for this presenter, so viewState commands can be
 * replayed to a reattached view.
 */
package com.fenrero.fenrero.features.challenge.presentation.presenter

import com.fenrero.fenrero.features.challenge.presentation.view.`CreatingChallengeOpponentView$$State`

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `CreatingChallengeOpponentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `CreatingChallengeOpponentView$$State`()
}
