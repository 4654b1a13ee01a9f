/*
 * Tells Moxy how to fill the single presenter field of ChangingEmailFragment. Its one
 * PresenterField, for mPresenter, gets the presenter from the fragment's provider method, and bind
 * writes the presenter Moxy returns back into that field.
 */
package com.fenrero.fenrero.features.profile.presentation.view.fragment

import com.fenrero.fenrero.features.profile.presentation.presenter.ChangingEmailPresenter
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `ChangingEmailFragment$$PresentersBinder` : PresenterBinder<ChangingEmailFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<ChangingEmailFragment>> {
        var presenters = arrayListOf<PresenterField<ChangingEmailFragment>>()
        presenters.add(MPresenterBinder())
        return presenters
    }

    inner class MPresenterBinder : PresenterField<ChangingEmailFragment>("mPresenter", null, ChangingEmailPresenter::class.java) {
        override fun bind(target: ChangingEmailFragment, presenter: MvpPresenter<*>) {
            // The cast throws if Moxy passes a presenter of any other type.
            target.mPresenter = presenter as ChangingEmailPresenter
        }

        override fun providePresenter(target: ChangingEmailFragment): MvpPresenter<*> {
            return target.provideChangingEmailPresenter()
        }
    }
}
