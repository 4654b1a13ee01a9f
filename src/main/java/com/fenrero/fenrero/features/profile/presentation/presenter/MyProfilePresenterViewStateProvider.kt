/*
 * Supplies Moxy with a new MyProfileView$$State object that holds MyProfilePresenter's view
 * commands.
 */
package com.fenrero.fenrero.features.profile.presentation.presenter

import com.fenrero.fenrero.features.profile.presentation.view.`MyProfileView$$State`

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `MyProfilePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `MyProfileView$$State`()
}
