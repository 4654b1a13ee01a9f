/*
 * Supplies a VipDialogInteractor by calling FenreroModule.provideVipDialogInteractor with a
 * DataRepository and an IUserPrefsRepository taken from stored providers. Dependencies are fetched
 * only inside get(), in that order. A null from the module ends in a NullPointerException instead
 * of a null result.
 */
package com.fenrero.fenrero.di;

import com.fenrero.fenrero.data.repository.DataRepository;
import com.fenrero.fenrero.data.repository.IUserPrefsRepository;
import com.fenrero.fenrero.features.vip.domain.VipDialogInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FenreroModule_ProvideVipDialogInteractorFactory implements Factory<VipDialogInteractor> {
  private final FenreroModule module;

  private final Provider<DataRepository> repositoryProvider;

  private final Provider<IUserPrefsRepository> userPrefsDbRepositoryProvider;

  public FenreroModule_ProvideVipDialogInteractorFactory(FenreroModule module,
      Provider<DataRepository> repositoryProvider,
      Provider<IUserPrefsRepository> userPrefsDbRepositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.userPrefsDbRepositoryProvider = userPrefsDbRepositoryProvider;
  }

  @Override
  public VipDialogInteractor get() {
    return Preconditions.checkNotNull(
        module.provideVipDialogInteractor(repositoryProvider.get(), userPrefsDbRepositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static shortcut for the constructor that returns the Factory interface.
   */
  public static Factory<VipDialogInteractor> create(FenreroModule module,
      Provider<DataRepository> repositoryProvider,
      Provider<IUserPrefsRepository> userPrefsDbRepositoryProvider) {
    return new FenreroModule_ProvideVipDialogInteractorFactory(module, repositoryProvider, userPrefsDbRepositoryProvider);
  }
}
