/*
 * Assembles an OpenChallengesSinglePresenter through FenreroModule from four dependencies supplied
 * as Provider handles. Construction just records the module and the providers. Every get()
 * resolves the interactor, schedulers, analytics manager and remote config repository in that
 * order, forwards them to the module and refuses a null presenter.
 */
package com.fenrero.fenrero.di;

import com.fenrero.fenrero.analytics.AnalyticsManager;
import com.fenrero.fenrero.data.repository.IRemoteConfigRepository;
import com.fenrero.fenrero.features.base.darelist.domain.DareInteractor;
import com.fenrero.fenrero.features.openchallenges.presentation.OpenChallengesSinglePresenter;
import com.fenrero.fenrero.rx.IRxSchedulers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies OpenChallengesSinglePresenter through FenreroModule. The factory caches nothing, so
 * the module method runs on every get().
 */
public final class FenreroModule_ProvideOpenChallengesSinglePresenterFactory implements Factory<OpenChallengesSinglePresenter> {
    /**
     * Holds provideOpenChallengesSinglePresenter; this field is read on every get() and is never
     * replaced, being final.
     */
    private final FenreroModule module;
    private final Provider<DareInteractor> interactorProvider;
    private final Provider<IRxSchedulers> rxSchedulersProvider;
    private final Provider<AnalyticsManager> analyticsManagerProvider;
    private final Provider<IRemoteConfigRepository> remoteConfigRepositoryProvider;

    /**
     * Does not touch the providers, so a dependency that is costly or not yet available is not
     * built until a presenter is actually requested.
     */
    public FenreroModule_ProvideOpenChallengesSinglePresenterFactory(FenreroModule module, Provider<DareInteractor> interactorProvider, Provider<IRxSchedulers> rxSchedulersProvider, Provider<AnalyticsManager> analyticsManagerProvider, Provider<IRemoteConfigRepository> remoteConfigRepositoryProvider) {
        this.module = module;
        this.interactorProvider = interactorProvider;
        this.rxSchedulersProvider = rxSchedulersProvider;
        this.analyticsManagerProvider = analyticsManagerProvider;
        this.remoteConfigRepositoryProvider = remoteConfigRepositoryProvider;
    }

    @Override
    public OpenChallengesSinglePresenter get() {
        // Providers are resolved left to right, interactor first; if the module hands back null,
        // checkNotNull raises a NullPointerException with the fixed message instead of returning
        // it.
        return Preconditions.checkNotNull(
                module.provideOpenChallengesSinglePresenter(interactorProvider.get(), rxSchedulersProvider.get(), analyticsManagerProvider.get(), remoteConfigRepositoryProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Returns a new instance typed as Factory; it adds no checks beyond what the constructor does,
     * which is none.
     */
    public static Factory<OpenChallengesSinglePresenter> create(FenreroModule module, Provider<DareInteractor> interactorProvider, Provider<IRxSchedulers> rxSchedulersProvider, Provider<AnalyticsManager> analyticsManagerProvider, Provider<IRemoteConfigRepository> remoteConfigRepositoryProvider) {
        return new FenreroModule_ProvideOpenChallengesSinglePresenterFactory(module, interactorProvider, rxSchedulersProvider, analyticsManagerProvider, remoteConfigRepositoryProvider);
    }
}
