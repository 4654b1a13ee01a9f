/*
 * Builds a DepositPaypalPresenter on demand for the dependency graph. It keeps the module and
 * three providers, and on each get() it pulls a DepositInteractor, an IRxSchedulers and an
 * AnalyticsManager, then passes them to the module's provideDepositPaypalPresenter. Nothing is
 * cached, so every get() runs the module method again.
 */
package com.fenrero.fenrero.di;

import com.fenrero.fenrero.analytics.AnalyticsManager;
import com.fenrero.fenrero.features.profile.domain.DepositInteractor;
import com.fenrero.fenrero.features.profile.presentation.presenter.DepositPaypalPresenter;
import com.fenrero.fenrero.rx.IRxSchedulers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FenreroModule_ProvideDepositPaypalPresenterFactory implements Factory<DepositPaypalPresenter> {
  private final FenreroModule module;

  private final Provider<DepositInteractor> interactorProvider;

  private final Provider<IRxSchedulers> rxSchedulersProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public FenreroModule_ProvideDepositPaypalPresenterFactory(FenreroModule module,
      Provider<DepositInteractor> interactorProvider,
      Provider<IRxSchedulers> rxSchedulersProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
    this.rxSchedulersProvider = rxSchedulersProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  @Override
  public DepositPaypalPresenter get() {
    // Java evaluates the arguments left to right, so the interactor, scheduler and analytics
    // providers are asked in that order. If one of them throws, the later providers and the module
    // method are not reached. A null presenter raises a NullPointerException with the message
    // below.
    return Preconditions.checkNotNull(module.provideDepositPaypalPresenter(interactorProvider.get(), rxSchedulersProvider.get(), analyticsManagerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static route to the constructor; no argument is checked, so a null module only fails once
   * get() dereferences it.
   */
  public static Factory<DepositPaypalPresenter> create(FenreroModule module,
      Provider<DepositInteractor> interactorProvider,
      Provider<IRxSchedulers> rxSchedulersProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new FenreroModule_ProvideDepositPaypalPresenterFactory(module, interactorProvider, rxSchedulersProvider, analyticsManagerProvider);
  }
}
