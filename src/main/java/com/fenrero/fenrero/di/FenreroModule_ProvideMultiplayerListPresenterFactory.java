/*
 * Supplies a MultiplayerListPresenter. get() pulls a DareInteractor, Rx schedulers and the
 * AnalyticsManager from the stored providers and passes them to
 * FenreroModule.provideMultiplayerListPresenter.
 */
package com.fenrero.fenrero.di;

import com.fenrero.fenrero.analytics.AnalyticsManager;
import com.fenrero.fenrero.features.base.darelist.domain.DareInteractor;
import com.fenrero.fenrero.features.base.darelist.presentation.MultiplayerListPresenter;
import com.fenrero.fenrero.rx.IRxSchedulers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FenreroModule_ProvideMultiplayerListPresenterFactory implements Factory<MultiplayerListPresenter> {
  /**
   * Receiver of provideMultiplayerListPresenter. It must be non-null by the time get() runs, since
   * it is dereferenced without a check.
   */
  private final FenreroModule module;

  private final Provider<DareInteractor> interactorProvider;

  private final Provider<IRxSchedulers> rxSchedulersProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public FenreroModule_ProvideMultiplayerListPresenterFactory(
      FenreroModule module,
      Provider<DareInteractor> interactorProvider,
      Provider<IRxSchedulers> rxSchedulersProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
    this.rxSchedulersProvider = rxSchedulersProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  @Override
  public MultiplayerListPresenter get() {
    // No instance is kept between calls, so two get() calls make two module calls. A null result
    // throws NullPointerException instead of being returned.
    return Preconditions.checkNotNull(
        module.provideMultiplayerListPresenter(interactorProvider.get(), rxSchedulersProvider.get(), analyticsManagerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Returns the factory typed as Factory, which is itself a Provider and can be passed wherever a
   * Provider<MultiplayerListPresenter> is needed.
   */
  public static Factory<MultiplayerListPresenter> create(
      FenreroModule module,
      Provider<DareInteractor> interactorProvider,
      Provider<IRxSchedulers> rxSchedulersProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new FenreroModule_ProvideMultiplayerListPresenterFactory(module, interactorProvider, rxSchedulersProvider, analyticsManagerProvider);
  }
}
