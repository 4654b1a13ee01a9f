/*
 * Produces a CreatingChallengeOpponentPresenter from the same five dependency types, in the same
 * order, as the neighbouring CreatingChallengeMePresenter factory. The providers are captured
 * unresolved, so building this factory never touches the dependencies. Each get() call resolves
 * them and delegates to the module method, which decides whether a fresh presenter is built.
 */
package com.fenrero.fenrero.di;

import com.fenrero.fenrero.analytics.AnalyticsManager;
import com.fenrero.fenrero.data.repository.IRemoteConfigRepository;
import com.fenrero.fenrero.features.challenge.domain.CreatingChallengeInteractor;
import com.fenrero.fenrero.features.challenge.presentation.presenter.CreatingChallengeOpponentPresenter;
import com.fenrero.fenrero.rx.IRxSchedulers;
import com.fenrero.fenrero.toggle.IFenreroFeatureToggle;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FenreroModule_ProvideCreatingChallengeOpponentPresenterFactory implements Factory<CreatingChallengeOpponentPresenter> {
  private final FenreroModule module;

  private final Provider<CreatingChallengeInteractor> interactorProvider;

  private final Provider<IRxSchedulers> rxSchedulersProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<IFenreroFeatureToggle> featureToggleProvider;

  private final Provider<IRemoteConfigRepository> remoteConfigRepositoryProvider;

  /**
   * None of the providers is checked for null here. A null provider only fails when get()
   * dereferences it.
   */
  public FenreroModule_ProvideCreatingChallengeOpponentPresenterFactory(FenreroModule module,
      Provider<CreatingChallengeInteractor> interactorProvider,
      Provider<IRxSchedulers> rxSchedulersProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<IFenreroFeatureToggle> featureToggleProvider,
      Provider<IRemoteConfigRepository> remoteConfigRepositoryProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
    this.rxSchedulersProvider = rxSchedulersProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.featureToggleProvider = featureToggleProvider;
    this.remoteConfigRepositoryProvider = remoteConfigRepositoryProvider;
  }

  @Override
  public CreatingChallengeOpponentPresenter get() {
    // Providers are resolved in the order interactor, schedulers, analytics, toggle, then remote
    // config. A null returned by the module method becomes a NullPointerException with the message
    // below.
    return Preconditions.checkNotNull(
        module.provideCreatingChallengeOpponentPresenter(interactorProvider.get(), rxSchedulersProvider.get(), analyticsManagerProvider.get(), featureToggleProvider.get(), remoteConfigRepositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Same result as the constructor, returned through the Factory interface.
   */
  public static Factory<CreatingChallengeOpponentPresenter> create(FenreroModule module,
      Provider<CreatingChallengeInteractor> interactorProvider,
      Provider<IRxSchedulers> rxSchedulersProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<IFenreroFeatureToggle> featureToggleProvider,
      Provider<IRemoteConfigRepository> remoteConfigRepositoryProvider) {
    return new FenreroModule_ProvideCreatingChallengeOpponentPresenterFactory(module, interactorProvider, rxSchedulersProvider, analyticsManagerProvider, featureToggleProvider, remoteConfigRepositoryProvider);
  }
}
