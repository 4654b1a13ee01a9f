/*
 * Each get() asks dbProvider for the database, passes it to the module method and throws
 * NullPointerException if the module returns null. The repository it yields fits the
 * Provider<IUserPrefsRepository> taken by the store interactor factory in this package.
 */
package com.fenrero.fenrero.di;

import com.fenrero.fenrero.data.repository.IUserPrefsRepository;
import com.fenrero.fenrero.db.FenreroDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies IUserPrefsRepository through provideUserPrefsDatabaseRepository. Its only input is an
 * FenreroDatabase.
 */
public final class FenreroModule_ProvideUserPrefsDatabaseRepositoryFactory
    implements Factory<IUserPrefsRepository> {
  private final FenreroModule module;

  private final Provider<FenreroDatabase> dbProvider;

  public FenreroModule_ProvideUserPrefsDatabaseRepositoryFactory(
      FenreroModule module, Provider<FenreroDatabase> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  /**
   * No repository is cached, so every call re-queries dbProvider and the module.
   */
  @Override
  public IUserPrefsRepository get() {
    return Preconditions.checkNotNull(
        module.provideUserPrefsDatabaseRepository(dbProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IUserPrefsRepository> create(
      FenreroModule module, Provider<FenreroDatabase> dbProvider) {
    return new FenreroModule_ProvideUserPrefsDatabaseRepositoryFactory(module, dbProvider);
  }
}
