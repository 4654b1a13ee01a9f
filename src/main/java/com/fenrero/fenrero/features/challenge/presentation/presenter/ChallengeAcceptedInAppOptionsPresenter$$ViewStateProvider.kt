/*
 * Supplies Moxy with the view state for the in-app options presenter, creating a new
 * command-recording ChallengeAcceptedInAppOptionsView state on each request.
 */
package com.fenrero.fenrero.features.challenge.presentation.presenter

import com.fenrero.fenrero.features.challenge.presentation.view.`ChallengeAcceptedInAppOptionsView$$State`

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `ChallengeAcceptedInAppOptionsPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `ChallengeAcceptedInAppOptionsView$$State`()

}
