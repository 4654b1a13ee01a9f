/*
 * Gives Moxy a fresh ChangingPasswordView state object for each ChangingPasswordPresenter, which
 * holds view commands while no view is attached.
 */
package com.fenrero.fenrero.features.profile.presentation.presenter

import com.fenrero.fenrero.features.profile.presentation.view.`ChangingPasswordView$$State`
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `ChangingPasswordPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `ChangingPasswordView$$State`()
}
