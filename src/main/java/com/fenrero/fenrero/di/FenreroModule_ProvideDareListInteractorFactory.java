/*
 * Builds the DareInteractor type that the dare list, detail and social-select dialog presenter
 * factories consume. It combines the main data repository with repositories for user preferences,
 * viewed challenges, viewed selected-feed challenges and remote config. All five providers are
 * stored at construction and resolved on each get(), then passed by position to the module's
 * provider method. The fields, constructor parameters and module parameters therefore have to stay
 * in the same order.
 */
package com.fenrero.fenrero.di;

import com.fenrero.fenrero.data.repository.DataRepository;
import com.fenrero.fenrero.data.repository.IRemoteConfigRepository;
import com.fenrero.fenrero.data.repository.IUserPrefsRepository;
import com.fenrero.fenrero.data.repository.IViewedChallengesRepository;
import com.fenrero.fenrero.data.repository.IViewedSelectedFeedChallengesRepository;
import com.fenrero.fenrero.features.base.darelist.domain.DareInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FenreroModule_ProvideDareListInteractorFactory implements Factory<DareInteractor> {
  private final FenreroModule module;

  private final Provider<DataRepository> repositoryProvider;

  private final Provider<IUserPrefsRepository> userPrefsDbRepositoryProvider;

  private final Provider<IViewedChallengesRepository> viewedChallengesRepositoryProvider;

  private final Provider<IViewedSelectedFeedChallengesRepository> viewedSelectedFeedChallengesRepositoryProvider;

  private final Provider<IRemoteConfigRepository> remoteConfigRepositoryProvider;

  public FenreroModule_ProvideDareListInteractorFactory(FenreroModule module,
      Provider<DataRepository> repositoryProvider,
      Provider<IUserPrefsRepository> userPrefsDbRepositoryProvider,
      Provider<IViewedChallengesRepository> viewedChallengesRepositoryProvider,
      Provider<IViewedSelectedFeedChallengesRepository> viewedSelectedFeedChallengesRepositoryProvider,
      Provider<IRemoteConfigRepository> remoteConfigRepositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.userPrefsDbRepositoryProvider = userPrefsDbRepositoryProvider;
    this.viewedChallengesRepositoryProvider = viewedChallengesRepositoryProvider;
    this.viewedSelectedFeedChallengesRepositoryProvider = viewedSelectedFeedChallengesRepositoryProvider;
    this.remoteConfigRepositoryProvider = remoteConfigRepositoryProvider;
  }

  @Override
  public DareInteractor get() {
    // The five providers are queried left to right in the declared order, and an exception from
    // any of them ends the call before the module method runs. A null interactor raises a
    // NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideDareListInteractor(repositoryProvider.get(), userPrefsDbRepositoryProvider.get(), viewedChallengesRepositoryProvider.get(), viewedSelectedFeedChallengesRepositoryProvider.get(), remoteConfigRepositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static counterpart of the constructor. It takes the same six arguments in the same order and
   * returns the factory as the Factory interface.
   */
  public static Factory<DareInteractor> create(FenreroModule module,
      Provider<DataRepository> repositoryProvider,
      Provider<IUserPrefsRepository> userPrefsDbRepositoryProvider,
      Provider<IViewedChallengesRepository> viewedChallengesRepositoryProvider,
      Provider<IViewedSelectedFeedChallengesRepository> viewedSelectedFeedChallengesRepositoryProvider,
      Provider<IRemoteConfigRepository> remoteConfigRepositoryProvider) {
    return new FenreroModule_ProvideDareListInteractorFactory(module, repositoryProvider, userPrefsDbRepositoryProvider, viewedChallengesRepositoryProvider, viewedSelectedFeedChallengesRepositoryProvider, remoteConfigRepositoryProvider);
  }
}
