/*
 * Supplies a DepositInteractor by passing the repository from its single provider to the module's
 * provider method. A null result is rejected.
 */
package com.fenrero.fenrero.di;

import com.fenrero.fenrero.data.repository.DataRepository;
import com.fenrero.fenrero.features.profile.domain.DepositInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FenreroModule_ProvideDepositInteractorFactory implements Factory<DepositInteractor> {
  private final FenreroModule module;

  private final Provider<DataRepository> repositoryProvider;

  public FenreroModule_ProvideDepositInteractorFactory(FenreroModule module,
      Provider<DataRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public DepositInteractor get() {
    // The repository provider is queried on every call, and a failure there propagates before the
    // module method runs.
    return Preconditions.checkNotNull(
        module.provideDepositInteractor(repositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Equivalent to the constructor, typed as Factory.
   */
  public static Factory<DepositInteractor> create(FenreroModule module,
      Provider<DataRepository> repositoryProvider) {
    return new FenreroModule_ProvideDepositInteractorFactory(module, repositoryProvider);
  }
}
