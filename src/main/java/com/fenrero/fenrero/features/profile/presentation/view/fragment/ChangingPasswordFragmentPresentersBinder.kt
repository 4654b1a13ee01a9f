/*
 * Tells Moxy which presenter field ChangingPasswordFragment declares and how to fill it. The
 * single PresenterField, for mPresenter, gets the presenter from the fragment's provider method,
 * and bind stores the presenter Moxy returns back in that field.
 */
package com.fenrero.fenrero.features.profile.presentation.view.fragment

import com.fenrero.fenrero.features.profile.presentation.presenter.ChangingPasswordPresenter
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `ChangingPasswordFragment$$PresentersBinder` : PresenterBinder<ChangingPasswordFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<ChangingPasswordFragment>> {
        var presenters = arrayListOf<PresenterField<ChangingPasswordFragment>>()
        presenters.add(MPresenterBinder())
        return presenters
    }

    inner class MPresenterBinder : PresenterField<ChangingPasswordFragment>("mPresenter", null, ChangingPasswordPresenter::class.java) {
        override fun bind(target: ChangingPasswordFragment, presenter: MvpPresenter<*>) {
            // The cast to ChangingPasswordPresenter throws if Moxy passes a presenter of any other
            // type.
            target.mPresenter = presenter as ChangingPasswordPresenter
        }

        override fun providePresenter(target: ChangingPasswordFragment): MvpPresenter<*> {
            return target.provideChangingPasswordPresenter()
        }
    }
}
