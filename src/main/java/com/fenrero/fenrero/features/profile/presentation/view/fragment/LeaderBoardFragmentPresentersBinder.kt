/*
 * Connects LeaderBoardFragment's mPresenter to Moxy. getPresenterFields returns one field
 * descriptor. Its providePresenter supplies the fragment's injected presenter, and its bind writes
 * the presenter Moxy settles on back into the field.
 */
package com.fenrero.fenrero.features.profile.presentation.view.fragment

import com.fenrero.fenrero.features.profile.presentation.presenter.LeaderBoardPresenter
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `LeaderBoardFragment$$PresentersBinder`
    : PresenterBinder<LeaderBoardFragment>() {

    override fun getPresenterFields(): List<PresenterField<LeaderBoardFragment>> {
        val presenters = ArrayList<PresenterField<LeaderBoardFragment>>(1)
        presenters.add(MPresenterBinder())
        return presenters
    }

    inner class MPresenterBinder : PresenterField<LeaderBoardFragment>(
            "mPresenter",
            null,
            LeaderBoardPresenter::class.java
    ) {

        override fun bind(target: LeaderBoardFragment, presenter: MvpPresenter<*>) {
            // The cast holds because the descriptor declares LeaderBoardPresenter as its presenter
            // class.
            target.mPresenter = presenter as LeaderBoardPresenter
        }

        override fun providePresenter(target: LeaderBoardFragment): MvpPresenter<*> {
            return target.provideLeaderBoardPresenter()
        }
    }
}
