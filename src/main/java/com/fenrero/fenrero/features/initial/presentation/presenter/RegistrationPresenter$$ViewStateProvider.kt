package com.fenrero.fenrero.features.initial.presentation.presenter

import com.fenrero.fenrero.features.initial.presentation.view.`RegistrationView$$State`

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Tells Moxy which state class backs RegistrationPresenter. Each call returns a new instance.
 */
class `RegistrationPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `RegistrationView$$State`()
    }
}
