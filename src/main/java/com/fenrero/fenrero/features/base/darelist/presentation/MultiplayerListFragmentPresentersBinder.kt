/*
 * Connects the fragment's mPresenter field to Moxy through a single presenter field. Creating that
 * presenter is delegated to the fragment's provideMultiplayerListPresenter, and binding casts the
 * result back into mPresenter.
 */
package com.fenrero.fenrero.features.base.darelist.presentation

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `MultiplayerListFragment$$PresentersBinder` : PresenterBinder<MultiplayerListFragment>() {

    override fun getPresenterFields(): List<PresenterField<MultiplayerListFragment>> {
        val presenters = ArrayList<PresenterField<MultiplayerListFragment>>(1)
        presenters.add(MPresenterBinder())
        return presenters
    }

    inner class MPresenterBinder : PresenterField<MultiplayerListFragment>("mPresenter", null, MultiplayerListPresenter::class.java) {

        override fun bind(target: MultiplayerListFragment, presenter: MvpPresenter<*>) {
            target.mPresenter = presenter as MultiplayerListPresenter
        }

        /**
         * Because creation goes through the fragment, the Screen argument must already be in its
         * arguments at that point.
         */
        override fun providePresenter(delegateType: MultiplayerListFragment): MvpPresenter<*> {
            return delegateType.provideMultiplayerListPresenter()
        }
    }

}
