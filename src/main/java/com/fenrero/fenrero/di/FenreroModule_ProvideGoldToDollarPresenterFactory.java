/*
 * Yields a GoldToDollarConvertPresenter by resolving a ProfileInteractor, an IRxSchedulers and an
 * AnalyticsManager from stored providers on each get(). It hands these to the module's
 * provideGoldToDollarPresenter. The module and providers are set once in the constructor and never
 * change.
 */
package com.fenrero.fenrero.di;

import com.fenrero.fenrero.analytics.AnalyticsManager;
import com.fenrero.fenrero.features.profile.domain.ProfileInteractor;
import com.fenrero.fenrero.features.profile.presentation.presenter.GoldToDollarConvertPresenter;
import com.fenrero.fenrero.rx.IRxSchedulers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FenreroModule_ProvideGoldToDollarPresenterFactory implements Factory<GoldToDollarConvertPresenter> {
  private final FenreroModule module;

  private final Provider<ProfileInteractor> interactorProvider;

  private final Provider<IRxSchedulers> rxSchedulersProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public FenreroModule_ProvideGoldToDollarPresenterFactory(FenreroModule module,
      Provider<ProfileInteractor> interactorProvider,
      Provider<IRxSchedulers> rxSchedulersProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
    this.rxSchedulersProvider = rxSchedulersProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  @Override
  public GoldToDollarConvertPresenter get() {
    // Providers are queried in order: interactor, then schedulers, then analytics. An exception
    // from any one of them stops the rest. A null presenter from the module is reported as a
    // NullPointerException.
    return Preconditions.checkNotNull(module.provideGoldToDollarPresenter(interactorProvider.get(), rxSchedulersProvider.get(), analyticsManagerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<GoldToDollarConvertPresenter> create(FenreroModule module,
      Provider<ProfileInteractor> interactorProvider,
      Provider<IRxSchedulers> rxSchedulersProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    // Static alternative to the constructor; it performs no checks of its own.
    return new FenreroModule_ProvideGoldToDollarPresenterFactory(module, interactorProvider, rxSchedulersProvider, analyticsManagerProvider);
  }
}
