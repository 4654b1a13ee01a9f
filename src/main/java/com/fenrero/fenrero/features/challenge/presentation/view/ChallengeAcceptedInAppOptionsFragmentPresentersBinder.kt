package com.fenrero.fenrero.features.challenge.presentation.view

import com.fenrero.fenrero.features.challenge.presentation.presenter.ChallengeAcceptedInAppOptionsPresenter
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField
import java.util.ArrayList

/**
 * Tells Moxy which fields of the fragment hold presenters and how to fill them.
 */
class `ChallengeAcceptedInAppOptionsFragment$$PresentersBinder` :
    PresenterBinder<ChallengeAcceptedInAppOptionsFragment>() {

    /**
     * Presenter binder for [ChallengeAcceptedInAppOptionsFragment].
     *
     * @return list of [PresenterField]
     */
    override fun getPresenterFields(): MutableList<PresenterField<ChallengeAcceptedInAppOptionsFragment>> {
        // The capacity is 1 because the fragment has a single presenter field.
        val presenters = ArrayList<PresenterField<ChallengeAcceptedInAppOptionsFragment>>(1)

        presenters.add(MPresenterBinder())

        return presenters
    }

    /**
     * Implementation of [PresenterField] for field mPresenter.
     * Tells moxy how to inject the presenter into the field.
     */
    inner class MPresenterBinder : PresenterField<ChallengeAcceptedInAppOptionsFragment>(
        "mPresenter",
        null,
        ChallengeAcceptedInAppOptionsPresenter::class.java
    ) {
        /**
         * Store provided presenter in field of target object
         *
         * @param target view object
         * @param presenter presenter object
         */
        override fun bind(target: ChallengeAcceptedInAppOptionsFragment, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if Moxy hands over a presenter of another type.
            target.mPresenter = presenter as ChallengeAcceptedInAppOptionsPresenter
        }

        /**
         * Invokes [ChallengeAcceptedInAppOptionsFragment.provideChallengeAcceptedInAppOptionsPresenter] to obtain
         * the presenter.
         *
         * @param delegateView ChallengeAcceptedInAppOptionsFragment to provide a presenter
         */
        override fun providePresenter(delegateView: ChallengeAcceptedInAppOptionsFragment): MvpPresenter<*> {
            // Delegates to the fragment's @ProvidePresenter method, so Moxy stores the injected
            // presenter with its challenge id already set, rather than creating one itself.
            return delegateView.provideChallengeAcceptedInAppOptionsPresenter()
        }
    }
}
