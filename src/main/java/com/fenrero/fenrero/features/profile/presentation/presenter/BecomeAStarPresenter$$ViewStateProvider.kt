/*
 * Gives Moxy a fresh BecomeAStarView state object for each BecomeAStarPresenter, which holds view
 * commands while no view is attached.
 */
package com.fenrero.fenrero.features.profile.presentation.presenter

import com.fenrero.fenrero.features.profile.presentation.view.`BecomeAStarView$$State`
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `BecomeAStarPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `BecomeAStarView$$State`()
}
