package com.fenrero.fenrero.features.initial.presentation.presenter

import com.fenrero.fenrero.features.initial.presentation.view.`IntroducingEnterNameView$$State`
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Gives Moxy the view state for IntroducingEnterNamePresenter, a new
 * IntroducingEnterNameView$$State for each call.
 */
open class `IntroducingEnterNamePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `IntroducingEnterNameView$$State`();
    }
}
