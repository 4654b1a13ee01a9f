/*
 * Lets Moxy create a new GoldToDollarConvertView$$State whenever GoldToDollarConvertPresenter
 * needs a view state, which is the object its viewState commands pass through.
 */
package com.fenrero.fenrero.features.profile.presentation.presenter

import com.fenrero.fenrero.features.profile.presentation.view.`GoldToDollarConvertView$$State`
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `GoldToDollarConvertPresenter$$ViewStateProvider` : ViewStateProvider(){
    override fun getViewState(): MvpViewState<out MvpView>? {
        return `GoldToDollarConvertView$$State`()
    }
}
