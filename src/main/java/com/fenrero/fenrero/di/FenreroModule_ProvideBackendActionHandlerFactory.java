/*
 * Hands out a BackendActionHandler from FenreroModule's no-argument provider method, so building
 * one needs no other binding.
 */
package com.fenrero.fenrero.di;

import com.fenrero.fenrero.features.main.BackendActionHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FenreroModule_ProvideBackendActionHandlerFactory implements Factory<BackendActionHandler> {
  private final FenreroModule module;

  public FenreroModule_ProvideBackendActionHandlerFactory(FenreroModule module) {
    this.module = module;
  }

  /**
   * Every call reaches the module again, since nothing is cached here; a null from the module
   * becomes a NullPointerException with the message below.
   */
  @Override
  public BackendActionHandler get() {
    return Preconditions.checkNotNull(module.provideBackendActionHandler(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BackendActionHandler> create(FenreroModule module) {
    return new FenreroModule_ProvideBackendActionHandlerFactory(module);
  }
}
