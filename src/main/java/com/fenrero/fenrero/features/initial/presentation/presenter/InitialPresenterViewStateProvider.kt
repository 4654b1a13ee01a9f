/*
 * Gives Moxy the view state for InitialPresenter, a new InitialView$$State for each call to
 * getViewState.
 */
package com.fenrero.fenrero.features.initial.presentation.presenter

import com.fenrero.fenrero.features.initial.presentation.view.`InitialView$$State`
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `InitialPresenter$$ViewStateProvider`: ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `InitialView$$State`();
    }
}
