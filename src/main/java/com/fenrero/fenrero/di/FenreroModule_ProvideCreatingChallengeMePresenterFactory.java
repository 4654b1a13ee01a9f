/*
 * Assembles a CreatingChallengeMePresenter from five dependencies: the challenge-creating
 * interactor, Rx schedulers, analytics, a feature toggle and the remote config repository. The
 * constructor only stores the providers. get() resolves all five in that order and passes them by
 * position to the module method, then refuses a null presenter. Because arguments are positional,
 * the fields, constructor parameters and module method parameters must stay aligned whenever a
 * dependency is added or removed.
 */
package com.fenrero.fenrero.di;

import com.fenrero.fenrero.analytics.AnalyticsManager;
import com.fenrero.fenrero.data.repository.IRemoteConfigRepository;
import com.fenrero.fenrero.features.challenge.domain.CreatingChallengeInteractor;
import com.fenrero.fenrero.features.challenge.presentation.presenter.CreatingChallengeMePresenter;
import com.fenrero.fenrero.rx.IRxSchedulers;
import com.fenrero.fenrero.toggle.IFenreroFeatureToggle;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FenreroModule_ProvideCreatingChallengeMePresenterFactory implements Factory<CreatingChallengeMePresenter> {
  private final FenreroModule module;

  private final Provider<CreatingChallengeInteractor> interactorProvider;

  private final Provider<IRxSchedulers> rxSchedulersProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<IFenreroFeatureToggle> featureToggleProvider;

  private final Provider<IRemoteConfigRepository> remoteConfigRepositoryProvider;

  public FenreroModule_ProvideCreatingChallengeMePresenterFactory(FenreroModule module,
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
  public CreatingChallengeMePresenter get() {
    // An exception from any provider propagates before the module method runs. A null from the
    // module method becomes a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        module.provideCreatingChallengeMePresenter(interactorProvider.get(), rxSchedulersProvider.get(), analyticsManagerProvider.get(), featureToggleProvider.get(), remoteConfigRepositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point that returns the same object the constructor builds, exposed as the Factory
   * interface.
   */
  public static Factory<CreatingChallengeMePresenter> create(FenreroModule module,
      Provider<CreatingChallengeInteractor> interactorProvider,
      Provider<IRxSchedulers> rxSchedulersProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<IFenreroFeatureToggle> featureToggleProvider,
      Provider<IRemoteConfigRepository> remoteConfigRepositoryProvider) {
    return new FenreroModule_ProvideCreatingChallengeMePresenterFactory(module, interactorProvider, rxSchedulersProvider, analyticsManagerProvider, featureToggleProvider, remoteConfigRepositoryProvider);
  }
}
