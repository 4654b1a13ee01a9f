/*
 * Gets the database from its provider on each call and passes it to
 * FenreroModule.provideMyProfileHintsRepository, throwing NullPointerException if the module
 * returns null.
 */
package com.fenrero.fenrero.di;

import com.fenrero.fenrero.data.repository.IMyProfileHintsToShowRepository;
import com.fenrero.fenrero.db.FenreroDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies IMyProfileHintsToShowRepository built over the FenreroDatabase.
 */
public final class FenreroModule_ProvideMyProfileHintsRepositoryFactory implements Factory<IMyProfileHintsToShowRepository> {
  private final FenreroModule module;

  /**
   * Queried on every get(); this class keeps no reference to the database itself, only to its
   * provider.
   */
  private final Provider<FenreroDatabase> dbProvider;

  public FenreroModule_ProvideMyProfileHintsRepositoryFactory(FenreroModule module,
      Provider<FenreroDatabase> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public IMyProfileHintsToShowRepository get() {
    return Preconditions.checkNotNull(
        module.provideMyProfileHintsRepository(dbProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static equivalent of the constructor. Its result can back the hints repository provider of the
   * profile and main presenter factories.
   */
  public static Factory<IMyProfileHintsToShowRepository> create(FenreroModule module,
      Provider<FenreroDatabase> dbProvider) {
    return new FenreroModule_ProvideMyProfileHintsRepositoryFactory(module, dbProvider);
  }
}
