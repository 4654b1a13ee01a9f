/*
 * Creates a FeedPresenter from six dependencies, each held in its own Provider: a DareInteractor,
 * IRxSchedulers, AnalyticsManager, IFeedHintsToShowRepository, IRemoteConfigRepository and
 * IFenreroFeatureToggle. The module instance is fixed at construction. Each get() resolves every
 * provider again and forwards the results to provideFeedPresenter, so any reuse of instances
 * depends on the providers and the module, not on this class.
 */
package com.fenrero.fenrero.di;

import com.fenrero.fenrero.analytics.AnalyticsManager;
import com.fenrero.fenrero.data.repository.IFeedHintsToShowRepository;
import com.fenrero.fenrero.data.repository.IRemoteConfigRepository;
import com.fenrero.fenrero.features.base.darelist.domain.DareInteractor;
import com.fenrero.fenrero.features.feed.presentation.presenter.FeedPresenter;
import com.fenrero.fenrero.rx.IRxSchedulers;
import com.fenrero.fenrero.toggle.IFenreroFeatureToggle;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FenreroModule_ProvideFeedPresenterFactory implements Factory<FeedPresenter> {
  private final FenreroModule module;

  private final Provider<DareInteractor> interactorProvider;

  private final Provider<IRxSchedulers> rxSchedulersProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<IFeedHintsToShowRepository> feedHintsToShowRepositoryProvider;

  private final Provider<IRemoteConfigRepository> remoteConfigRepositoryProvider;

  private final Provider<IFenreroFeatureToggle> featureToggleProvider;

  public FenreroModule_ProvideFeedPresenterFactory(FenreroModule module,
      Provider<DareInteractor> interactorProvider,
      Provider<IRxSchedulers> rxSchedulersProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<IFeedHintsToShowRepository> feedHintsToShowRepositoryProvider,
      Provider<IRemoteConfigRepository> remoteConfigRepositoryProvider,
      Provider<IFenreroFeatureToggle> featureToggleProvider) {
    // Assignments only; this class never validates or replaces these references after
    // construction.
    this.module = module;
    this.interactorProvider = interactorProvider;
    this.rxSchedulersProvider = rxSchedulersProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.feedHintsToShowRepositoryProvider = feedHintsToShowRepositoryProvider;
    this.remoteConfigRepositoryProvider = remoteConfigRepositoryProvider;
    this.featureToggleProvider = featureToggleProvider;
  }

  @Override
  public FeedPresenter get() {
    // The argument list is evaluated left to right, so the six providers are queried in
    // declaration order. If, say, the remote config provider throws, the toggle provider and
    // provideFeedPresenter are never called. A null presenter is rejected with a
    // NullPointerException carrying the message below.
    return Preconditions.checkNotNull(module.provideFeedPresenter(interactorProvider.get(), rxSchedulersProvider.get(), analyticsManagerProvider.get(), feedHintsToShowRepositoryProvider.get(), remoteConfigRepositoryProvider.get(), featureToggleProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FeedPresenter> create(FenreroModule module,
      Provider<DareInteractor> interactorProvider,
      Provider<IRxSchedulers> rxSchedulersProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<IFeedHintsToShowRepository> feedHintsToShowRepositoryProvider,
      Provider<IRemoteConfigRepository> remoteConfigRepositoryProvider,
      Provider<IFenreroFeatureToggle> featureToggleProvider) {
    // Mirrors the constructor's parameter order, which matches the order the module method
    // receives them in.
    return new FenreroModule_ProvideFeedPresenterFactory(module, interactorProvider, rxSchedulersProvider, analyticsManagerProvider, feedHintsToShowRepositoryProvider, remoteConfigRepositoryProvider, featureToggleProvider);
  }
}
