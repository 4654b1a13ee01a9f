/*
 * Builds an OpenChallengesPresenter by handing a DareInteractor, IRxSchedulers, AnalyticsManager
 * and IRemoteConfigRepository to FenreroModule. The four providers are held unresolved until get()
 * is called. At that point each is asked once per call, in parameter order, and the module's
 * result is checked for null before it is returned.
 */
package com.fenrero.fenrero.di;

import com.fenrero.fenrero.analytics.AnalyticsManager;
import com.fenrero.fenrero.data.repository.IRemoteConfigRepository;
import com.fenrero.fenrero.features.base.darelist.domain.DareInteractor;
import com.fenrero.fenrero.features.openchallenges.presentation.OpenChallengesPresenter;
import com.fenrero.fenrero.rx.IRxSchedulers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies OpenChallengesPresenter through FenreroModule. No instance is held, so each get()
 * calls the module method afresh.
 */
public final class FenreroModule_ProvideOpenChallengesPresenterFactory implements Factory<OpenChallengesPresenter> {
    /**
     * Target of every get(); a null module is not caught here and only fails when get() first
     * dereferences it.
     */
    private final FenreroModule module;
    private final Provider<DareInteractor> interactorProvider;
    private final Provider<IRxSchedulers> rxSchedulersProvider;
    private final Provider<AnalyticsManager> analyticsManagerProvider;
    private final Provider<IRemoteConfigRepository> remoteConfigRepositoryProvider;

    /**
     * Plain assignment of the five collaborators with no validation and no calls to them, so
     * construction order among dependencies does not matter.
     */
    public FenreroModule_ProvideOpenChallengesPresenterFactory(FenreroModule module, Provider<DareInteractor> interactorProvider, Provider<IRxSchedulers> rxSchedulersProvider, Provider<AnalyticsManager> analyticsManagerProvider, Provider<IRemoteConfigRepository> remoteConfigRepositoryProvider) {
        this.module = module;
        this.interactorProvider = interactorProvider;
        this.rxSchedulersProvider = rxSchedulersProvider;
        this.analyticsManagerProvider = analyticsManagerProvider;
        this.remoteConfigRepositoryProvider = remoteConfigRepositoryProvider;
    }

    @Override
    public OpenChallengesPresenter get() {
        // Each provider's get() runs before the module method, left to right; a null return from
        // provideOpenChallengesPresenter becomes a NullPointerException carrying the message
        // below.
        return Preconditions.checkNotNull(
                module.provideOpenChallengesPresenter(interactorProvider.get(), rxSchedulersProvider.get(), analyticsManagerProvider.get(), remoteConfigRepositoryProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Convenience factory method equivalent to calling the constructor directly.
     */
    public static Factory<OpenChallengesPresenter> create(FenreroModule module, Provider<DareInteractor> interactorProvider, Provider<IRxSchedulers> rxSchedulersProvider, Provider<AnalyticsManager> analyticsManagerProvider, Provider<IRemoteConfigRepository> remoteConfigRepositoryProvider) {
        return new FenreroModule_ProvideOpenChallengesPresenterFactory(module, interactorProvider, rxSchedulersProvider, analyticsManagerProvider, remoteConfigRepositoryProvider);
    }
}
