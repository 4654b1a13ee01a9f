/*
 * Supplies Moxy with the view state for RecommendedChallengeToAcceptPresenter, so commands sent to
 * viewState are held and passed on to attached views.
 */
package com.fenrero.fenrero.features.challenge.presentation.presenter

import com.fenrero.fenrero.features.challenge.presentation.view.`RecommendedChallengeToAcceptView$$State`

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Provides the view state for [RecommendedChallengeToAcceptPresenter].
 */
class `RecommendedChallengeToAcceptPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        // A new state object is built on each call, so calls share no commands.
        return `RecommendedChallengeToAcceptView$$State`()
    }
}
