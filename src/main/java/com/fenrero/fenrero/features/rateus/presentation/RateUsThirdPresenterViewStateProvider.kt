/*
 * Supplies Moxy with the view state for RateUsThirdPresenter, building a new
 * RateUsThirdView$$State on each call.
 */
package com.fenrero.fenrero.features.rateus.presentation

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `RateUsThirdPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `RateUsThirdView$$State`()
    }
}
