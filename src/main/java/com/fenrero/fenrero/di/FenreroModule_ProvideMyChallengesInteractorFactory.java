/*
 * Supplies a MyChallengesInteractor built by FenreroModule.provideMyChallengesInteractor from a
 * DataRepository and an IUserPrefsRepository. Each get() reads both providers and checks the
 * result for null.
 */
package com.fenrero.fenrero.di;

import com.fenrero.fenrero.data.repository.DataRepository;
import com.fenrero.fenrero.data.repository.IUserPrefsRepository;
import com.fenrero.fenrero.features.mychallenges.presentation.domain.MyChallengesInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FenreroModule_ProvideMyChallengesInteractorFactory implements Factory<MyChallengesInteractor> {
  private final FenreroModule module;

  private final Provider<DataRepository> repositoryProvider;

  /**
   * Second argument to the module method, fetched after the data repository.
   */
  private final Provider<IUserPrefsRepository> userPrefsDbRepositoryProvider;

  public FenreroModule_ProvideMyChallengesInteractorFactory(
      FenreroModule module,
      Provider<DataRepository> repositoryProvider,
      Provider<IUserPrefsRepository> userPrefsDbRepositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.userPrefsDbRepositoryProvider = userPrefsDbRepositoryProvider;
  }

  @Override
  public MyChallengesInteractor get() {
    // Every call invokes the module again and nothing is cached here. A null result raises
    // NullPointerException with the message.
    return Preconditions.checkNotNull(
        module.provideMyChallengesInteractor(repositoryProvider.get(), userPrefsDbRepositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static equivalent of the constructor. The returned Factory can serve as the interactor
   * provider of the submenu presenter factory in this package.
   */
  public static Factory<MyChallengesInteractor> create(
      FenreroModule module,
      Provider<DataRepository> repositoryProvider,
      Provider<IUserPrefsRepository> userPrefsDbRepositoryProvider) {
    return new FenreroModule_ProvideMyChallengesInteractorFactory(module, repositoryProvider, userPrefsDbRepositoryProvider);
  }
}
