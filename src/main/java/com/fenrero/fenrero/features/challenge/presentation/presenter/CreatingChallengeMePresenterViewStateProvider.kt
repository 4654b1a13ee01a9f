/*
 * Supplies Moxy with a new `CreatingChallengeMeView$$State` whenever the presenter's view state is
 * requested.
 */
package com.fenrero.fenrero.features.challenge.presentation.presenter

import com.fenrero.fenrero.features.challenge.presentation.view.`CreatingChallengeMeView$$State`

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `CreatingChallengeMePresenter$$ViewStateProvider`: ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `CreatingChallengeMeView$$State`()
    }
}
