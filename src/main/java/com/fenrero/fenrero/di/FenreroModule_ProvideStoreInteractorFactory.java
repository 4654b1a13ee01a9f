/*
 * Builds a StoreInteractor via FenreroModule.provideStoreInteractor from a DataRepository and an
 * IUserPrefsRepository. The second provider can be the user prefs database repository factory in
 * this package. get() fetches the data repository first, then the prefs repository, and rejects a
 * null interactor with NullPointerException. The result feeds the store gold presenter factory's
 * interactor provider.
 */
package com.fenrero.fenrero.di;

import com.fenrero.fenrero.data.repository.DataRepository;
import com.fenrero.fenrero.data.repository.IUserPrefsRepository;
import com.fenrero.fenrero.features.store.domain.StoreInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FenreroModule_ProvideStoreInteractorFactory
    implements Factory<StoreInteractor> {
  private final FenreroModule module;

  private final Provider<com.fenrero.fenrero.data.repository.DataRepository> repositoryProvider;

  /**
   * Provides the preferences repository used as the second argument to provideStoreInteractor.
   */
  private final Provider<IUserPrefsRepository> userPrefsDbRepositoryProvider;

  public FenreroModule_ProvideStoreInteractorFactory(
      FenreroModule module,
      Provider<DataRepository> repositoryProvider,
      Provider<IUserPrefsRepository> userPrefsDbRepositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.userPrefsDbRepositoryProvider = userPrefsDbRepositoryProvider;
  }

  /**
   * Nothing is cached here, so each call can trigger a database-backed repository lookup through
   * userPrefsDbRepositoryProvider.
   */
  @Override
  public StoreInteractor get() {
    return Preconditions.checkNotNull(
        module.provideStoreInteractor(repositoryProvider.get(), userPrefsDbRepositoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<StoreInteractor> create(
      FenreroModule module,
      Provider<DataRepository> repositoryProvider,
      Provider<IUserPrefsRepository> userPrefsDbRepositoryProvider) {
    return new FenreroModule_ProvideStoreInteractorFactory(
        module, repositoryProvider, userPrefsDbRepositoryProvider);
  }
}
