/*
 * Tells Moxy how to obtain and assign the presenter of OpenChallengesRedesignedFragment.
 * getPresenterFields returns one field descriptor for mPresenter. That descriptor gets the
 * instance from the fragment's provideOpenChallengesPresenter and writes it back into the
 * fragment's field.
 */
package com.fenrero.fenrero.features.openchallenges.presentation

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `OpenChallengesRedesignedFragment$$PresentersBinder` : PresenterBinder<OpenChallengesRedesignedFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<OpenChallengesRedesignedFragment>> {
        val presenters: MutableList<PresenterField<OpenChallengesRedesignedFragment>> = ArrayList(1)
        var field: PresenterField<OpenChallengesRedesignedFragment>

        field = MPresenterBinder()
        presenters.add(field)

        return presenters
    }


    inner class MPresenterBinder : PresenterField<OpenChallengesRedesignedFragment>(
        "mPresenter",
        null,
        OpenChallengesPresenter::class.java) {
        /**
         * The cast assumes the presenter Moxy supplies for this field is an
         * OpenChallengesPresenter.
         */
        override fun bind(target: OpenChallengesRedesignedFragment, presenter: MvpPresenter<*>) {
            target.mPresenter = presenter as OpenChallengesPresenter
        }
        /**
         * Delegates creation to the fragment, so the screen parameters it sets apply to the
         * presenter that gets bound.
         */
        override fun providePresenter(delegated: OpenChallengesRedesignedFragment): MvpPresenter<*> {
            return delegated.provideOpenChallengesPresenter()
        }
    }
}
