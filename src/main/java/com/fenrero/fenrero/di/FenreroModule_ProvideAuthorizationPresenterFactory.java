/*
 * Assembles an AuthorizationPresenter from an InitialInteractor, an IRxSchedulers and an
 * AnalyticsManager, each taken from its own Provider only when get is called. The three values go
 * to the module's provideAuthorizationPresenter, whose result must not be null.
 */
package com.fenrero.fenrero.di;

import com.fenrero.fenrero.analytics.AnalyticsManager;
import com.fenrero.fenrero.features.initial.presentation.domain.InitialInteractor;
import com.fenrero.fenrero.features.initial.presentation.presenter.AuthorizationPresenter;
import com.fenrero.fenrero.rx.IRxSchedulers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FenreroModule_ProvideAuthorizationPresenterFactory implements Factory<AuthorizationPresenter> {
  private final FenreroModule module;

  private final Provider<InitialInteractor> interactorProvider;

  private final Provider<IRxSchedulers> rxSchedulersProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public FenreroModule_ProvideAuthorizationPresenterFactory(FenreroModule module,
      Provider<InitialInteractor> interactorProvider,
      Provider<IRxSchedulers> rxSchedulersProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
    this.rxSchedulersProvider = rxSchedulersProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  /**
   * Java evaluates the arguments left to right, so the providers are called interactor,
   * schedulers, analytics; if the schedulers provider throws, the analytics provider and the
   * module are never reached. No presenter is kept here, so two get calls make two module calls.
   */
  @Override
  public AuthorizationPresenter get() {
    return Preconditions.checkNotNull(module.provideAuthorizationPresenter(interactorProvider.get(), rxSchedulersProvider.get(), analyticsManagerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AuthorizationPresenter> create(FenreroModule module,
      Provider<InitialInteractor> interactorProvider,
      Provider<IRxSchedulers> rxSchedulersProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new FenreroModule_ProvideAuthorizationPresenterFactory(module, interactorProvider, rxSchedulersProvider, analyticsManagerProvider);
  }
}
