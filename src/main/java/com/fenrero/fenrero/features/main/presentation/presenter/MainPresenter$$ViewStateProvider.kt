package com.fenrero.fenrero.features.main.presentation.presenter

import com.fenrero.fenrero.features.main.presentation.view.`MainView$$State`

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Tells Moxy which state class backs MainPresenter. Each call returns a new instance.
 */
class `MainPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `MainView$$State`()
    }
}
