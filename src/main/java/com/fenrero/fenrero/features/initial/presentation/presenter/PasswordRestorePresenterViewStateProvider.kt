package com.fenrero.fenrero.features.initial.presentation.presenter

import com.fenrero.fenrero.features.initial.presentation.view.`PasswordRestoreView$$State`
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Gives Moxy the view state for PasswordRestorePresenter, a new PasswordRestoreView$$State each
 * time.
 */
open class `PasswordRestorePresenter$$ViewStateProvider`: ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `PasswordRestoreView$$State`();
    }
}
