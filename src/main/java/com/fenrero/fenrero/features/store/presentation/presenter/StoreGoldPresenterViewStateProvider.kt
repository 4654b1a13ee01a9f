/*
 * Supplies Moxy with a fresh StoreGoldView state object whenever a view state for
 * StoreGoldPresenter is requested.
 */
package com.fenrero.fenrero.features.store.presentation.presenter

import com.fenrero.fenrero.features.store.presentation.view.`StoreGoldView$$State`

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `StoreGoldPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `StoreGoldView$$State`()
    }

}
