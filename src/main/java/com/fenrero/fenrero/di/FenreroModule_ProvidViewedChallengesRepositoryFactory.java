/*
 * Produces an IViewedChallengesRepository by passing a FenreroDatabase taken from dbProvider to
 * FenreroModule's providViewedChallengesRepository.
 */
package com.fenrero.fenrero.di;

import com.fenrero.fenrero.data.repository.IViewedChallengesRepository;
import com.fenrero.fenrero.db.FenreroDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FenreroModule_ProvidViewedChallengesRepositoryFactory implements Factory<IViewedChallengesRepository> {
  private final FenreroModule module;

  private final Provider<FenreroDatabase> dbProvider;

  public FenreroModule_ProvidViewedChallengesRepositoryFactory(FenreroModule module,
      Provider<FenreroDatabase> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  /**
   * The database lookup happens before the module call, so a failing dbProvider stops here with no
   * repository created; a null repository raises NullPointerException with the message below.
   */
  @Override
  public IViewedChallengesRepository get() {
    return Preconditions.checkNotNull(module.providViewedChallengesRepository(dbProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IViewedChallengesRepository> create(FenreroModule module,
      Provider<FenreroDatabase> dbProvider) {
    return new FenreroModule_ProvidViewedChallengesRepositoryFactory(module, dbProvider);
  }
}
