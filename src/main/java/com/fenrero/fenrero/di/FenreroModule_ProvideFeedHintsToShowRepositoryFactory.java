/*
 * Supplies an IFeedHintsToShowRepository by passing a FenreroDatabase from its provider to the
 * module's provideFeedHintsToShowRepository whenever get() is called.
 */
package com.fenrero.fenrero.di;

import com.fenrero.fenrero.data.repository.IFeedHintsToShowRepository;
import com.fenrero.fenrero.db.FenreroDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FenreroModule_ProvideFeedHintsToShowRepositoryFactory implements Factory<IFeedHintsToShowRepository> {
  private final FenreroModule module;

  private final Provider<FenreroDatabase> dbProvider;

  public FenreroModule_ProvideFeedHintsToShowRepositoryFactory(FenreroModule module,
      Provider<FenreroDatabase> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public IFeedHintsToShowRepository get() {
    // The database provider is asked on every call. A null repository returned by the module
    // becomes a NullPointerException instead.
    return Preconditions.checkNotNull(module.provideFeedHintsToShowRepository(dbProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IFeedHintsToShowRepository> create(FenreroModule module,
      Provider<FenreroDatabase> dbProvider) {
    // Plain static form of the constructor.
    return new FenreroModule_ProvideFeedHintsToShowRepositoryFactory(module, dbProvider);
  }
}
