/*
 * Supplies a CreatingChallengeInteractor by passing the repository from its single provider to the
 * module's provider method, and rejects a null result.
 */
package com.fenrero.fenrero.di;

import com.fenrero.fenrero.data.repository.DataRepository;
import com.fenrero.fenrero.features.challenge.domain.CreatingChallengeInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FenreroModule_ProvideCreatingChallengeInteractorFactory implements Factory<CreatingChallengeInteractor> {
  private final FenreroModule module;

  private final Provider<DataRepository> repositoryProvider;

  public FenreroModule_ProvideCreatingChallengeInteractorFactory(FenreroModule module,
      Provider<DataRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public CreatingChallengeInteractor get() {
    // The repository provider is queried on every call, so each interactor gets whatever instance
    // that provider yields at that moment.
    return Preconditions.checkNotNull(
        module.provideCreatingChallengeInteractor(repositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CreatingChallengeInteractor> create(FenreroModule module,
      Provider<DataRepository> repositoryProvider) {
    return new FenreroModule_ProvideCreatingChallengeInteractorFactory(module, repositoryProvider);
  }
}
