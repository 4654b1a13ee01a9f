/*
 * Presenter for the first screen. On the first view attach it records the screen name and, after
 * the base setup, tells the view to open the default splash screen.
 */
package com.fenrero.fenrero.features.initial.presentation.presenter

import com.fenrero.fenrero.analytics.AnalyticsManager
import com.fenrero.fenrero.features.base.presentation.presenter.AbstractPresenter
import com.fenrero.fenrero.features.initial.presentation.view.InitialView
import moxy.InjectViewState

@InjectViewState
class InitialPresenter(analyticsManager: AnalyticsManager) : AbstractPresenter<InitialView>(analyticsManager) {

    override fun onFirstViewAttach() {
        setScreenName("Initial")
        super.onFirstViewAttach()
        // init runs after super, so the base attach work is done before navigating.
        init()
    }

    private fun init() {
        viewState.openDefaultSplashScreen()
    }
}
