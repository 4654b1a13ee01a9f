package com.fenrero.fenrero.features.initial.presentation.presenter

import com.fenrero.fenrero.features.initial.presentation.view.`LoginView$$State`

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Tells Moxy which state class backs LoginPresenter. Each call returns a new instance.
 */
class `LoginPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `LoginView$$State`()
    }
}
