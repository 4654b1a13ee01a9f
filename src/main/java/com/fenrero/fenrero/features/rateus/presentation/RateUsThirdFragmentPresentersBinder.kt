/*
 * Lets Moxy fill the fragment's presenter field. It takes the instance from the fragment's
 * providePresenter and writes the instance Moxy keeps back into that field through bind.
 */
package com.fenrero.fenrero.features.rateus.presentation

import moxy.MvpPresenter
import moxy.presenter.PresenterField

import java.util.ArrayList

class `RateUsThirdFragment$$PresentersBinder` : moxy.PresenterBinder<RateUsThirdFragment>() {
    override fun getPresenterFields(): List<PresenterField<RateUsThirdFragment>> {
        val presenterFields = ArrayList<PresenterField<RateUsThirdFragment>>(1)

        val presenterField0 = PresenterBinder()
        presenterFields.add(presenterField0)

        return presenterFields
    }
    inner class PresenterBinder : PresenterField<RateUsThirdFragment>("presenter", null, RateUsThirdPresenter::class.java) {
        /**
         * The cast throws ClassCastException if Moxy hands over a presenter of any other type.
         */
        override fun bind(target: RateUsThirdFragment, presenter: MvpPresenter<*>)
        {target.presenter = presenter as RateUsThirdPresenter
        }

        override fun providePresenter(delegateProvider: RateUsThirdFragment) : MvpPresenter<*> {
            return delegateProvider.providePresenter()
        }
    }
}
