/*
 * Gives Moxy a fresh ChangingEmailView state object for each ChangingEmailPresenter, which holds
 * view commands while no view is attached.
 */
package com.fenrero.fenrero.features.profile.presentation.presenter

import com.fenrero.fenrero.features.profile.presentation.view.`ChangingEmailView$$State`
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `ChangingEmailPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `ChangingEmailView$$State`()
}
