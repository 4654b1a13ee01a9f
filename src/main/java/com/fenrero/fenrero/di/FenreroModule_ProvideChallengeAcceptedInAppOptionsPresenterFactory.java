/*
 * Supplies a ChallengeAcceptedInAppOptionsPresenter by combining a DareInteractor, an
 * IRxSchedulers, an AnalyticsManager and an IRemoteConfigRepository through FenreroModule. The
 * factory owns only the module reference and the four Providers and stores no presenter, so the
 * module method runs once per get. Both the public constructor and create take the providers in
 * the same order as the module method's parameters.
 */
package com.fenrero.fenrero.di;

import com.fenrero.fenrero.analytics.AnalyticsManager;
import com.fenrero.fenrero.data.repository.IRemoteConfigRepository;
import com.fenrero.fenrero.features.base.darelist.domain.DareInteractor;
import com.fenrero.fenrero.features.challenge.presentation.presenter.ChallengeAcceptedInAppOptionsPresenter;
import com.fenrero.fenrero.rx.IRxSchedulers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FenreroModule_ProvideChallengeAcceptedInAppOptionsPresenterFactory implements Factory<ChallengeAcceptedInAppOptionsPresenter> {
  private final FenreroModule module;

  private final Provider<DareInteractor> interactorProvider;

  private final Provider<IRxSchedulers> rxSchedulersProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  /**
   * This provider is the one dependency that the ChallengeAcceptedInAppOptionsSecondPresenter
   * factory does not take.
   */
  private final Provider<IRemoteConfigRepository> remoteConfigRepositoryProvider;

  public FenreroModule_ProvideChallengeAcceptedInAppOptionsPresenterFactory(
      FenreroModule module, Provider<DareInteractor> interactorProvider,
      Provider<IRxSchedulers> rxSchedulersProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<IRemoteConfigRepository> remoteConfigRepositoryProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
    this.rxSchedulersProvider = rxSchedulersProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.remoteConfigRepositoryProvider = remoteConfigRepositoryProvider;
  }

  /**
   * The four providers are resolved left to right before the module call, so a throwing
   * remote-config provider stops the presenter from being built after the other three were already
   * queried; a null result throws NullPointerException.
   */
  @Override
  public ChallengeAcceptedInAppOptionsPresenter get() {
    return Preconditions.checkNotNull(module.provideChallengeAcceptedInAppOptionsPresenter(interactorProvider.get(), rxSchedulersProvider.get(), analyticsManagerProvider.get(), remoteConfigRepositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ChallengeAcceptedInAppOptionsPresenter> create(FenreroModule module,
      Provider<DareInteractor> interactorProvider,
      Provider<IRxSchedulers> rxSchedulersProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<IRemoteConfigRepository> remoteConfigRepositoryProvider) {
    return new FenreroModule_ProvideChallengeAcceptedInAppOptionsPresenterFactory(module, interactorProvider, rxSchedulersProvider, analyticsManagerProvider, remoteConfigRepositoryProvider);
  }
}
