/*
 * Supplies a DareDetailPresenter by resolving a dare interactor, Rx schedulers, the remote config
 * repository and an analytics manager, and passing them to the module's provider method. The
 * providers are stored at construction and queried only inside get(). A null presenter is
 * rejected.
 */
package com.fenrero.fenrero.di;

import com.fenrero.fenrero.analytics.AnalyticsManager;
import com.fenrero.fenrero.data.repository.IRemoteConfigRepository;
import com.fenrero.fenrero.features.base.darelist.domain.DareInteractor;
import com.fenrero.fenrero.features.base.darelist.presentation.DareDetailPresenter;
import com.fenrero.fenrero.rx.IRxSchedulers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FenreroModule_ProvideDareDetailsPresenterFactory implements Factory<DareDetailPresenter> {
  private final FenreroModule module;

  private final Provider<DareInteractor> interactorProvider;

  private final Provider<IRxSchedulers> rxSchedulersProvider;

  /**
   * Comes before analytics both in the constructor and in the module call, unlike in the challenge
   * presenter factories above. Keep that order when editing any of the argument lists.
   */
  private final Provider<IRemoteConfigRepository> remoteConfigRepositoryProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public FenreroModule_ProvideDareDetailsPresenterFactory(FenreroModule module,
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
  public DareDetailPresenter get() {
    // Arguments resolve left to right: interactor, schedulers, remote config, then analytics. A
    // provider that throws stops the call before the module method runs, and a null result raises
    // a NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideDareDetailsPresenter(interactorProvider.get(), rxSchedulersProvider.get(), remoteConfigRepositoryProvider.get(), analyticsManagerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Equivalent to the constructor, typed as Factory.
   */
  public static Factory<DareDetailPresenter> create(FenreroModule module,
      Provider<DareInteractor> interactorProvider,
      Provider<IRxSchedulers> rxSchedulersProvider,
      Provider<IRemoteConfigRepository> remoteConfigRepositoryProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new FenreroModule_ProvideDareDetailsPresenterFactory(module, interactorProvider, rxSchedulersProvider, remoteConfigRepositoryProvider, analyticsManagerProvider);
  }
}
