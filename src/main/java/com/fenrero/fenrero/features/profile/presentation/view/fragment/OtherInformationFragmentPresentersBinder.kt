/*
 * Lets Moxy manage OtherInformationFragment's single presenter field. The descriptor from
 * getPresenterFields names the field, passes null as the second argument and declares
 * OtherInformationPresenter. It asks the fragment for a presenter when one must be created and
 * assigns the presenter Moxy returns into mPresenter.
 */
package com.fenrero.fenrero.features.profile.presentation.view.fragment

import com.fenrero.fenrero.features.profile.presentation.presenter.OtherInformationPresenter
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `OtherInformationFragment$$PresentersBinder`
    : PresenterBinder<OtherInformationFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<OtherInformationFragment>> {
        val presenters = ArrayList<PresenterField<OtherInformationFragment>>(1)
        presenters.add(MPresenterBinder())
        return presenters
    }

    inner class MPresenterBinder : PresenterField<OtherInformationFragment>(
            "mPresenter",
            null,
            OtherInformationPresenter::class.java
    ) {

        override fun bind(target: OtherInformationFragment, presenter: MvpPresenter<*>) {
            // This cast relies on the presenter class declared in the descriptor.
            target.mPresenter = presenter as OtherInformationPresenter
        }

        override fun providePresenter(target: OtherInformationFragment): MvpPresenter<*> {
            return target.provideOtherInformationPresenter()
        }

    }
}
