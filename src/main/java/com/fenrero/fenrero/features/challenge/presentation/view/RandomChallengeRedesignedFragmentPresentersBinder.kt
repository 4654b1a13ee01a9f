/*
 * Connects the fragment's mPresenter field to Moxy. getPresenterFields lists a single field
 * binder. Moxy gets the presenter from its providePresenter, which returns the fragment's
 * Dagger-injected instance, and bind writes the presenter back into mPresenter.
 */
package com.fenrero.fenrero.features.challenge.presentation.view

import com.fenrero.fenrero.features.challenge.presentation.presenter.RandomChallengePresenter
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField
import java.util.ArrayList

class `RandomChallengeRedesignedFragment$$PresentersBinder` :
    PresenterBinder<RandomChallengeRedesignedFragment>() {

    override fun getPresenterFields(): List<PresenterField<RandomChallengeRedesignedFragment>> {
        val presenterFields =
            ArrayList<PresenterField<RandomChallengeRedesignedFragment>>(1)
        presenterFields.add(MPresenterBinder())
        return presenterFields
    }

    inner class MPresenterBinder :
        PresenterField<RandomChallengeRedesignedFragment>("mPresenter", null, RandomChallengePresenter::class.java) {

        override fun bind(target: RandomChallengeRedesignedFragment, presenter: MvpPresenter<*>?) {
            // The cast expects Moxy to pass back a RandomChallengePresenter, like the one
            // providePresenter returns.
            target.mPresenter = presenter as RandomChallengePresenter
        }

        override fun providePresenter(delegateTarget: RandomChallengeRedesignedFragment): MvpPresenter<*> {
            // Delegates to the fragment's @ProvidePresenter method, so no new presenter is
            // constructed here.
            return delegateTarget.provideRandomChallengePresenter()
        }
    }
}
