/*
 * Creates a RandomChallengePresenter by feeding a CreatingChallengeInteractor, IRxSchedulers,
 * AnalyticsManager and IRemoteConfigRepository to FenreroModule. The constructor stores the four
 * providers untouched. Every get() resolves them in that order, lets the module build the
 * presenter and throws if it comes back null.
 */
package com.fenrero.fenrero.di;

import com.fenrero.fenrero.analytics.AnalyticsManager;
import com.fenrero.fenrero.data.repository.IRemoteConfigRepository;
import com.fenrero.fenrero.features.challenge.domain.CreatingChallengeInteractor;
import com.fenrero.fenrero.features.challenge.presentation.presenter.RandomChallengePresenter;
import com.fenrero.fenrero.rx.IRxSchedulers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies RandomChallengePresenter through FenreroModule. Nothing is cached, so each get() calls
 * the module method again.
 */
public final class FenreroModule_ProvideRandomChallengePresenterFactory implements Factory<RandomChallengePresenter> {
    /**
     * Source of provideRandomChallengePresenter; final, so it cannot be swapped after
     * construction.
     */
    private final FenreroModule module;
    /**
     * Unlike the open-challenge presenters in this package, this one takes a
     * CreatingChallengeInteractor rather than a DareInteractor.
     */
    private final Provider<CreatingChallengeInteractor> interactorProvider;
    private final Provider<IRxSchedulers> rxSchedulersProvider;
    private final Provider<AnalyticsManager> analyticsManagerProvider;
    private final Provider<IRemoteConfigRepository> remoteConfigRepositoryProvider;

    /**
     * Only assigns fields; no provider is called, so a failing dependency surfaces at get() rather
     * than here.
     */
    public FenreroModule_ProvideRandomChallengePresenterFactory(FenreroModule module, Provider<CreatingChallengeInteractor> interactorProvider, Provider<IRxSchedulers> rxSchedulersProvider, Provider<AnalyticsManager> analyticsManagerProvider, Provider<IRemoteConfigRepository> remoteConfigRepositoryProvider) {
        this.module = module;
        this.interactorProvider = interactorProvider;
        this.rxSchedulersProvider = rxSchedulersProvider;
        this.analyticsManagerProvider = analyticsManagerProvider;
        this.remoteConfigRepositoryProvider = remoteConfigRepositoryProvider;
    }

    @Override
    public RandomChallengePresenter get() {
        // The CreatingChallengeInteractor is fetched first and the remote config repository last;
        // a null from the module becomes a NullPointerException carrying the message below.
        return Preconditions.checkNotNull(
                module.provideRandomChallengePresenter(interactorProvider.get(), rxSchedulersProvider.get(), analyticsManagerProvider.get(), remoteConfigRepositoryProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static form of the constructor, returned as the Factory interface.
     */
    public static Factory<RandomChallengePresenter> create(FenreroModule module, Provider<CreatingChallengeInteractor> interactorProvider, Provider<IRxSchedulers> rxSchedulersProvider, Provider<AnalyticsManager> analyticsManagerProvider, Provider<IRemoteConfigRepository> remoteConfigRepositoryProvider) {
        return new FenreroModule_ProvideRandomChallengePresenterFactory(module, interactorProvider, rxSchedulersProvider, analyticsManagerProvider, remoteConfigRepositoryProvider);
    }
}
