/*
 * Produces a PasswordRestorePresenter by passing an InitialInteractor, IRxSchedulers and
 * AnalyticsManager to FenreroModule. The constructor keeps the providers without resolving them.
 * On each get() they are resolved in that order, the module builds the presenter and a null result
 * is turned into an exception.
 */
package com.fenrero.fenrero.di;

import com.fenrero.fenrero.analytics.AnalyticsManager;
import com.fenrero.fenrero.features.initial.presentation.domain.InitialInteractor;
import com.fenrero.fenrero.features.initial.presentation.presenter.PasswordRestorePresenter;
import com.fenrero.fenrero.rx.IRxSchedulers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies PasswordRestorePresenter through FenreroModule. Nothing is cached, so each get() calls
 * the module again.
 */
public final class FenreroModule_ProvidePasswordRestorePresenterFactory implements Factory<PasswordRestorePresenter> {
    /**
     * Source of providePasswordRestorePresenter; a null value here is only detected when get()
     * calls through it.
     */
    private final FenreroModule module;
    private final Provider<InitialInteractor> interactorProvider;
    private final Provider<IRxSchedulers> rxSchedulersProvider;
    private final Provider<AnalyticsManager> analyticsManagerProvider;

    /**
     * Assigns the four final fields and nothing else, so dependencies are fetched only when get()
     * runs.
     */
    public FenreroModule_ProvidePasswordRestorePresenterFactory(FenreroModule module, Provider<InitialInteractor> interactorProvider, Provider<IRxSchedulers> rxSchedulersProvider, Provider<AnalyticsManager> analyticsManagerProvider) {
        this.module = module;
        this.interactorProvider = interactorProvider;
        this.rxSchedulersProvider = rxSchedulersProvider;
        this.analyticsManagerProvider = analyticsManagerProvider;
    }

    @Override
    public PasswordRestorePresenter get() {
        // The providers are queried left to right, InitialInteractor first; checkNotNull throws a
        // NullPointerException with this message if the module returns null.
        return Preconditions.checkNotNull(
                module.providePasswordRestorePresenter(interactorProvider.get(), rxSchedulersProvider.get(), analyticsManagerProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Equivalent to the constructor, exposed as a static method returning the Factory type.
     */
    public static Factory<PasswordRestorePresenter> create(FenreroModule module, Provider<InitialInteractor> interactorProvider, Provider<IRxSchedulers> rxSchedulersProvider, Provider<AnalyticsManager> analyticsManagerProvider) {
        return new FenreroModule_ProvidePasswordRestorePresenterFactory(module, interactorProvider, rxSchedulersProvider, analyticsManagerProvider);
    }
}
