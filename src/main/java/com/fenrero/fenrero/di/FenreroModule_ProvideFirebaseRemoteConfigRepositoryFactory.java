/*
 * Exposes the module's provideFirebaseRemoteConfigRepository as an IRemoteConfigRepository factory
 * that needs no other dependencies.
 */
package com.fenrero.fenrero.di;

import com.fenrero.fenrero.data.repository.IRemoteConfigRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FenreroModule_ProvideFirebaseRemoteConfigRepositoryFactory implements Factory<IRemoteConfigRepository> {
  private final FenreroModule module;

  public FenreroModule_ProvideFirebaseRemoteConfigRepositoryFactory(FenreroModule module) {
    this.module = module;
  }

  @Override
  public IRemoteConfigRepository get() {
    // The module is the only input, so each call simply reruns the module method. A null return
    // causes a NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideFirebaseRemoteConfigRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IRemoteConfigRepository> create(FenreroModule module) {
    // Wraps the single-argument constructor.
    return new FenreroModule_ProvideFirebaseRemoteConfigRepositoryFactory(module);
  }
}
