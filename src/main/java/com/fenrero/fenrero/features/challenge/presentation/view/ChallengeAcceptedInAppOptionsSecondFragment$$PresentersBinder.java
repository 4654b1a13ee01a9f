/*
 * Moxy binder that tells the presenter machinery how to create and attach the one presenter of
 * ChallengeAcceptedInAppOptionsSecondFragment. getPresenterFields returns a single field: its
 * providePresenter asks the fragment for the presenter, and its bind writes that presenter back
 * into the fragment's mPresenter.
 */
package com.fenrero.fenrero.features.challenge.presentation.view;

import com.fenrero.fenrero.features.challenge.presentation.presenter.ChallengeAcceptedInAppOptionsSecondPresenter;

import java.util.ArrayList;
import java.util.List;

import moxy.MvpPresenter;
import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

public class ChallengeAcceptedInAppOptionsSecondFragment$$PresentersBinder extends PresenterBinder<ChallengeAcceptedInAppOptionsSecondFragment> {
    /**
     * Links the fragment's mPresenter property to the presenter class that Moxy manages.
     */
    public class MPresenterBinder extends PresenterField<ChallengeAcceptedInAppOptionsSecondFragment> {
        public MPresenterBinder() {
            super("mPresenter", null, ChallengeAcceptedInAppOptionsSecondPresenter.class);
        }

        @Override
        public void bind(ChallengeAcceptedInAppOptionsSecondFragment target, MvpPresenter presenter) {
            // The cast holds because providePresenter returns this same presenter type.
            target.mPresenter = (ChallengeAcceptedInAppOptionsSecondPresenter)presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(ChallengeAcceptedInAppOptionsSecondFragment delegated) {
            return delegated.provideChallengeAcceptedInAppOptionsPresenter();
        }
    }

    @Override
    public List<PresenterField<? super ChallengeAcceptedInAppOptionsSecondFragment>> getPresenterFields() {
        // The list is sized for the single presenter field.
        List<PresenterField<? super ChallengeAcceptedInAppOptionsSecondFragment>> presenters = new ArrayList<PresenterField<? super ChallengeAcceptedInAppOptionsSecondFragment>>(1);
        presenters.add(new MPresenterBinder());
        return presenters;
    }
}
