/*
 * Binds the Moxy presenter for the gold-to-dollar fragment: Moxy asks this binder for its
 * presenter fields, gets the presenter through the fragment's own provider method, then writes it
 * back into the fragment's mPresenter field.
 */
package com.fenrero.fenrero.features.profile.presentation.view.fragment

import com.fenrero.fenrero.features.profile.presentation.presenter.GoldToDollarConvertPresenter

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `GoldToDollarConvertFragment$$PresentersBinder` :
    PresenterBinder<GoldToDollarConvertFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<GoldToDollarConvertFragment>> {
        return mutableListOf(MPresenterBinder())
    }

    inner class MPresenterBinder : PresenterField<GoldToDollarConvertFragment>(
        "mPresenter", null,
        GoldToDollarConvertPresenter::class.java
    ) {

        /**
         * The cast holds because providePresenter on this fragment returns a
         * GoldToDollarConvertPresenter.
         */
        override fun bind(fragment: GoldToDollarConvertFragment, presenter: MvpPresenter<*>) {
            fragment.mPresenter = presenter as GoldToDollarConvertPresenter
        }

        override fun providePresenter(fragment: GoldToDollarConvertFragment): MvpPresenter<*> {
            return fragment.providePresenter()
        }
    }
}
