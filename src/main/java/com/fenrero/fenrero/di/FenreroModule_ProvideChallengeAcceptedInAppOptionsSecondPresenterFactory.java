/*
 * Supplies a ChallengeAcceptedInAppOptionsSecondPresenter from a DareInteractor, an IRxSchedulers
 * and an AnalyticsManager, the same inputs as the in-app options presenter factory minus its
 * IRemoteConfigRepository. Each get resolves the three Providers, hands their values to the
 * module, then requires a non-null presenter.
 */
package com.fenrero.fenrero.di;

import com.fenrero.fenrero.analytics.AnalyticsManager;
import com.fenrero.fenrero.features.base.darelist.domain.DareInteractor;
import com.fenrero.fenrero.features.challenge.presentation.presenter.ChallengeAcceptedInAppOptionsSecondPresenter;
import com.fenrero.fenrero.rx.IRxSchedulers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FenreroModule_ProvideChallengeAcceptedInAppOptionsSecondPresenterFactory implements Factory<ChallengeAcceptedInAppOptionsSecondPresenter> {
  private final FenreroModule module;

  private final Provider<DareInteractor> interactorProvider;

  private final Provider<IRxSchedulers> rxSchedulersProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public FenreroModule_ProvideChallengeAcceptedInAppOptionsSecondPresenterFactory(
      FenreroModule module, Provider<DareInteractor> interactorProvider,
      Provider<IRxSchedulers> rxSchedulersProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
    this.rxSchedulersProvider = rxSchedulersProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  /**
   * Providers are called in argument order, interactor, schedulers, analytics, and each is queried
   * again on every get; if one throws, the remaining providers and the module are skipped. A null
   * from the module surfaces as NullPointerException with the message below.
   */
  @Override
  public ChallengeAcceptedInAppOptionsSecondPresenter get() {
    return Preconditions.checkNotNull(module.provideChallengeAcceptedInAppOptionsSecondPresenter(interactorProvider.get(), rxSchedulersProvider.get(), analyticsManagerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ChallengeAcceptedInAppOptionsSecondPresenter> create(
      FenreroModule module, Provider<DareInteractor> interactorProvider,
      Provider<IRxSchedulers> rxSchedulersProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new FenreroModule_ProvideChallengeAcceptedInAppOptionsSecondPresenterFactory(module, interactorProvider, rxSchedulersProvider, analyticsManagerProvider);
  }
}
