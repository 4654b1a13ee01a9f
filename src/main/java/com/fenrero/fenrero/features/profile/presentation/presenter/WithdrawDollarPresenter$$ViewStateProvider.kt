/*
 * Gives Moxy the view state for WithdrawDollarPresenter: each getViewState call returns a new
 * WithdrawDollarView$$State.
 */
package com.fenrero.fenrero.features.profile.presentation.presenter

import com.fenrero.fenrero.features.profile.presentation.view.`WithdrawDollarView$$State`

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `WithdrawDollarPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `WithdrawDollarView$$State`()
    }
}
