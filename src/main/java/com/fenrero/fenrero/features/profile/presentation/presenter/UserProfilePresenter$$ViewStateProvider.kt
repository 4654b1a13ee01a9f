/*
 * Gives Moxy the view state for UserProfilePresenter: each getViewState call builds a new
 * UserProfileView$$State, which stores the commands sent to the view.
 */
package com.fenrero.fenrero.features.profile.presentation.presenter

import com.fenrero.fenrero.features.profile.presentation.view.`UserProfileView$$State`

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `UserProfilePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `UserProfileView$$State`()
    }
}
