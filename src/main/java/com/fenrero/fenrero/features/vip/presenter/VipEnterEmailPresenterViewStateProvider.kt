/*
 * Gives Moxy the email dialog's view state, creating a new VipEnterEmailView$$State on every
 * getViewState call.
 */
package com.fenrero.fenrero.features.vip.presenter

import com.fenrero.fenrero.features.vip.view.`VipEnterEmailView$$State`

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `VipEnterEmailPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `VipEnterEmailView$$State`()
    }
}
