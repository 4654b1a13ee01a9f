/*
 * Produces a RateUsThirdPresenter from FenreroModule using a ProfileInteractor, IRxSchedulers and
 * AnalyticsManager. The providers are held unresolved until get(). Each call then queries them in
 * that order and refuses a null presenter.
 */
package com.fenrero.fenrero.di;

import com.fenrero.fenrero.analytics.AnalyticsManager;
import com.fenrero.fenrero.features.profile.domain.ProfileInteractor;
import com.fenrero.fenrero.features.rateus.presentation.RateUsThirdPresenter;
import com.fenrero.fenrero.rx.IRxSchedulers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies RateUsThirdPresenter through FenreroModule. Each get() runs the module method anew.
 */
public final class FenreroModule_ProvideRateUsThirdPresenterFactory implements Factory<RateUsThirdPresenter> {
    /**
     * Module whose provideRateUsThirdPresenter does the construction; it is used unchanged for
     * every get().
     */
    private final FenreroModule module;
    /**
     * Supplies the same ProfileInteractor type that OtherInformationPresenter receives in this
     * package.
     */
    private final Provider<ProfileInteractor> interactorProvider;
    private final Provider<IRxSchedulers> rxSchedulersProvider;
    private final Provider<AnalyticsManager> analyticsManagerProvider;

    /**
     * Records references without resolving them, so no ProfileInteractor is built at this point.
     */
    public FenreroModule_ProvideRateUsThirdPresenterFactory(FenreroModule module, Provider<ProfileInteractor> interactorProvider, Provider<IRxSchedulers> rxSchedulersProvider, Provider<AnalyticsManager> analyticsManagerProvider) {
        this.module = module;
        this.interactorProvider = interactorProvider;
        this.rxSchedulersProvider = rxSchedulersProvider;
        this.analyticsManagerProvider = analyticsManagerProvider;
    }

    @Override
    public RateUsThirdPresenter get() {
        // Arguments are resolved interactor, schedulers, analytics, left to right; a null result
        // makes checkNotNull throw a NullPointerException with the fixed message.
        return Preconditions.checkNotNull(
                module.provideRateUsThirdPresenter(interactorProvider.get(), rxSchedulersProvider.get(), analyticsManagerProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Returns a new factory exactly as the constructor would.
     */
    public static Factory<RateUsThirdPresenter> create(FenreroModule module, Provider<ProfileInteractor> interactorProvider, Provider<IRxSchedulers> rxSchedulersProvider, Provider<AnalyticsManager> analyticsManagerProvider) {
        return new FenreroModule_ProvideRateUsThirdPresenterFactory(module, interactorProvider, rxSchedulersProvider, analyticsManagerProvider);
    }
}
