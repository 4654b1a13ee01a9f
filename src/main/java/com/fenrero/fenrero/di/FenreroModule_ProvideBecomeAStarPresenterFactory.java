/*
 * Creates a BecomeAStarPresenter from a ProfileInteractor and an AnalyticsManager, both resolved
 * through Providers rather than passed in as ready objects. Holding Providers means the
 * dependencies are looked up at each get, not when the factory is built.
 */
package com.fenrero.fenrero.di;

import com.fenrero.fenrero.analytics.AnalyticsManager;
import com.fenrero.fenrero.features.profile.domain.ProfileInteractor;
import com.fenrero.fenrero.features.profile.presentation.presenter.BecomeAStarPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FenreroModule_ProvideBecomeAStarPresenterFactory implements Factory<BecomeAStarPresenter> {
  private final FenreroModule module;

  private final Provider<ProfileInteractor> interactorProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public FenreroModule_ProvideBecomeAStarPresenterFactory(FenreroModule module,
      Provider<ProfileInteractor> interactorProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  /**
   * Calls run interactorProvider, then analyticsManagerProvider, then the module; a failure in
   * either provider stops before any presenter is made, and a null presenter is turned into
   * NullPointerException.
   */
  @Override
  public BecomeAStarPresenter get() {
    return Preconditions.checkNotNull(module.provideBecomeAStarPresenter(interactorProvider.get(), analyticsManagerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BecomeAStarPresenter> create(FenreroModule module,
      Provider<ProfileInteractor> interactorProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new FenreroModule_ProvideBecomeAStarPresenterFactory(module, interactorProvider, analyticsManagerProvider);
  }
}
