/*
 * Builds a MainPresenter from FenreroModule.provideMainPresenter, pulling eight collaborators from
 * providers. The interactor arrives through its own provider, so a Factory<MainInteractor> such as
 * the one beside it can be plugged in, and its get() then runs inside this one's get(). The
 * factory holds only final references and keeps no result. Every get() therefore asks the module
 * for a new presenter and queries each provider again; any sharing of instances depends on how
 * those providers are scoped.
 */
package com.fenrero.fenrero.di;

import com.fenrero.fenrero.analytics.AnalyticsManager;
import com.fenrero.fenrero.data.repository.DataRepository;
import com.fenrero.fenrero.data.repository.IMyProfileHintsToShowRepository;
import com.fenrero.fenrero.data.repository.IRemoteConfigRepository;
import com.fenrero.fenrero.data.repository.IViewedChallengesRepository;
import com.fenrero.fenrero.features.main.presentation.domain.MainInteractor;
import com.fenrero.fenrero.features.main.presentation.presenter.MainPresenter;
import com.fenrero.fenrero.rx.IRxSchedulers;
import com.fenrero.fenrero.toggle.IFenreroFeatureToggle;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies MainPresenter from FenreroModule.provideMainPresenter, which takes eight dependencies,
 * one from each provider field.
 */
public final class FenreroModule_ProvideMainPresenterFactory implements Factory<MainPresenter> {
  private final FenreroModule module;

  private final Provider<DataRepository> repositoryProvider;

  /**
   * Supplies the MainInteractor. Its get() runs between the repository and scheduler lookups, so
   * any work it does happens during this factory's get().
   */
  private final Provider<MainInteractor> interactorProvider;

  private final Provider<IRxSchedulers> rxSchedulersProvider;

  private final Provider<IFenreroFeatureToggle> featureToggleProvider;

  private final Provider<IRemoteConfigRepository> remoteConfigRepositoryProvider;

  private final Provider<IMyProfileHintsToShowRepository> myProfileHintsToShowRepositoryProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<IViewedChallengesRepository> viewedChallengesRepositoryProvider;

  /**
   * No argument is checked here; a null provider only shows up as a NullPointerException when
   * get() calls it.
   */
  public FenreroModule_ProvideMainPresenterFactory(
      FenreroModule module,
      Provider<DataRepository> repositoryProvider,
      Provider<MainInteractor> interactorProvider,
      Provider<IRxSchedulers> rxSchedulersProvider,
      Provider<IFenreroFeatureToggle> featureToggleProvider,
      Provider<IRemoteConfigRepository> remoteConfigRepositoryProvider,
      Provider<IMyProfileHintsToShowRepository> myProfileHintsToShowRepositoryProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<IViewedChallengesRepository> viewedChallengesRepositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.interactorProvider = interactorProvider;
    this.rxSchedulersProvider = rxSchedulersProvider;
    this.featureToggleProvider = featureToggleProvider;
    this.remoteConfigRepositoryProvider = remoteConfigRepositoryProvider;
    this.myProfileHintsToShowRepositoryProvider = myProfileHintsToShowRepositoryProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.viewedChallengesRepositoryProvider = viewedChallengesRepositoryProvider;
  }

  @Override
  public MainPresenter get() {
    // Arguments are evaluated in declaration order, repository through viewed challenges, and must
    // match the parameter order of provideMainPresenter. Because all eight types differ, a
    // mismatch fails to compile rather than passing the wrong object. A null presenter from the
    // module is turned into a NullPointerException carrying the message.
    return Preconditions.checkNotNull(
        module.provideMainPresenter(repositoryProvider.get(), interactorProvider.get(), rxSchedulersProvider.get(), featureToggleProvider.get(), remoteConfigRepositoryProvider.get(), myProfileHintsToShowRepositoryProvider.get(), analyticsManagerProvider.get(), viewedChallengesRepositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Same as the constructor, exposed as a static that returns the Factory interface so the caller
   * does not depend on this concrete class.
   */
  public static Factory<MainPresenter> create(
      FenreroModule module,
      Provider<DataRepository> repositoryProvider,
      Provider<MainInteractor> interactorProvider,
      Provider<IRxSchedulers> rxSchedulersProvider,
      Provider<IFenreroFeatureToggle> featureToggleProvider,
      Provider<IRemoteConfigRepository> remoteConfigRepositoryProvider,
      Provider<IMyProfileHintsToShowRepository> myProfileHintsToShowRepositoryProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<IViewedChallengesRepository> viewedChallengesRepositoryProvider) {
    return new FenreroModule_ProvideMainPresenterFactory(module, repositoryProvider, interactorProvider, rxSchedulersProvider, featureToggleProvider, remoteConfigRepositoryProvider, myProfileHintsToShowRepositoryProvider, analyticsManagerProvider, viewedChallengesRepositoryProvider);
  }
}
