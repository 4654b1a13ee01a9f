/*
 * Supplies a RecommendedChallengeToAcceptPresenter by passing a DareInteractor, IRxSchedulers and
 * AnalyticsManager to FenreroModule's provideRecommendedChallengeDialogPresenter. The providers
 * are stored at construction and resolved only when get() is called. The module is then invoked
 * once per call, and a null result is turned into an exception.
 */
package com.fenrero.fenrero.di;

import com.fenrero.fenrero.analytics.AnalyticsManager;
import com.fenrero.fenrero.features.base.darelist.domain.DareInteractor;
import com.fenrero.fenrero.features.challenge.presentation.presenter.RecommendedChallengeToAcceptPresenter;
import com.fenrero.fenrero.rx.IRxSchedulers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds a fresh module call on each get(), because no presenter is stored between calls; the
 * module method name says dialog while the produced type is RecommendedChallengeToAcceptPresenter.
 */
public final class FenreroModule_ProvideRecommendedChallengeDialogPresenterFactory implements Factory<RecommendedChallengeToAcceptPresenter> {
    /**
     * Final reference to the module that builds the presenter, fixed at construction.
     */
    private final FenreroModule module;
    private final Provider<DareInteractor> interactorProvider;
    private final Provider<IRxSchedulers> rxSchedulersProvider;
    private final Provider<AnalyticsManager> analyticsManagerProvider;

    /**
     * Assigns the module and three providers without calling them, so construction cannot fail on
     * a dependency.
     */
    public FenreroModule_ProvideRecommendedChallengeDialogPresenterFactory(FenreroModule module, Provider<DareInteractor> interactorProvider, Provider<IRxSchedulers> rxSchedulersProvider, Provider<AnalyticsManager> analyticsManagerProvider) {
        this.module = module;
        this.interactorProvider = interactorProvider;
        this.rxSchedulersProvider = rxSchedulersProvider;
        this.analyticsManagerProvider = analyticsManagerProvider;
    }

    @Override
    public RecommendedChallengeToAcceptPresenter get() {
        // The DareInteractor provider is asked first, then schedulers, then analytics; if the
        // module returns null, checkNotNull throws a NullPointerException with the message below.
        return Preconditions.checkNotNull(
                module.provideRecommendedChallengeDialogPresenter(interactorProvider.get(), rxSchedulersProvider.get(), analyticsManagerProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static helper equivalent to the constructor, returned as the Factory type.
     */
    public static Factory<RecommendedChallengeToAcceptPresenter> create(FenreroModule module, Provider<DareInteractor> interactorProvider, Provider<IRxSchedulers> rxSchedulersProvider, Provider<AnalyticsManager> analyticsManagerProvider) {
        return new FenreroModule_ProvideRecommendedChallengeDialogPresenterFactory(module, interactorProvider, rxSchedulersProvider, analyticsManagerProvider);
    }
}
