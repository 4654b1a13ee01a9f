/*
 * Binds the fragment's presenter for Moxy. It reports one field, "mPresenter", gets its presenter
 * from provideCreatingChallengeOpponentPresenter, and writes the bound presenter back into that
 * field.
 */
package com.fenrero.fenrero.features.challenge.presentation.view

import com.fenrero.fenrero.features.challenge.presentation.presenter.CreatingChallengeOpponentPresenter

import java.util.ArrayList

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `CreatingChallengeOpponentFragment$$PresentersBinder`: PresenterBinder<CreatingChallengeOpponentFragment>() {
    override fun getPresenterFields(): List<PresenterField<CreatingChallengeOpponentFragment>> {
        val presenters: MutableList<PresenterField<CreatingChallengeOpponentFragment>> = ArrayList(1)

        val fieldMPresenterBinder = MPresenterBinder()
        presenters.add(fieldMPresenterBinder)

        return presenters
    }

    /**
     * The null tag means there is no custom tag. The class must match what the provider returns.
     */
    inner class MPresenterBinder : PresenterField<CreatingChallengeOpponentFragment>("mPresenter", null, CreatingChallengeOpponentPresenter::class.java) {
        override fun bind(target: CreatingChallengeOpponentFragment, presenter: MvpPresenter<*>) {
            // The cast fails if Moxy hands over a presenter of another type.
            target.mPresenter = presenter as CreatingChallengeOpponentPresenter
        }

        override fun providePresenter(target: CreatingChallengeOpponentFragment): MvpPresenter<*> {
            return target.provideCreatingChallengeOpponentPresenter()
        }
    }
}
