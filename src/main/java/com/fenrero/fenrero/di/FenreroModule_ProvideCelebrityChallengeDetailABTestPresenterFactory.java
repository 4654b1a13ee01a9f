/*
 * Produces the CelebrityChallengeDetailPresenter binding from four dependencies: a DareInteractor,
 * an IRxSchedulers, an AnalyticsManager and an IFeedHintsToShowRepository. The bound type is
 * CelebrityChallengeDetailPresenter while the module method called is
 * provideCelebrityChallengeDetailABTestPresenter, so whatever that method returns is what
 * injectors of this type receive. Each dependency is held as a Provider and resolved only when get
 * runs.
 */
package com.fenrero.fenrero.di;

import com.fenrero.fenrero.analytics.AnalyticsManager;
import com.fenrero.fenrero.data.repository.IFeedHintsToShowRepository;
import com.fenrero.fenrero.features.base.darelist.domain.DareInteractor;
import com.fenrero.fenrero.features.celebrities.presentation.presenter.CelebrityChallengeDetailPresenter;
import com.fenrero.fenrero.rx.IRxSchedulers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FenreroModule_ProvideCelebrityChallengeDetailABTestPresenterFactory implements Factory<CelebrityChallengeDetailPresenter> {
  private final FenreroModule module;

  private final Provider<DareInteractor> interactorProvider;

  private final Provider<IRxSchedulers> rxSchedulersProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<IFeedHintsToShowRepository> feedHintsToShowRepositoryProvider;

  public FenreroModule_ProvideCelebrityChallengeDetailABTestPresenterFactory(
      FenreroModule module, Provider<DareInteractor> interactorProvider,
      Provider<IRxSchedulers> rxSchedulersProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<IFeedHintsToShowRepository> feedHintsToShowRepositoryProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
    this.rxSchedulersProvider = rxSchedulersProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.feedHintsToShowRepositoryProvider = feedHintsToShowRepositoryProvider;
  }

  /**
   * Arguments resolve left to right: interactor, schedulers, analytics, feed hints, and the module
   * is called only after all four succeed. For example, if the feed-hints provider throws, the
   * first three values were already fetched but no presenter is built. A null presenter raises
   * NullPointerException with the message below.
   */
  @Override
  public CelebrityChallengeDetailPresenter get() {
    return Preconditions.checkNotNull(module.provideCelebrityChallengeDetailABTestPresenter(interactorProvider.get(), rxSchedulersProvider.get(), analyticsManagerProvider.get(), feedHintsToShowRepositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CelebrityChallengeDetailPresenter> create(FenreroModule module,
      Provider<DareInteractor> interactorProvider,
      Provider<IRxSchedulers> rxSchedulersProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<IFeedHintsToShowRepository> feedHintsToShowRepositoryProvider) {
    return new FenreroModule_ProvideCelebrityChallengeDetailABTestPresenterFactory(module, interactorProvider, rxSchedulersProvider, analyticsManagerProvider, feedHintsToShowRepositoryProvider);
  }
}
