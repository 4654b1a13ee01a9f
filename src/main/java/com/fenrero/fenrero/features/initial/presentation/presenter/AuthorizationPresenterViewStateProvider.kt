/*
 * Gives Moxy the view state for AuthorizationPresenter, a new AuthorizationView$$State each time
 * it is asked.
 */
package com.fenrero.fenrero.features.initial.presentation.presenter

import com.fenrero.fenrero.features.initial.presentation.view.`AuthorizationView$$State`
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `AuthorizationPresenter$$ViewStateProvider`: ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `AuthorizationView$$State`();
    }
}
