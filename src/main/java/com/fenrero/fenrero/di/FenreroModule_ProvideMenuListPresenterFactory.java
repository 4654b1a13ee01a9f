/*
 * Supplies a MenuListPresenter whose only dependency is the AnalyticsManager, calling
 * FenreroModule.provideMenuListPresenter anew on every get() and rejecting a null result.
 */
package com.fenrero.fenrero.di;

import com.fenrero.fenrero.analytics.AnalyticsManager;
import com.fenrero.fenrero.features.base.menulist.presentation.MenuListPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FenreroModule_ProvideMenuListPresenterFactory implements Factory<MenuListPresenter> {
  private final FenreroModule module;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public FenreroModule_ProvideMenuListPresenterFactory(
      FenreroModule module,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    this.module = module;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  @Override
  public MenuListPresenter get() {
    // The analytics provider is queried on each call. If the module returns null, checkNotNull
    // throws NullPointerException with this message instead of handing null to the injection site.
    return Preconditions.checkNotNull(
        module.provideMenuListPresenter(analyticsManagerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MenuListPresenter> create(FenreroModule module,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new FenreroModule_ProvideMenuListPresenterFactory(module, analyticsManagerProvider);
  }
}
