/*
 * Links Moxy to the fragment's one presenter field. getPresenterFields returns a single
 * PresenterField for mPresenter, whose providePresenter asks the fragment's @ProvidePresenter
 * method for an instance and whose bind writes that instance back into mPresenter.
 */
package com.fenrero.fenrero.features.openchallenges.presentation

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `OpenChallengesQuizSingleFragment$$PresentersBinder` : PresenterBinder<OpenChallengesQuizSingleFragment>() {
    override fun getPresenterFields(): List<PresenterField<OpenChallengesQuizSingleFragment>> {
        val presenters = ArrayList<PresenterField<OpenChallengesQuizSingleFragment>>(1)
        presenters.add(MPresenterBinder())
        return presenters
    }

    inner class MPresenterBinder : PresenterField<OpenChallengesQuizSingleFragment>(
        "mPresenter",
        null,
        OpenChallengesSinglePresenter::class.java
    ) {
        override fun bind(
            target: OpenChallengesQuizSingleFragment,
            presenter: MvpPresenter<*>
        ) {
            // The cast succeeds only for an OpenChallengesSinglePresenter, which is what
            // providePresenter below supplies.
            target.mPresenter = presenter as OpenChallengesSinglePresenter
        }

        override fun providePresenter(target: OpenChallengesQuizSingleFragment): MvpPresenter<*> {
            return target.provideOpenChallengesPresenter()
        }
    }
}
