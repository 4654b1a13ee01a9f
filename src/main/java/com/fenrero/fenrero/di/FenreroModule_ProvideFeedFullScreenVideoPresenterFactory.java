/*
 * Produces a FeedFullVideoScreenPresenter from six dependencies: a DareInteractor, IRxSchedulers,
 * AnalyticsManager, IFeedHintsToShowRepository, IRemoteConfigRepository and IFenreroFeatureToggle.
 * Each comes from its own stored provider. The module and the providers are fixed at construction,
 * and get() resolves all six afresh on every call before handing them to
 * provideFeedFullScreenVideoPresenter. It takes the same six dependency types, in the same order,
 * as the feed presenter factory in this package, but calls a different module method.
 */
package com.fenrero.fenrero.di;

import com.fenrero.fenrero.analytics.AnalyticsManager;
import com.fenrero.fenrero.data.repository.IFeedHintsToShowRepository;
import com.fenrero.fenrero.data.repository.IRemoteConfigRepository;
import com.fenrero.fenrero.features.base.darelist.domain.DareInteractor;
import com.fenrero.fenrero.features.feed.presentation.presenter.FeedFullVideoScreenPresenter;
import com.fenrero.fenrero.rx.IRxSchedulers;
import com.fenrero.fenrero.toggle.IFenreroFeatureToggle;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FenreroModule_ProvideFeedFullScreenVideoPresenterFactory implements Factory<FeedFullVideoScreenPresenter> {
  private final FenreroModule module;

  private final Provider<DareInteractor> interactorProvider;

  private final Provider<IRxSchedulers> rxSchedulersProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<IFeedHintsToShowRepository> feedHintsToShowRepositoryProvider;

  private final Provider<IRemoteConfigRepository> remoteConfigRepositoryProvider;

  private final Provider<IFenreroFeatureToggle> featureToggleProvider;

  /**
   * Stores the references as given and does no null checks, so a null module or provider surfaces
   * only when get() runs.
   */
  public FenreroModule_ProvideFeedFullScreenVideoPresenterFactory(FenreroModule module,
      Provider<DareInteractor> interactorProvider,
      Provider<IRxSchedulers> rxSchedulersProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<IFeedHintsToShowRepository> feedHintsToShowRepositoryProvider,
      Provider<IRemoteConfigRepository> remoteConfigRepositoryProvider,
      Provider<IFenreroFeatureToggle> featureToggleProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
    this.rxSchedulersProvider = rxSchedulersProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.feedHintsToShowRepositoryProvider = feedHintsToShowRepositoryProvider;
    this.remoteConfigRepositoryProvider = remoteConfigRepositoryProvider;
    this.featureToggleProvider = featureToggleProvider;
  }

  @Override
  public FeedFullVideoScreenPresenter get() {
    // The providers are asked one after another in parameter order, from interactor through
    // feature toggle. For example, a failure in the hints repository provider means the remote
    // config and toggle providers are never asked. Any null return from the module ends in a
    // NullPointerException with the message shown.
    return Preconditions.checkNotNull(module.provideFeedFullScreenVideoPresenter(interactorProvider.get(), rxSchedulersProvider.get(), analyticsManagerProvider.get(), feedHintsToShowRepositoryProvider.get(), remoteConfigRepositoryProvider.get(), featureToggleProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FeedFullVideoScreenPresenter> create(FenreroModule module,
      Provider<DareInteractor> interactorProvider,
      Provider<IRxSchedulers> rxSchedulersProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<IFeedHintsToShowRepository> feedHintsToShowRepositoryProvider,
      Provider<IRemoteConfigRepository> remoteConfigRepositoryProvider,
      Provider<IFenreroFeatureToggle> featureToggleProvider) {
    // Same parameter order as the constructor. Swapping two providers of the same declared type
    // here would still compile, so the order must match the module method.
    return new FenreroModule_ProvideFeedFullScreenVideoPresenterFactory(module, interactorProvider, rxSchedulersProvider, analyticsManagerProvider, feedHintsToShowRepositoryProvider, remoteConfigRepositoryProvider, featureToggleProvider);
  }
}
