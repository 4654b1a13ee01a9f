/*
 * Connects the dialog's mPresenter field to Moxy. For the one field listed, Moxy obtains an
 * instance through the dialog's providePresenter and writes it back through bind.
 */
package com.fenrero.fenrero.features.challenge.presentation.view

import com.fenrero.fenrero.features.challenge.presentation.presenter.RecommendedChallengeToAcceptPresenter

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `RecommendedChallengeToAcceptDialog$$PresentersBinder` : PresenterBinder<RecommendedChallengeToAcceptDialog>() {
    inner class MPresenterBinder : PresenterField<RecommendedChallengeToAcceptDialog>("mPresenter", null, RecommendedChallengeToAcceptPresenter::class.java) {
        override fun bind(delegated: RecommendedChallengeToAcceptDialog, presenter: MvpPresenter<*>) {
            // The cast throws if Moxy hands over a presenter of another type.
            delegated.mPresenter = presenter as RecommendedChallengeToAcceptPresenter
        }

        override fun providePresenter(delegated: RecommendedChallengeToAcceptDialog): MvpPresenter<*> {
            // Delegating here means the stored presenter is the injected one, already given its
            // challenge.
            return delegated.providePresenter()
        }
    }

    /**
     * Builds a new single-entry list on each call.
     */
    override fun getPresenterFields(): MutableList<PresenterField<RecommendedChallengeToAcceptDialog>> = arrayListOf(MPresenterBinder())
}
