/*
 * Puts a FenreroDatabase into the graph behind a non-null check; this class keeps no database, so
 * any reuse across get calls is up to the module or whoever calls get.
 */
package com.fenrero.fenrero.di;

import android.content.Context;

import com.fenrero.fenrero.db.FenreroDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies FenreroDatabase by passing the Context from contextProvider to the module.
 */
public final class DbModule_ProvideAppDatabaseFactory implements Factory<FenreroDatabase> {
  private final DbModule module;

  private final Provider<Context> contextProvider;

  public DbModule_ProvideAppDatabaseFactory(DbModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  /**
   * contextProvider is queried before provideAppDatabase runs, so if it throws no database is
   * created; a null database raises NullPointerException with the message below.
   */
  @Override
  public FenreroDatabase get() {
    return Preconditions.checkNotNull(module.provideAppDatabase(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FenreroDatabase> create(DbModule module,
      Provider<Context> contextProvider) {
    return new DbModule_ProvideAppDatabaseFactory(module, contextProvider);
  }
}
