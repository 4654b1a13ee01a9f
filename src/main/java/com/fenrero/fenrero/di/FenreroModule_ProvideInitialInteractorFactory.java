/*
 * Supplies an InitialInteractor by handing a DataRepository from the stored provider to the
 * module's provideInitialInteractor each time get() is called.
 */
package com.fenrero.fenrero.di;

import com.fenrero.fenrero.data.repository.DataRepository;
import com.fenrero.fenrero.features.initial.presentation.domain.InitialInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FenreroModule_ProvideInitialInteractorFactory implements Factory<InitialInteractor> {
  private final FenreroModule module;

  private final Provider<DataRepository> repositoryProvider;

  public FenreroModule_ProvideInitialInteractorFactory(FenreroModule module,
      Provider<DataRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public InitialInteractor get() {
    // The repository provider is asked before the module method runs, so an exception from it
    // means the interactor is never built. A null interactor is turned into a
    // NullPointerException.
    return Preconditions.checkNotNull(module.provideInitialInteractor(repositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<InitialInteractor> create(FenreroModule module,
      Provider<DataRepository> repositoryProvider) {
    return new FenreroModule_ProvideInitialInteractorFactory(module, repositoryProvider);
  }
}
