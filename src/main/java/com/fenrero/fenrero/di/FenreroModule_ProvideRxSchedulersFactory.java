package com.fenrero.fenrero.di;

import com.fenrero.fenrero.rx.IRxSchedulers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies IRxSchedulers and needs nothing but the module. Each get() asks the module again, so
 * every consumer receives its own RxSchedulersImpl.
 */
public final class FenreroModule_ProvideRxSchedulersFactory implements Factory<IRxSchedulers> {
  private final FenreroModule module;

  public FenreroModule_ProvideRxSchedulersFactory(FenreroModule module) {
    this.module = module;
  }

  @Override
  public IRxSchedulers get() {
    return Preconditions.checkNotNull(
        module.provideRxSchedulers(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IRxSchedulers> create(FenreroModule module) {
    return new FenreroModule_ProvideRxSchedulersFactory(module);
  }
}
