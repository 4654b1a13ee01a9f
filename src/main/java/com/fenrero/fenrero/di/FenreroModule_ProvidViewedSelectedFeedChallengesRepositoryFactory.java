/*
 * Yields an IViewedSelectedFeedChallengesRepository that FenreroModule builds on top of a
 * FenreroDatabase. get resolves the database from dbProvider, hands it to
 * providViewedSelectedFeedChallengesRepository and rejects a null repository.
 */
package com.fenrero.fenrero.di;

import com.fenrero.fenrero.data.repository.IViewedSelectedFeedChallengesRepository;
import com.fenrero.fenrero.db.FenreroDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FenreroModule_ProvidViewedSelectedFeedChallengesRepositoryFactory implements Factory<IViewedSelectedFeedChallengesRepository> {
  private final FenreroModule module;

  private final Provider<FenreroDatabase> dbProvider;

  public FenreroModule_ProvidViewedSelectedFeedChallengesRepositoryFactory(FenreroModule module,
      Provider<FenreroDatabase> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  /**
   * Because the database is fetched per call, two get calls query dbProvider twice; whether they
   * see the same database depends on that provider, not on this class.
   */
  @Override
  public IViewedSelectedFeedChallengesRepository get() {
    return Preconditions.checkNotNull(module.providViewedSelectedFeedChallengesRepository(dbProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IViewedSelectedFeedChallengesRepository> create(FenreroModule module,
      Provider<FenreroDatabase> dbProvider) {
    return new FenreroModule_ProvidViewedSelectedFeedChallengesRepositoryFactory(module, dbProvider);
  }
}
