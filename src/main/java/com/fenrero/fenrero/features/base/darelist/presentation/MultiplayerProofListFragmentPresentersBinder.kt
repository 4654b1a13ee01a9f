/*
 * Wires MultiplayerProofListFragment's single presenter field for Moxy. getPresenterFields reports
 * that one field. providePresenter hands creation to the fragment's @ProvidePresenter method, and
 * bind writes the resulting presenter back into mPresenter.
 */
package com.fenrero.fenrero.features.base.darelist.presentation

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

// Moxy looks this binder up by its generated class name
class `MultiplayerProofListFragment$$PresentersBinder` :
    PresenterBinder<MultiplayerProofListFragment>() {
    public override fun getPresenterFields(): List<PresenterField<MultiplayerProofListFragment>> {
        val presenters: MutableList<PresenterField<MultiplayerProofListFragment>> =
            ArrayList(1)
        presenters.add(MPresenterBinder())
        return presenters
    }

    /**
     * Describes the mPresenter field with a null tag and the presenter class Moxy uses to type it.
     */
    inner class MPresenterBinder : PresenterField<MultiplayerProofListFragment>(
        "mPresenter",
        null,
        MultiplayerProofListPresenter::class.java
    ) {
        public override fun bind(
            target: MultiplayerProofListFragment,
            presenter: MvpPresenter<*>
        ) {
            target.mPresenter = presenter as MultiplayerProofListPresenter
        }

        public override fun providePresenter(
            target: MultiplayerProofListFragment
        ): MvpPresenter<*> {
            return target.provideMultiplayerProofListPresenter()
        }
    }
}
