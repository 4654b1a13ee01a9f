/*
 * Moxy view state provider that returns a new `MyChallengesSubmenuRedesignedView$$State` on every
 * call to getViewState, as the presenter's viewState.
 */
package com.fenrero.fenrero.features.mychallenges.presentation.presenter

import com.fenrero.fenrero.features.mychallenges.presentation.view.`MyChallengesSubmenuRedesignedView$$State`

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `MyChallengesSubmenuRedesignedPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `MyChallengesSubmenuRedesignedView$$State`()
    }
}
