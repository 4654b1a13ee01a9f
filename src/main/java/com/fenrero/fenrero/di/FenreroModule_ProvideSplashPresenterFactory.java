/*
 * Supplies SplashPresenter through FenreroModule.provideSplashPresenter. It is the only factory
 * here that also draws on an IRemoteConfigRepository, alongside an InitialInteractor,
 * IRxSchedulers and AnalyticsManager. The constructor and create just record the module and the
 * four providers. On each get(), the providers are queried in the order interactor, schedulers,
 * remote config repository, analytics manager, which is the parameter order of the module method.
 * The module's result is then null-checked before being returned.
 */
package com.fenrero.fenrero.di;

import com.fenrero.fenrero.analytics.AnalyticsManager;
import com.fenrero.fenrero.data.repository.IRemoteConfigRepository;
import com.fenrero.fenrero.features.initial.presentation.domain.InitialInteractor;
import com.fenrero.fenrero.features.initial.presentation.presenter.SplashPresenter;
import com.fenrero.fenrero.rx.IRxSchedulers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FenreroModule_ProvideSplashPresenterFactory
    implements Factory<SplashPresenter> {
  private final FenreroModule module;

  private final Provider<InitialInteractor> interactorProvider;

  private final Provider<IRxSchedulers> rxSchedulersProvider;

  /**
   * Source of the remote configuration repository passed as the third argument to
   * provideSplashPresenter.
   */
  private final Provider<IRemoteConfigRepository> remoteConfigRepositoryProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public FenreroModule_ProvideSplashPresenterFactory(
      FenreroModule module,
      Provider<InitialInteractor> interactorProvider,
      Provider<IRxSchedulers> rxSchedulersProvider,
      Provider<IRemoteConfigRepository> remoteConfigRepositoryProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
    this.rxSchedulersProvider = rxSchedulersProvider;
    this.remoteConfigRepositoryProvider = remoteConfigRepositoryProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  /**
   * Every call re-resolves all four providers, so a provider that creates new objects yields a new
   * repository or interactor per presenter. A null presenter from the module throws
   * NullPointerException.
   */
  @Override
  public SplashPresenter get() {
    return Preconditions.checkNotNull(
        module.provideSplashPresenter(
            interactorProvider.get(),
            rxSchedulersProvider.get(),
            remoteConfigRepositoryProvider.get(),
            analyticsManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Convenience wrapper around the constructor that returns the Factory interface.
   */
  public static Factory<SplashPresenter> create(
      FenreroModule module,
      Provider<InitialInteractor> interactorProvider,
      Provider<IRxSchedulers> rxSchedulersProvider,
      Provider<IRemoteConfigRepository> remoteConfigRepositoryProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new FenreroModule_ProvideSplashPresenterFactory(
        module,
        interactorProvider,
        rxSchedulersProvider,
        remoteConfigRepositoryProvider,
        analyticsManagerProvider);
  }
}
