/*
 * Lets Moxy create a new LeaderBoardView$$State whenever LeaderBoardPresenter needs a view state,
 * which is the object its viewState commands pass through.
 */
package com.fenrero.fenrero.features.profile.presentation.presenter

import com.fenrero.fenrero.features.profile.presentation.view.`LeaderBoardView$$State`
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `LeaderBoardPresenter$$ViewStateProvider` : ViewStateProvider(){
    override fun getViewState(): MvpViewState<out MvpView>? {
        return `LeaderBoardView$$State`()
    }
}
