/*
 * Binds the fragment's presenter for Moxy through a single field entry, mPresenter, registered
 * with a null tag. providePresenter obtains the instance from the fragment's
 * provideOpenChallengesPresenter, and bind casts it and writes it into that field.
 */
package com.fenrero.fenrero.features.openchallenges.presentation

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `OpenChallengesSingleFragment$$PresentersBinder` : PresenterBinder<OpenChallengesSingleFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<OpenChallengesSingleFragment>> {
        return mutableListOf(MPresenterBinder())
    }

    inner class MPresenterBinder :
        PresenterField<OpenChallengesSingleFragment>("mPresenter", null, OpenChallengesSinglePresenter::class.java) {

        override fun bind(target: OpenChallengesSingleFragment, presenter: MvpPresenter<*>) {
            target.mPresenter = presenter as OpenChallengesSinglePresenter
        }

        override fun providePresenter(delegateTarget: OpenChallengesSingleFragment): MvpPresenter<*> {
            return delegateTarget.provideOpenChallengesPresenter()
        }
    }
}
