/*
 * Creates an OtherInformationPresenter from a ProfileInteractor, IRxSchedulers and
 * AnalyticsManager via FenreroModule. The three providers stay unresolved until get(). Each get()
 * call then fetches them in that order and null-checks the module's result.
 */
package com.fenrero.fenrero.di;

import com.fenrero.fenrero.analytics.AnalyticsManager;
import com.fenrero.fenrero.features.profile.domain.ProfileInteractor;
import com.fenrero.fenrero.features.profile.presentation.presenter.OtherInformationPresenter;
import com.fenrero.fenrero.rx.IRxSchedulers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies OtherInformationPresenter through FenreroModule, re-running the module method on every
 * get().
 */
public final class FenreroModule_ProvideOtherInformationPresenterFactory implements Factory<OtherInformationPresenter> {
    /**
     * Module supplying provideOtherInformationPresenter; final, so every get() uses the same
     * module object given at construction.
     */
    private final FenreroModule module;
    private final Provider<ProfileInteractor> interactorProvider;
    private final Provider<IRxSchedulers> rxSchedulersProvider;
    private final Provider<AnalyticsManager> analyticsManagerProvider;

    /**
     * Only records its arguments; no provider is invoked here, so nothing can fail at this point
     * even if a dependency would.
     */
    public FenreroModule_ProvideOtherInformationPresenterFactory(FenreroModule module, Provider<ProfileInteractor> interactorProvider, Provider<IRxSchedulers> rxSchedulersProvider, Provider<AnalyticsManager> analyticsManagerProvider) {
        this.module = module;
        this.interactorProvider = interactorProvider;
        this.rxSchedulersProvider = rxSchedulersProvider;
        this.analyticsManagerProvider = analyticsManagerProvider;
    }

    @Override
    public OtherInformationPresenter get() {
        // Arguments are obtained interactor, schedulers, analytics in that order before the module
        // runs; a null presenter triggers a NullPointerException with the message shown.
        return Preconditions.checkNotNull(
                module.provideOtherInformationPresenter(interactorProvider.get(), rxSchedulersProvider.get(), analyticsManagerProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static helper that forwards to the constructor unchanged.
     */
    public static Factory<OtherInformationPresenter> create(FenreroModule module, Provider<ProfileInteractor> interactorProvider, Provider<IRxSchedulers> rxSchedulersProvider, Provider<AnalyticsManager> analyticsManagerProvider) {
        return new FenreroModule_ProvideOtherInformationPresenterFactory(module, interactorProvider, rxSchedulersProvider, analyticsManagerProvider);
    }
}
