/*
 * Supplies ScreenController by calling FenreroModule.provideScreenController with no arguments, so
 * the module is its only dependency, and throws NullPointerException if that method returns null.
 */
package com.fenrero.fenrero.di;

import com.fenrero.fenrero.controllers.ScreenController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FenreroModule_ProvideScreenControllerFactory
    implements Factory<ScreenController> {
  private final FenreroModule module;

  public FenreroModule_ProvideScreenControllerFactory(FenreroModule module) {
    this.module = module;
  }

  @Override
  public ScreenController get() {
    return Preconditions.checkNotNull(
        module.provideScreenController(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Each call builds a new wrapper that holds only the module reference.
   */
  public static Factory<ScreenController> create(FenreroModule module) {
    return new FenreroModule_ProvideScreenControllerFactory(module);
  }
}
