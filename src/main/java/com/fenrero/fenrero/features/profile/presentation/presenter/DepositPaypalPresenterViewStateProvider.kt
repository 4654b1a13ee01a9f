/*
 * Supplies Moxy with a new view-state object for this presenter, which records commands sent to
 * the view and replays them.
 */
package com.fenrero.fenrero.features.profile.presentation.presenter

import com.fenrero.fenrero.features.profile.presentation.view.`DepositPaypalView$$State`

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `DepositPaypalPresenter$$ViewStateProvider`: ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `DepositPaypalView$$State`()
    }
}
