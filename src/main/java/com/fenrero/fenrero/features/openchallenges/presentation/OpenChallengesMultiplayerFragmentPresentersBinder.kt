/*
 * Binds the fragment's mPresenter field to the presenter framework. The framework receives a list
 * with one entry describing mPresenter, gets the instance through the fragment's
 * provideOpenChallengesPresenter and writes the bound presenter back into the field.
 */
package com.fenrero.fenrero.features.openchallenges.presentation

import java.util.ArrayList
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `OpenChallengesMultiplayerFragment$$PresentersBinder`
    : PresenterBinder<OpenChallengesMultiplayerFragment>() {

    override fun getPresenterFields(): List<PresenterField<OpenChallengesMultiplayerFragment>> {
        return ArrayList<PresenterField<OpenChallengesMultiplayerFragment>>(1).apply {
            add(MPresenterBinder())
        }
    }

    inner class MPresenterBinder : PresenterField<OpenChallengesMultiplayerFragment>(
        "mPresenter",
        null,
        OpenChallengesMultiplayerPresenter::class.java
    ) {
        override fun bind(
            target: OpenChallengesMultiplayerFragment,
            presenter: MvpPresenter<*>
        ) {
            // The cast throws if a presenter of another type is passed.
            target.mPresenter = presenter as OpenChallengesMultiplayerPresenter
        }

        /**
         * Delegates to the fragment, so the injected presenter is used.
         */
        override fun providePresenter(target: OpenChallengesMultiplayerFragment): MvpPresenter<*> {
            return target.provideOpenChallengesPresenter()
        }

    }

}
