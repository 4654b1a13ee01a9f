/*
 * Supplies Moxy with a new RandomChallengeView$$State whenever a view state is requested for
 * RandomChallengePresenter.
 */
package com.fenrero.fenrero.features.challenge.presentation.presenter

import com.fenrero.fenrero.features.challenge.presentation.view.`RandomChallengeView$$State`
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `RandomChallengePresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = `RandomChallengeView$$State`()
}
