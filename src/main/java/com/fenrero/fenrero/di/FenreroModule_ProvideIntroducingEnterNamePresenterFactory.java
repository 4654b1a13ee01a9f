/*
 * Builds an IntroducingEnterNamePresenter from four dependencies: an InitialInteractor, an
 * IRxSchedulers, an IRemoteConfigRepository and an AnalyticsManager. The module and the four
 * providers are fixed at construction, and get() resolves all four again on every call before
 * passing them to provideIntroducingEnterNamePresenter. Here the remote config repository comes
 * before the analytics manager in the argument list, unlike the login factory, which ends with the
 * feature toggle.
 */
package com.fenrero.fenrero.di;

import com.fenrero.fenrero.analytics.AnalyticsManager;
import com.fenrero.fenrero.data.repository.IRemoteConfigRepository;
import com.fenrero.fenrero.features.initial.presentation.domain.InitialInteractor;
import com.fenrero.fenrero.features.initial.presentation.presenter.IntroducingEnterNamePresenter;
import com.fenrero.fenrero.rx.IRxSchedulers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FenreroModule_ProvideIntroducingEnterNamePresenterFactory implements Factory<IntroducingEnterNamePresenter> {
  private final FenreroModule module;

  private final Provider<InitialInteractor> interactorProvider;

  private final Provider<IRxSchedulers> rxSchedulersProvider;

  private final Provider<IRemoteConfigRepository> remoteConfigRepositoryProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public FenreroModule_ProvideIntroducingEnterNamePresenterFactory(FenreroModule module,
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

  @Override
  public IntroducingEnterNamePresenter get() {
    // Providers are asked left to right, from interactor to analytics. A throw from the remote
    // config provider, for example, leaves the analytics provider and the module method uncalled.
    // A null presenter becomes a NullPointerException with the message below.
    return Preconditions.checkNotNull(module.provideIntroducingEnterNamePresenter(interactorProvider.get(), rxSchedulersProvider.get(), remoteConfigRepositoryProvider.get(), analyticsManagerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IntroducingEnterNamePresenter> create(FenreroModule module,
      Provider<InitialInteractor> interactorProvider,
      Provider<IRxSchedulers> rxSchedulersProvider,
      Provider<IRemoteConfigRepository> remoteConfigRepositoryProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    // Keeps the constructor's argument order, which is the order the module method expects.
    return new FenreroModule_ProvideIntroducingEnterNamePresenterFactory(module, interactorProvider, rxSchedulersProvider, remoteConfigRepositoryProvider, analyticsManagerProvider);
  }
}
