/*
 * Gives Moxy the VIP dialog's view state, creating a new VipDialogView$$State on every
 * getViewState call.
 */
package com.fenrero.fenrero.features.vip.presenter

import com.fenrero.fenrero.features.vip.view.`VipDialogView$$State`

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `VipDialogPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `VipDialogView$$State`()
    }
}
