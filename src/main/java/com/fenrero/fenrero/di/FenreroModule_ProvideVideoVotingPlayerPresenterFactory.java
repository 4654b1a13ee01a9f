/*
 * Builds a VideoVotingPlayerPresenter on demand by handing four dependencies to
 * FenreroModule.provideVideoVotingPlayerPresenter. The constructor only stores the module and
 * providers, so nothing is resolved until get() runs. get() then pulls the dare interactor, Rx
 * schedulers, remote config repository and analytics manager from their providers in that order
 * and passes them straight through. A null result from the module becomes an exception rather than
 * being returned.
 */
package com.fenrero.fenrero.di;

import com.fenrero.fenrero.analytics.AnalyticsManager;
import com.fenrero.fenrero.data.repository.IRemoteConfigRepository;
import com.fenrero.fenrero.features.base.darelist.domain.DareInteractor;
import com.fenrero.fenrero.features.videoplayer.VideoVotingPlayerPresenter;
import com.fenrero.fenrero.rx.IRxSchedulers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FenreroModule_ProvideVideoVotingPlayerPresenterFactory implements Factory<VideoVotingPlayerPresenter> {
  private final FenreroModule module;

  private final Provider<DareInteractor> interactorProvider;

  private final Provider<IRxSchedulers> rxSchedulersProvider;

  private final Provider<IRemoteConfigRepository> remoteConfigRepositoryProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public FenreroModule_ProvideVideoVotingPlayerPresenterFactory(FenreroModule module,
      Provider<DareInteractor> interactorProvider,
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
  public VideoVotingPlayerPresenter get() {
    return Preconditions.checkNotNull(
        module.provideVideoVotingPlayerPresenter(interactorProvider.get(), rxSchedulersProvider.get(), remoteConfigRepositoryProvider.get(), analyticsManagerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point equivalent to the constructor, typed as Factory so callers depend only on
   * the interface.
   */
  public static Factory<VideoVotingPlayerPresenter> create(FenreroModule module,
      Provider<DareInteractor> interactorProvider,
      Provider<IRxSchedulers> rxSchedulersProvider,
      Provider<IRemoteConfigRepository> remoteConfigRepositoryProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new FenreroModule_ProvideVideoVotingPlayerPresenterFactory(module, interactorProvider, rxSchedulersProvider, remoteConfigRepositoryProvider, analyticsManagerProvider);
  }
}
