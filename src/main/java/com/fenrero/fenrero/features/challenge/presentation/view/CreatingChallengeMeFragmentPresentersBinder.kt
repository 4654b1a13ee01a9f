/*
 * Tells Moxy how to fill the fragment's presenter field. getPresenterFields returns one field
 * binder for mPresenter. That binder gets the instance from provideCreatingChallengeMePresenter
 * and assigns it back to the fragment.
 */
package com.fenrero.fenrero.features.challenge.presentation.view

import com.fenrero.fenrero.features.challenge.presentation.presenter.CreatingChallengeMePresenter

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `CreatingChallengeMeFragment$$PresentersBinder` : PresenterBinder<CreatingChallengeMeFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<CreatingChallengeMeFragment>> {
        val presenters = ArrayList<PresenterField<CreatingChallengeMeFragment>>(1)

        presenters.add(MPresenterBinder())

        return presenters
    }

    inner class MPresenterBinder : PresenterField<CreatingChallengeMeFragment>(
            "mPresenter",
            null,
            CreatingChallengeMePresenter::class.java
    ) {
        override fun bind(target: CreatingChallengeMeFragment, presenter: MvpPresenter<*>) {
            // The cast is unchecked; a presenter of any other type would throw here.
            target.mPresenter = presenter as CreatingChallengeMePresenter
        }

        /**
         * Returns the Dagger-injected instance, so Moxy keeps that presenter instead of building a
         * new one.
         */
        override fun providePresenter(target: CreatingChallengeMeFragment): MvpPresenter<*> = target.provideCreatingChallengeMePresenter()
    }
}
