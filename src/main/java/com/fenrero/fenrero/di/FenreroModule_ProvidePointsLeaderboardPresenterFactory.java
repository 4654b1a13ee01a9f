/*
 * Supplies a PointsLeaderboardInfoPresenter built by FenreroModule from a
 * PointsLeaderboardInteractor, IRxSchedulers and AnalyticsManager. The providers are only stored
 * at construction. Each get() fetches all three in order, calls the module and null-checks what it
 * returns.
 */
package com.fenrero.fenrero.di;

import com.fenrero.fenrero.analytics.AnalyticsManager;
import com.fenrero.fenrero.features.info.PointsLeaderboardInfoPresenter;
import com.fenrero.fenrero.features.info.PointsLeaderboardInteractor;
import com.fenrero.fenrero.rx.IRxSchedulers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies PointsLeaderboardInfoPresenter through FenreroModule. No instance is kept between
 * get() calls.
 */
public final class FenreroModule_ProvidePointsLeaderboardPresenterFactory implements Factory<PointsLeaderboardInfoPresenter> {
    /**
     * Holds providePointsLeaderboardPresenter; being final, the same module serves all get()
     * calls.
     */
    private final FenreroModule module;
    /**
     * Provider of the interactor handed to the presenter; whether repeated get() calls yield the
     * same interactor depends on how this provider was built, not on this class.
     */
    private final Provider<PointsLeaderboardInteractor> interactorProvider;
    private final Provider<IRxSchedulers> rxSchedulersProvider;
    private final Provider<AnalyticsManager> analyticsManagerProvider;

    /**
     * Records the collaborators only; no dependency is created until a presenter is requested.
     */
    public FenreroModule_ProvidePointsLeaderboardPresenterFactory(FenreroModule module, Provider<PointsLeaderboardInteractor> interactorProvider, Provider<IRxSchedulers> rxSchedulersProvider, Provider<AnalyticsManager> analyticsManagerProvider) {
        this.module = module;
        this.interactorProvider = interactorProvider;
        this.rxSchedulersProvider = rxSchedulersProvider;
        this.analyticsManagerProvider = analyticsManagerProvider;
    }

    @Override
    public PointsLeaderboardInfoPresenter get() {
        // The interactor is resolved first, then schedulers, then analytics; checkNotNull turns a
        // null presenter into a NullPointerException with the given message.
        return Preconditions.checkNotNull(
                module.providePointsLeaderboardPresenter(interactorProvider.get(), rxSchedulersProvider.get(), analyticsManagerProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static shortcut that returns a freshly constructed factory.
     */
    public static Factory<PointsLeaderboardInfoPresenter> create(FenreroModule module, Provider<PointsLeaderboardInteractor> interactorProvider, Provider<IRxSchedulers> rxSchedulersProvider, Provider<AnalyticsManager> analyticsManagerProvider) {
        return new FenreroModule_ProvidePointsLeaderboardPresenterFactory(module, interactorProvider, rxSchedulersProvider, analyticsManagerProvider);
    }
}
