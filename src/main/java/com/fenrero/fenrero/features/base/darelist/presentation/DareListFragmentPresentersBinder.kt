/*
 * Tells Moxy which presenter this fragment holds: there is one field, mPresenter, whose instance
 * comes from the fragment's provideDareListPresenter and is written back into the fragment by
 * bind.
 */
package com.fenrero.fenrero.features.base.darelist.presentation

import java.util.ArrayList

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `DareListFragment$$PresentersBinder`() : PresenterBinder<DareListFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<DareListFragment>> {
        val list = ArrayList<PresenterField<DareListFragment>>(1)
        list.add(MPresenterBinder())
        return list
    }

    inner class MPresenterBinder() : PresenterField<DareListFragment>(
        "mPresenter",
        null,
        DareListPresenter::class.java
    ) {
        override fun bind(viewInstance: DareListFragment, presenterInstance: MvpPresenter<*>) {
            // The cast throws if Moxy hands over anything other than a DareListPresenter.
            viewInstance.mPresenter = presenterInstance as DareListPresenter
        }

        override fun providePresenter(viewInstance: DareListFragment): MvpPresenter<*> {
            return viewInstance.provideDareListPresenter()
        }
    }
}
