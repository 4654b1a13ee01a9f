/*
 * Builds an OpenChallengesMultiplayerPresenter on demand from a FenreroModule and four Provider
 * handles held in final fields. The constructor only stores the handles. Nothing is resolved until
 * get(), which pulls a DareInteractor, IRxSchedulers, AnalyticsManager and IRemoteConfigRepository
 * in that order, passes them to the module and rejects a null result.
 */
package com.fenrero.fenrero.di;

import com.fenrero.fenrero.analytics.AnalyticsManager;
import com.fenrero.fenrero.data.repository.IRemoteConfigRepository;
import com.fenrero.fenrero.features.base.darelist.domain.DareInteractor;
import com.fenrero.fenrero.features.openchallenges.presentation.OpenChallengesMultiplayerPresenter;
import com.fenrero.fenrero.rx.IRxSchedulers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies OpenChallengesMultiplayerPresenter through FenreroModule. It keeps no result, so every
 * get() runs the module method again.
 */
public final class FenreroModule_ProvideOpenChallengesMultiplayerPresenterFactory implements Factory<OpenChallengesMultiplayerPresenter> {
    /**
     * The module whose provideOpenChallengesMultiplayerPresenter method does the building; if it
     * is null, the failure shows up as a NullPointerException on the first get(), not at
     * construction.
     */
    private final FenreroModule module;
    private final Provider<DareInteractor> interactorProvider;
    private final Provider<IRxSchedulers> rxSchedulersProvider;
    private final Provider<AnalyticsManager> analyticsManagerProvider;
    private final Provider<IRemoteConfigRepository> remoteConfigRepositoryProvider;

    /**
     * Stores references without calling any provider, so creating this factory resolves no
     * dependency and cannot fail because one is missing.
     */
    public FenreroModule_ProvideOpenChallengesMultiplayerPresenterFactory(FenreroModule module, Provider<DareInteractor> interactorProvider, Provider<IRxSchedulers> rxSchedulersProvider, Provider<AnalyticsManager> analyticsManagerProvider, Provider<IRemoteConfigRepository> remoteConfigRepositoryProvider) {
        this.module = module;
        this.interactorProvider = interactorProvider;
        this.rxSchedulersProvider = rxSchedulersProvider;
        this.analyticsManagerProvider = analyticsManagerProvider;
        this.remoteConfigRepositoryProvider = remoteConfigRepositoryProvider;
    }

    @Override
    public OpenChallengesMultiplayerPresenter get() {
        // Java evaluates the arguments left to right, so the interactor provider is asked first;
        // if the module returns null, checkNotNull throws a NullPointerException with the message
        // below rather than passing null on.
        return Preconditions.checkNotNull(
                module.provideOpenChallengesMultiplayerPresenter(interactorProvider.get(), rxSchedulersProvider.get(), analyticsManagerProvider.get(), remoteConfigRepositoryProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static entry point that only wraps the constructor and returns the result typed as the
     * Factory interface.
     */
    public static Factory<OpenChallengesMultiplayerPresenter> create(FenreroModule module, Provider<DareInteractor> interactorProvider, Provider<IRxSchedulers> rxSchedulersProvider, Provider<AnalyticsManager> analyticsManagerProvider, Provider<IRemoteConfigRepository> remoteConfigRepositoryProvider) {
        return new FenreroModule_ProvideOpenChallengesMultiplayerPresenterFactory(module, interactorProvider, rxSchedulersProvider, analyticsManagerProvider, remoteConfigRepositoryProvider);
    }
}
