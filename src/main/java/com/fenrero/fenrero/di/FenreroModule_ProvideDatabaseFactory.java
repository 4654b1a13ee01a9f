/*
 * Has no dependency providers, so the module instance is its only state. Each get() asks the
 * module directly.
 */
package com.fenrero.fenrero.di;

import com.fenrero.fenrero.db.FenreroDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies FenreroDatabase and needs nothing but the module.
 */
public final class FenreroModule_ProvideDatabaseFactory implements Factory<FenreroDatabase> {
  private final FenreroModule module;

  public FenreroModule_ProvideDatabaseFactory(FenreroModule module) {
    this.module = module;
  }

  @Override
  public FenreroDatabase get() {
    // A null database from the module is turned into a NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideDatabase(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Same as the constructor; there are no providers to pass.
   */
  public static Factory<FenreroDatabase> create(FenreroModule module) {
    return new FenreroModule_ProvideDatabaseFactory(module);
  }
}
