/*
 * Produces an InitialPresenter from a single AnalyticsManager, fetched from its provider and
 * passed to the module's provideInitialPresenter on each get().
 */
package com.fenrero.fenrero.di;

import com.fenrero.fenrero.analytics.AnalyticsManager;
import com.fenrero.fenrero.features.initial.presentation.presenter.InitialPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FenreroModule_ProvideInitialPresenterFactory implements Factory<InitialPresenter> {
  private final FenreroModule module;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public FenreroModule_ProvideInitialPresenterFactory(FenreroModule module,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    this.module = module;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  @Override
  public InitialPresenter get() {
    // Unlike most presenter factories in this package, it needs no interactor or scheduler
    // provider. A null result from the module is rejected with a NullPointerException.
    return Preconditions.checkNotNull(module.provideInitialPresenter(analyticsManagerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<InitialPresenter> create(FenreroModule module,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new FenreroModule_ProvideInitialPresenterFactory(module, analyticsManagerProvider);
  }
}
