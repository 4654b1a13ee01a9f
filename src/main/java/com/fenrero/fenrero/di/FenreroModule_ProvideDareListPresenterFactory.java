/*
 * Supplies a DareListPresenter by resolving a dare interactor, Rx schedulers and an analytics
 * manager from providers and handing them to the module's provider method. The factory stores no
 * presenter, so every get() reaches the module method again.
 */
package com.fenrero.fenrero.di;

import com.fenrero.fenrero.analytics.AnalyticsManager;
import com.fenrero.fenrero.features.base.darelist.domain.DareInteractor;
import com.fenrero.fenrero.features.base.darelist.presentation.DareListPresenter;
import com.fenrero.fenrero.rx.IRxSchedulers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FenreroModule_ProvideDareListPresenterFactory implements Factory<DareListPresenter> {
  private final FenreroModule module;

  private final Provider<DareInteractor> interactorProvider;

  private final Provider<IRxSchedulers> rxSchedulersProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public FenreroModule_ProvideDareListPresenterFactory(FenreroModule module,
      Provider<DareInteractor> interactorProvider,
      Provider<IRxSchedulers> rxSchedulersProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
    this.rxSchedulersProvider = rxSchedulersProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  @Override
  public DareListPresenter get() {
    // Providers are queried in the order interactor, schedulers, analytics. A null result is
    // rejected with a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        module.provideDareListPresenter(interactorProvider.get(), rxSchedulersProvider.get(), analyticsManagerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Returns a new factory, the same as the constructor, typed as Factory.
   */
  public static Factory<DareListPresenter> create(FenreroModule module,
      Provider<DareInteractor> interactorProvider,
      Provider<IRxSchedulers> rxSchedulersProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new FenreroModule_ProvideDareListPresenterFactory(module, interactorProvider, rxSchedulersProvider, analyticsManagerProvider);
  }
}
