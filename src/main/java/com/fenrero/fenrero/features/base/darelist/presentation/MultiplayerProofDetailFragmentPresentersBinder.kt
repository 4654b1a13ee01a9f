/*
 * Connects the fragment's single presenter field to Moxy. Moxy gets the presenter from the
 * fragment's @ProvidePresenter method through providePresenter, then calls bind to store that
 * instance in mPresenter.
 */
package com.fenrero.fenrero.features.base.darelist.presentation

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `MultiplayerProofDetailFragment$$PresentersBinder`: PresenterBinder<MultiplayerProofDetailFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<MultiplayerProofDetailFragment>> {
        val presenters = ArrayList<PresenterField<MultiplayerProofDetailFragment>>(1)
        presenters.add(MPresenterBinder())
        return presenters
    }

    inner class MPresenterBinder: PresenterField<MultiplayerProofDetailFragment>("mPresenter", null, MultiplayerProofDetailPresenter::class.java){
        override fun bind(target: MultiplayerProofDetailFragment, presenter: MvpPresenter<*>) {
            // The cast assumes Moxy passes back the instance that providePresenter returned.
            target.mPresenter = presenter as MultiplayerProofDetailPresenter
        }

        override fun providePresenter(target: MultiplayerProofDetailFragment): MvpPresenter<*> {
            return target.provideProofDetailPresenter()
        }
    }
}
