package com.fenrero.fenrero.features.base.darelist.presentation

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Tells Moxy which state class backs DareDetailPresenter. Each call returns a new instance.
 */
class `DareDetailPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `DareDetailView$$State`()
    }
}
