/*
 * Supplies Moxy with the view state for the second options presenter, creating a fresh
 * command-recording ChallengeAcceptedInAppOptionsSecondView state on each request.
 */
package com.fenrero.fenrero.features.challenge.presentation.presenter

import com.fenrero.fenrero.features.challenge.presentation.view.`ChallengeAcceptedInAppOptionsSecondView$$State`

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `ChallengeAcceptedInAppOptionsSecondPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `ChallengeAcceptedInAppOptionsSecondView$$State`()
}
